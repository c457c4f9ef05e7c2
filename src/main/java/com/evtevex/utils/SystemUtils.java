package com.evtevex.utils;

import android.content.Context;

import java.io.File;

public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The app's cache directory on external storage, or the internal one when external storage
     * is not available.
     */
    public static File getDeviceExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
