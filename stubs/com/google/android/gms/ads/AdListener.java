package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's banner listener, which no registry serves.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
