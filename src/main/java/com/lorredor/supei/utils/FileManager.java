package com.lorredor.supei.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileManager {

    private static final String TAG = "FileManager";

    /**
     * Root of external storage, without a trailing separator, or "" when it is not mounted
     * (callers test for "" and append "/<dir>/..." paths).
     */
    public static String getSDCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** Writes the bitmap as PNG to filePath, creating missing parent dirs; failures are logged. */
    public static void saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtility.LOGE(TAG, "saving bitmap to " + filePath + " failed: " + e);
        }
    }
}
