// Stand-in for the Google Mobile Ads client logger: writes to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ab0 {
    private static final String TAG = "Ads";

    private ab0() {
    }

    /** Logs a debug message. */
    public static void b(String message) {
        Log.d(TAG, message);
    }

    /** Logs a warning with its cause. */
    public static void h(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
