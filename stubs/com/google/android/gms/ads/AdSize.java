package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad size, which no registry serves: only its height (in dp) is used.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int height;

    /**
     * The width is dropped here, while the SDK's AdSize keeps it and can return it.
     */
    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeightInPixels(android.content.Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
