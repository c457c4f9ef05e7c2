/*
 * Both public methods walk the same two roots: the internal cache dir every time, and the external
 * cache dir only while storage reports mounted. Sizing recurses through getFolderSize and hands
 * the byte total to getFormatSize for display. Clearing recurses through deleteContents, which
 * empties each child before deleting it. Neither path reports failures: an unlistable dir counts
 * as zero bytes, and a file that refuses deletion is left in place.
 */
package com.lorredor.supei.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sizes and clears the app's cache: the internal cache dir and, when external storage is mounted,
 * the external cache dir (where the HTTP cache lives). The dirs themselves are kept, only their
 * contents go.
 */
public class DataCleanManager {

    /** Total size of both cache dirs, formatted like "0K", "12.50KB", "3.40MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null when the dir cannot be listed, so there is nothing to delete.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Recursion runs first because File.delete removes a directory only once it is empty.
            // For a plain file the call returns at once, since it is not a directory.
            deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // Null covers getExternalCacheDir, which can return null even while storage is mounted.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit that reaches 1. For example, 1536
        // bytes gives kiloByte 1.5 and megaByte below 1, so the result is "1.50KB". 500 bytes is
        // below 1 KB and gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        return scale(gigaByte) + "GB";
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the printed decimal rather than the binary value.
        // So 3.405 becomes "3.41" with HALF_UP instead of the "3.40" that new BigDecimal(3.405)
        // would give.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
