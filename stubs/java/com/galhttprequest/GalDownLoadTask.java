// Stand-in for the GalHttpRequest library (com.galhttprequest): one file download over HTTP, run on a
// background thread, reporting to its listener on the main thread.
package com.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalDownLoadTask implements Runnable {

    /** onLoadFailed's "what" when the connection or the file write fails (otherwise the HTTP status). */
    public static final int FAILED_IO = -1;

    public interface GalDownLoadTaskListener {
        /** percent is 0-100; curSize is the number of bytes written so far. */
        void onLoadProgress(Context context, GalDownloadParams params, int percent, long totalSize, int curSize);

        void onLoadFinish(Context context, GalDownloadParams params);

        void onLoadFailed(Context context, GalDownloadParams params, int what);

        void onLoadCancel(Context context, GalDownloadParams params);

        /**
         * Asked when the target file is already there: true keeps it and ends the task, false
         * downloads it again over the old one.
         */
        boolean onLoadFileExisting(Context context, GalDownloadParams params);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final GalDownloadParams mParams;
    private final GalDownLoadTaskListener mListener;

    GalDownLoadTask(Context context, GalDownloadParams params, GalDownLoadTaskListener listener) {
        mContext = context;
        mParams = params;
        mListener = listener;
    }

    /** Called on the caller's thread (the main thread in the app) before the task goes to the background: false means nothing to do. */
    boolean needsDownload() {
        File target = new File(mParams.getFileName());
        return !(target.exists() && mListener != null
                && mListener.onLoadFileExisting(mContext, mParams));
    }

    @Override
    public void run() {
        File target = new File(mParams.getFileName());
        // Written beside the target first, so a half-finished file is never taken for a cached one.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(mParams.getUrl()).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                postFailed(status);
                return;
            }
            final long total = conn.getContentLengthLong();
            int written = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    written += n;
                    int percent = total > 0 ? (int) (written * 100L / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int p = percent;
                        final int cur = written;
                        post(() -> mListener.onLoadProgress(mContext, mParams, p, total, cur));
                    }
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            LogUtil.d("downloaded " + mParams.getUrl() + " -> " + target);
            post(() -> mListener.onLoadFinish(mContext, mParams));
        } catch (IOException | RuntimeException e) {
            LogUtil.d("download failed " + mParams.getUrl() + ": " + e);
            part.delete();
            postFailed(FAILED_IO);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postFailed(int what) {
        post(() -> mListener.onLoadFailed(mContext, mParams, what));
    }

    private void post(Runnable r) {
        if (mListener != null) {
            MAIN.post(r);
        }
    }
}
