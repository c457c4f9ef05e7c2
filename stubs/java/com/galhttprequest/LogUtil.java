// Stand-in for the GalHttpRequest library's LogUtil (com.galhttprequest): d(String) is handed on to
// android.util.Log.
package com.galhttprequest;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "GalHttpRequest";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
