/*
 * Stand-in for the Google Mobile Ads SDK: no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Every ad loads, as a plain placeholder, unless a test makes loads fail.
 */
public class MobileAds {
    private static boolean noFill = false;

    /**
     * Does nothing here; the library starts its SDK.
     */
    public static void initialize(Context context) {
    }

    /** For tests: later loads fail with no fill. */
    public static void setNoFill(boolean fail) {
        noFill = fail;
    }

    public static boolean isNoFill() {
        return noFill;
    }
}
