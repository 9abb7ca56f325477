package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Mobile Ads SDK's initialization status, which no registry serves.
 */
public interface InitializationStatus {
}
