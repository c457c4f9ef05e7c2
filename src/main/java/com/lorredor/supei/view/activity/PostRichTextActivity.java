/*
 * Lets the user write text and attach images, then publishes both as a moment post. The grid
 * adapter starts with one placeholder item marked as cut that works as the add button. Tapping the
 * placeholder opens the image gallery, and picked images are appended after it. Tapping an item's
 * delete view removes that item. On submit, the text and at least one picked image are required.
 * Every non-cut item is then sent as a "files" multipart part, and the screen closes only when the
 * server answers with code 0.
 */
package com.lorredor.supei.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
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
import com.lorredor.supei.view.adapter.PictureAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRichTextActivity extends SuPeiActivity {
    private RecyclerView recyclerView;
    /**
     * Holds the placeholder at position 0 followed by the picked images; uploadPicture reads this
     * list directly to build the request.
     */
    private PictureAdapter mPictureAdapter;
    private TextView txt_right_btn;
    private EditText content_edt;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_rich_txt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        content_edt = findViewById(R.id.content_edt);
        mPictureAdapter = new PictureAdapter(R.layout.marke_item_picture);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mPictureAdapter);
        // Placeholder tile: marking it as cut lets the click handler and the upload loop tell it
        // apart from real picked images.
        LocalMedia media = new LocalMedia();
        media.setCut(true);
        // This PictureSelector's isCut() is true only when a cut path is set too.
        media.setCutPath(String.valueOf(R.drawable.add_picture));
        media.setOrientation(R.drawable.add_picture);
        mPictureAdapter.addData(media);
        mPictureAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only items whose isCut() is true, such as the placeholder, open the gallery; taps on
            // picked images do nothing here.
            if (mPictureAdapter.getData().get(position).isCut()) {
                openSelectPicture();
            }
        });

        // The delete view id must be registered, or the child click listener below is never called
        // for it.
        mPictureAdapter.addChildClickViewIds(R.id.ivDelete);
        mPictureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ivDelete) {
                mPictureAdapter.removeAt(position);
            }
        });

        txt_right_btn = findViewById(R.id.txt_right_btn);
        txt_right_btn.setOnClickListener(view -> {
            uploadPicture();
        });
    }

    private void uploadPicture() {
        String content = content_edt.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入文案");
            return;
        }
        List<LocalMedia> data = mPictureAdapter.getData();
        // With the placeholder in the list, a size of 1 means no image was picked; for example,
        // the placeholder plus two images gives size 3 and passes.
        if (data.size() <= 1) {
            showToast("请输入图片");
            return;
        }
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        List<MultipartBody.Part> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LocalMedia localMedia = data.get(i);
            // Skips the placeholder so that only real picked files are uploaded.
            if (!localMedia.isCut()) {
                String realPath = localMedia.getRealPath();
                File file = new File(realPath);
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("image/*"), file);
                // Every image uses the same form field name "files", so the server receives them
                // as one repeated field, each keeping its own file name.
                list.add(MultipartBody.Part.createFormData("files", file.getName(), requestBody));
            }
        }
        // The loading indicator shown here is hidden in both onNext and onError, so it never stays
        // up after a reply or a failure.
        showLoading();
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // the callbacks can show toasts and finish the activity.
        ApiFactory.getInstance().getSuPeiApi().momentPublishMsg(token, 1, content, 0, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        // The server message is shown for every reply; only code 0 closes the
                        // screen, and any other code leaves the text and images in place for
                        // another try.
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


    private void openSelectPicture() {
        // Up to 3 images per gallery session, with compression on; because results are appended,
        // repeated picks can add more than 3 in total.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .compress(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(3)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty result leaves the adapter unchanged.
                        if (result.size() > 0) {
                            mPictureAdapter.addData(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


}
