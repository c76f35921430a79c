/*
 * Stand-in for the Google Mobile Ads SDK: no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner's size in dp.
 */
public class AdSize {
    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is always 50 dp here; the library adapts it to the screen.
        return new AdSize(width, 50);
    }
}
