/*
 * Stand-in for the Google Mobile Ads SDK: no ad network is reached.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
