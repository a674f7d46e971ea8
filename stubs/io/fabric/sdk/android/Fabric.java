package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric, the start of a crash reporting service (not served here): it starts
 * nothing.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
