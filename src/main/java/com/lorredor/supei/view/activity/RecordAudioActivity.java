/*
 * Records an MP3 voice clip with the recorder library and uploads it as a voice post. The record
 * button starts recording and a handler tick that raises timeCount once a second. The success
 * button stops the recorder, cancels the ticks and shows the clip panel with timeCount as its
 * length. The recorder's result listener stores the finished file's path in filePath. The delete
 * button clears filePath, and the right-hand button needs it set before voiceSub uploads the file
 * along with timeCount.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.PermissionUtils;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RecordAudioActivity extends SuPeiActivity implements View.OnClickListener{
    private ImageView ivLuYin;
    private LinearLayout audio_panel;
    private ImageView delete_voice_btn;
    private TextView top_tv;
    private boolean isRecording = false;//是否正在录音
    /**
     * An empty value means there is no clip to submit. It is set by the recorder's result callback
     * and reset by the delete button.
     */
    private String filePath = "";
    private TextView audioLengthTxt;
    private PermissionUtils mPermissionUtils;
    /**
     * Counts in seconds: onClick sets it to 1 and each handler tick adds one, so a stop 2.5 s
     * after the tap shows and uploads 3.
     */
    private int timeCount = 1;
    private ImageButton operateBtn;
    private ImageView tvSuccess;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView();
        // The shared recorder singleton is initialised before its format and result listener are
        // set on it.
        RecordManager.getInstance().init(getApplication(), false);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        Glide.with(this).load(getResources().getDrawable(R.drawable.luyin)).into(ivLuYin);
        // The callback receives the recorded file, and its path is what the submit button checks
        // before uploading.
        RecordManager.getInstance().setRecordResultListener(file -> {
            Log.d("MMMMMM", file.getAbsolutePath());
            filePath = file.getAbsolutePath();
        });
    }
    @Override
    protected void onInitView() {
        super.onInitView();
        ivLuYin = findViewById(R.id.ivLuYin);
        delete_voice_btn = findViewById(R.id.delete_voice_btn);
        audio_panel = findViewById(R.id.audio_panel);
        top_tv = findViewById(R.id.top_tv);
        audioLengthTxt = findViewById(R.id.audio_length_txt);
        operateBtn = findViewById(R.id.operate_btn);
        tvSuccess = findViewById(R.id.tvSuccess);
        operateBtn.setOnClickListener(this);
        findViewById(R.id.audio_panel).setOnClickListener(this);

        // Clearing filePath here makes a later submit tap show the "please record" toast instead
        // of uploading.
        delete_voice_btn.setOnClickListener(v -> {
            audio_panel.setVisibility(View.GONE);
            delete_voice_btn.setVisibility(View.GONE);
            filePath = "";
        });
        // Ends a take: stops the recorder and re-enables the record button that onClick disabled.
        // It then removes every pending handler message so timeCount stops growing and can be
        // shown as the clip length.
        tvSuccess.setOnClickListener(v -> {
            operateBtn.setBackgroundResource(R.drawable.ic_start_record);
            RecordManager.getInstance().stop();
            operateBtn.setClickable(true);
            tvSuccess.setVisibility(View.GONE);
            top_tv.setText("点击开始");
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(2);
            ivLuYin.setVisibility(View.GONE);
            audioLengthTxt.setText(timeCount + "");
            audio_panel.setVisibility(View.VISIBLE);
            delete_voice_btn.setVisibility(View.VISIBLE);
        });

        mPermissionUtils = new PermissionUtils(this, PermissionUtils.AUDIO_PERMISSIONS);
        findViewById(R.id.txt_right_btn).setOnClickListener(v -> {
            if (StringUtils.isEmpty(filePath)) {
                showToast("请录音");
                return;
            }
            voiceSub();
        });
    }

    /**
     * Wraps the file as the single part of a multipart list under the form field "files". It then
     * calls momentPublishMsg with the token, the literal 2, an empty string and timeCount as the
     * duration. The request runs on the IO scheduler and its result is handled on the main thread.
     * The server message is always toasted, but the screen closes only when the code is 0; an
     * error just closes the loading view.
     */
    private void voiceSub() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        List<MultipartBody.Part> files = new ArrayList<>();
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        files.add(MultipartBody.Part.createFormData("files", file.getName(), requestFile));
        showLoading();
        ApiFactory.getInstance().getSuPeiApi().momentPublishMsg(token, 2, "", timeCount, files).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseInfo>() {
            @Override
            public void onNext(BaseInfo baseInfo) {
                showToast(baseInfo.message);
                closeLoading();
                if (baseInfo.code == 0) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                closeLoading();
            }
        });
    }


    /**
     * Each what == 1 message adds one to timeCount and queues another one 1000 ms later. This
     * forms a one-second loop that runs until the queue is cleared.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.d("MMMMMM", timeCount+"MM");
                timeCount++;
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessageDelayed(message, 1000);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.operate_btn) {
            // A false result means recording does not start on this tap; a granted permission
            // result calls onClick again.
            if (!checkPermission()) {
                return;
            }
            RecordManager.getInstance().start();
            ivLuYin.setVisibility(View.VISIBLE);
            top_tv.setText("声音录制中");
            operateBtn.setBackgroundResource(R.drawable.ic_voice_start);
            Message message = Message.obtain();
            message.what = 1;
            mHandler.sendMessageDelayed(message, 1000);
            // Disabling the button prevents a second start and a second tick loop while a take is
            // running.
            operateBtn.setClickable(false);
            tvSuccess.setVisibility(View.VISIBLE);
            // The reset comes after queuing the tick, which only takes effect because the first
            // tick fires a second later.
            timeCount = 1;
        }
    }

    private boolean checkPermission() {
        // Returns true when every permission is granted. Otherwise it returns the opposite of
        // mPermissionUtils.checkPermission().
        if (mPermissionUtils.isAllGranted()) {
            //开启录音与播放时不执行权限申请
            return true;
        }
        if (mPermissionUtils.checkPermission()) {
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a successful permission result recording starts as from the record button's tap.
        if(mPermissionUtils.requestPermissionsResult(requestCode, permissions, grantResults)){
            onClick(operateBtn);
            isRecording = true;
        }else{
            Toast.makeText(this, "未获取到权限，无法录音", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any running take and empties the handler queue so no tick runs after the screen is
        // gone.
        RecordManager.getInstance().stop();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(2);
            mHandler = null;
        }
    }
}
