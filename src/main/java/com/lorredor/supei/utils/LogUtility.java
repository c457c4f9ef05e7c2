/*
 * Wraps the android.util.Log level methods so that every call is gated by one compile-time
 * constant; when that constant is false, LOGI, LOGW, LOGE, LOGV and LOGD do nothing.
 */
package com.lorredor.supei.utils;

import android.util.Log;

public class LogUtility {

    /** 开发环境不用log的话，直接改为false */
    private final static boolean IS_DEBUG_VERSION = true;

    public final static String TEST_TAG = "test";

    public static final void LOGI(String tag, String msg) {

        // The condition is a constant, so the compiler drops the Log call entirely when it is
        // false.
        if (IS_DEBUG_VERSION) {

            Log.i(tag, msg);
        }
    }

    public static final void LOGW(String tag, String msg) {

        if (IS_DEBUG_VERSION) {

            Log.w(tag, msg);
        }
    }

    public static final void LOGE(String tag, String msg) {

        if (IS_DEBUG_VERSION) {

            Log.e(tag, msg);
        }
    }

    public static final void LOGV(String tag, String msg) {

        if (IS_DEBUG_VERSION) {

            Log.v(tag, msg);
        }
    }

    public static final void LOGD(String tag, String msg) {

        if (IS_DEBUG_VERSION) {

            Log.d(tag, msg);
        }
    }

}
