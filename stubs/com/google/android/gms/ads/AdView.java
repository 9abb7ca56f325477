package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the Mobile Ads SDK's banner view, which no registry serves: a plain grey band of the
 * banner's height that loads at once, or fails with the error that a test sets.
 */
public final class AdView extends View {
    /**
     * Set by a test to make every load fail with it; null lets loads succeed.
     */
    public static LoadAdError loadError;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // The listener is called before loadAd returns, and loadAd throws if no listener was set;
        // the SDK loads over the network and calls the listener later.
        if (loadError != null) {
            adListener.onAdFailedToLoad(loadError);
        } else {
            adListener.onAdLoaded();
        }
    }
}
