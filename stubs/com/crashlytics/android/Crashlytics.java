package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics, a crash reporting service (not served here): an exception handed to
 * it is only written to the log.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Logged exception", throwable);
    }
}
