package com.google.android.gms.ads.reward;

/**
 * Stand-in for the reward that Google Mobile Ads grants (not served here).
 */
public interface RewardItem {
}
