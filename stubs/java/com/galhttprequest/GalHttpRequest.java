// Stand-in for the GalHttpRequest library (com.galhttprequest): startDownLoadFile downloads a URL to
// the params' file path on a background thread; the listener is called on the main thread.
package com.galhttprequest;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GalHttpRequest {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "GalDownLoadTask");
        t.setDaemon(true);
        return t;
    });

    private GalHttpRequest() {
    }

    /**
     * When the file already exists the listener's onLoadFileExisting decides (true: keep it, no
     * download). Returns the task, or null when nothing was started.
     */
    public static GalDownLoadTask startDownLoadFile(Context context, GalDownloadParams params,
            GalDownLoadTask.GalDownLoadTaskListener listener) {
        GalDownLoadTask task = new GalDownLoadTask(context, params, listener);
        if (!task.needsDownload()) {
            return null;
        }
        EXECUTOR.execute(task);
        return task;
    }
}
