package com.lorredor.supei.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on the calling thread (callers run it on a worker thread).
 */
public class HttpDownloader {

    private static final String TAG = "HttpDownloader";

    /**
     * Reports the content length (-1 when unknown), then each chunk's byte count, then onCompleted
     * or onFailed. The file is written beside filePath first and moved there only when complete,
     * so a broken download never leaves a file that looks cached.
     */
    public void downFile(String url, String filePath, DownloadWatcher watcher) {
        File target = new File(filePath);
        File part = new File(filePath + ".part");
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtility.LOGE(TAG, url + " answered " + conn.getResponseCode());
                watcher.onFailed();
                return;
            }
            watcher.onGetLength(conn.getContentLength());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    watcher.onGetBytes(n);
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
        } catch (IOException | RuntimeException e) {
            LogUtility.LOGE(TAG, "download of " + url + " failed: " + e);
            part.delete();
            watcher.onFailed();
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        watcher.onCompleted();
    }
}
