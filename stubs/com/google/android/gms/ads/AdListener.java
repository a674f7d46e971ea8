package com.google.android.gms.ads;

/**
 * Stand-in for the listener of Google Mobile Ads (not served here); no ad ever calls it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
