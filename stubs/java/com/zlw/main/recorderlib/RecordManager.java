// Stand-in for the ZlwAudioRecorder library (com.zlw.main.recorderlib): records the microphone with
// android.media.MediaRecorder into a new file in the app's cache dir; stop() hands the file to the
// result listener.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final String TAG = "RecordManager";

    public interface RecordResultListener {
        void onResult(File result);
    }

    private static final RecordManager INSTANCE = new RecordManager();

    private Application mApplication;
    private boolean mShowLog;
    private RecordConfig.RecordFormat mFormat = RecordConfig.RecordFormat.MP3;
    private RecordResultListener mResultListener;
    private MediaRecorder mRecorder;
    private File mFile;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        mApplication = application;
        mShowLog = showLog;
    }

    /** Applies to the next start(). */
    public void changeFormat(RecordConfig.RecordFormat format) {
        mFormat = format;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        mResultListener = listener;
    }

    /** Starts a new clip; does nothing while one is being recorded or before init(). */
    public void start() {
        if (mRecorder != null || mApplication == null) {
            return;
        }
        File dir = new File(mApplication.getCacheDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, name + mFormat.getExtension());
        // The context-taking constructor exists from API 31 on; the no-argument one is deprecated there.
        MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new MediaRecorder(mApplication) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(mFormat.getOutputFormat());
            recorder.setAudioEncoder(mFormat.getAudioEncoder());
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot start recording", e);
            recorder.release();
            file.delete();
            return;
        }
        mRecorder = recorder;
        mFile = file;
        log("recording to " + file);
    }

    /**
     * Ends the clip and hands its file to the result listener. Does nothing when not recording. A
     * clip too short to hold any audio makes MediaRecorder.stop() fail: it is then deleted and not
     * handed on.
     */
    public void stop() {
        MediaRecorder recorder = mRecorder;
        File file = mFile;
        if (recorder == null) {
            return;
        }
        mRecorder = null;
        mFile = null;
        boolean ok;
        try {
            recorder.stop();
            ok = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "recording failed", e);
            ok = false;
        } finally {
            recorder.release();
        }
        if (!ok) {
            file.delete();
            return;
        }
        log("recorded " + file + " (" + file.length() + " bytes)");
        if (mResultListener != null) {
            mResultListener.onResult(file);
        }
    }

    private void log(String msg) {
        if (mShowLog) {
            Log.d(TAG, msg);
        }
    }
}
