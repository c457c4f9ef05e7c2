/*
 * Stores bitmaps as ".png" files in one cache directory under the SD card path and answers whether
 * a named file exists. The directory is resolved and created once, in initCache. An empty
 * directory path marks the cache as unusable, and every operation checks for it first.
 */
package com.lorredor.supei.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class BitmapDiskCache {

    private static final String TAG = "BitmapDiskCache";
    private static final String CACHE_SUFFIX = ".png";
    /**
     * Stays empty if the SD card path is empty, which makes every later operation log an error and
     * return false or null.
     */
    private String cacheDirectoryPath = "";

    public BitmapDiskCache() {
        initCache("/com.lorredor.xiaozhentou/cache/");
    }

    public BitmapDiskCache(Context context) {
        // Builds the directory from the app's package name, wrapped in slashes so it can be
        // appended directly to the SD card path.
        String cacheDirectory = "/" + context.getApplicationInfo().packageName + "/cache/";
        initCache(cacheDirectory);
    }

    public BitmapDiskCache(String cacheDirectory) {
        initCache(cacheDirectory);
    }

    public void initCache(String cacheDirectory) {
        if (FileManager.getSDCardPath().equals("")) {
            LogUtility.LOGE(TAG, "Initializing bitmap disk cache failed.SD card is not exsited");
            return;
        }
        // Plain concatenation, so cacheDirectory must begin and end with "/". For example
        // "/sdcard" + "/pkg/cache/" gives "/sdcard/pkg/cache/", and the name "a" then maps to
        // "/sdcard/pkg/cache/a.png".
        cacheDirectoryPath = FileManager.getSDCardPath() + cacheDirectory;
        File cacheDirectoryPaths = new File(cacheDirectoryPath);
        if (!(cacheDirectoryPaths.exists())) {
            cacheDirectoryPaths.mkdirs();
        }
    }

    public boolean isCacheExist(String fileName) {
        if (cacheDirectoryPath.equals("")) {
            LogUtility.LOGE(TAG, "Operating bitmap disk cache failed.SD card is not exsited");
            return false;
        }
        // The name is used as given, with only ".png" appended.
        String filePath = cacheDirectoryPath + fileName + CACHE_SUFFIX;
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public String getCachePath(String fileName) {
        if (cacheDirectoryPath.equals("")) {
            LogUtility.LOGE(TAG, "Operating bitmap disk cache failed.SD card is not exsited");
            return null;
        }
        String filePath = cacheDirectoryPath + fileName + CACHE_SUFFIX;
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        } else {
            return null;
        }
    }

    public boolean saveBitmapToDisk(String fileName, Bitmap bitmap) {
        if (cacheDirectoryPath.equals("")) {
            LogUtility.LOGE(TAG, "Operating bitmap disk cache failed.SD card is not exsited");
            return false;
        }
        String filePath = cacheDirectoryPath + fileName + CACHE_SUFFIX;
        // True reflects only that a cache directory is set; the outcome of writing the file is not
        // checked here.
        FileManager.saveBitmapToFile(bitmap, filePath);
        return true;
    }
}
