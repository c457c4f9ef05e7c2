// Stand-in for the LogUtils library (com.apkfuns.logutils): the app only logs through i/e/d(Object),
// which are handed on to android.util.Log under one tag.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** A Throwable is logged with its stack trace. */
    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Throwable t = (Throwable) msg;
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
