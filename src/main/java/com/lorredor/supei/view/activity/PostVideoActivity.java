/*
 * Lets the user pick one video and publishes it as a moment post with a cover image and empty
 * text. It uses the same placeholder pattern as the image screen, in a two-column grid. On submit,
 * Glide loads the first picked item, which sits right after the placeholder, as a bitmap.
 * compressImage writes that bitmap as a JPEG file into mFile, and only then does uploadAct build
 * the parts. The parts are every non-cut item followed by the cover file. mFile is the state
 * shared between the Glide callback and uploadAct, so the upload has to run after the bitmap is
 * ready.
 */
package com.lorredor.supei.view.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.GlideEngine;
import com.lorredor.supei.view.adapter.SelectVideoAdapter;
import com.lorredor.supei.view.adapter.xyq.XyqVideoAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostVideoActivity extends SuPeiActivity implements View.OnClickListener {


    private RecyclerView videoRecyclerView;
    private SelectVideoAdapter mSelectVideoAdapter;
    private XyqVideoAdapter mAdapter;
    /**
     * Cover image written by compressImage inside submitVideo's Glide callback and read by
     * uploadAct; it is null until the first submit.
     */
    private File mFile = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_video;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView();
        videoRecyclerView = findViewById(R.id.videoRecyclerView);
        mAdapter = new XyqVideoAdapter();
        videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        videoRecyclerView.setAdapter(mAdapter);
        // Placeholder tile marked as cut so that taps open the video picker and the upload loop
        // skips it.
        LocalMedia media = new LocalMedia();
        media.setCut(true);
        // This PictureSelector's isCut() is true only when a cut path is set too.
        media.setCutPath(String.valueOf(R.drawable.add_picture));
        media.setOrientation(R.drawable.add_picture);
        mAdapter.addData(media);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.getData().get(position).isCut()) {
                openVideo();
            }
        });

        // The delete view id must be registered for the child click listener to receive its taps.
        mAdapter.addChildClickViewIds(R.id.ivDelete);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ivDelete) {
                mAdapter.removeAt(position);
            }
        });

        findViewById(R.id.txt_right_btn).setOnClickListener(view -> {
            submitVideo();
        });
    }

    private void submitVideo() {
        List<LocalMedia> data = mAdapter.getData();
        // Index 0 is the placeholder, so at least two items are needed before a video can be
        // submitted.
        if (data.size() <= 1) {
            showToast("请输入图片");
            return;
        }
        // Index 1 is the first picked item after the placeholder; Glide decodes a still frame from
        // the video path to use as the bitmap.
        Glide.with(this).asBitmap()
                .load(data.get(1).getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Upload starts inside the callback, so mFile is already set when
                        // uploadAct reads it.
                        mFile = PostVideoActivity.compressImage(resource);
                        uploadAct();
                    }
                });
    }

    private void uploadAct() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        List<LocalMedia> data = mAdapter.getData();
        List<MultipartBody.Part> list = new ArrayList<>();
        // Any exception while building the parts is caught and ignored, and the request below is
        // still sent with whatever parts were added before the failure.
        try {
            for (int i = 0; i < data.size(); i++) {
                LocalMedia localMedia = data.get(i);
                if (!localMedia.isCut()) {
                    String realPath = localMedia.getRealPath();
                    File file = new File(realPath);
                    RequestBody requestBody =
                            RequestBody.create(MediaType.parse("image/*"), file);
                    // Each picked video is added as a "files" part, so the video comes before the
                    // cover in the list.
                    list.add(MultipartBody.Part.createFormData("files", file.getName(), requestBody));
                }
            }
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("image/*"), mFile);
            // The cover JPEG goes last, under the same "files" field name.
            list.add(MultipartBody.Part.createFormData("files", mFile.getName(), requestBody));
        } catch (Exception ex) {

        }
        showLoading();

        // Sent with type 3 and an empty text, unlike the image post, which passes type 1 and the
        // typed text.
        ApiFactory.getInstance().getSuPeiApi().momentPublishMsg(token, 3, "", 0, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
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

    private void openVideo() {
        // Video-only gallery: at most one video per session, camera recording capped at 15
        // seconds, and preview enabled.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .isWeChatStyle(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxVideoSelectNum(1)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .recordVideoSecond(15)
                .previewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Picked videos are appended after the placeholder; an empty result
                        // changes nothing.
                        if (result.size() > 0) {
                            mAdapter.addData(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onInitView() {
        super.onInitView();
    }

    private void onVideoChanged() {
        if (mSelectVideoAdapter.getCount() != 0) {
            findViewById(R.id.txt_right_btn).setBackgroundResource(R.drawable.btn_theme);
        }
        findViewById(R.id.txt_right_btn).setBackgroundResource(R.drawable.btn_disable_bg);
    }

    /**
     * Builds a file name from the current time in milliseconds with a .png suffix.
     */
    private String createSaveName() {
        return "yzt" + TimeUtils.getNowMills() + ".png";
    }

    /**
     * Encodes the bitmap as a JPEG, starting at quality 100 and lowering it by 10 until the output
     * is at most 500 KB. For example, 1200 KB at 100, then 700 KB at 90, then 450 KB at 80 stops
     * at quality 80. The bytes are written to the external storage root under a name built from a
     * seconds-resolution timestamp, and the input bitmap is recycled. Callers must therefore not
     * use the bitmap again afterwards.
     */
    public static File compressImage(Bitmap bitMap) {
        int quality = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Integer division rounds the size down to whole KB, so 513,000 bytes counts as 500 and
        // already ends the loop.
        while (bos.toByteArray().length / 1024 > 500) {
            // Reset makes each attempt replace the previous bytes instead of appending to them.
            bos.reset();
            quality -= 10;
            bitMap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            int length = bos.toByteArray().length;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String sysTime = format.format(new Date(System.currentTimeMillis()));
        File file = new File(Environment.getExternalStorageDirectory(), sysTime + ".png");
        try {
            // If the file cannot be opened or written, the error is only logged and the same File
            // object is still returned.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("MMMMMM", e.getMessage());
            }
        } catch (FileNotFoundException e) {
            Log.d("MMMMMMLL", e.getMessage());
            e.printStackTrace();
        }
        // Recycling frees the pixel memory at once, so any later draw of this bitmap will fail.
        recycleBitmap(bitMap);
        return file;
    }

    /**
     * Recycles each given bitmap; a null array returns at once, and null or already recycled
     * entries are skipped.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }
}
