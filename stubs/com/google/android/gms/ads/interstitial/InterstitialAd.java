package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Mobile Ads SDK's interstitial, which no registry serves: it loads at once, and
 * showing it shows nothing but is counted.
 */
public final class InterstitialAd {
    /**
     * How many times any interstitial was shown; a test may read and reset it.
     */
    public static int showCount;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The callback runs before load returns and never gets onAdFailedToLoad, while the SDK
        // loads over the network and may fail.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        showCount++;
    }
}
