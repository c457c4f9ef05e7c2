/*
 * Lets a signed-in user view and edit their profile. On creation it fetches the user-center data
 * with the stored token and fills in the nickname field, the birthday label and the round avatar.
 * Tapping the head row opens the system image picker; the returned image is turned into a file
 * path, kept in path, and shown at once. Tapping the date row opens a date-only picker that writes
 * into the birthday label. The save button sends the nickname text, the birthday text and, only if
 * an image was picked, that file; both network calls run on an I/O thread and deliver results on
 * the main thread, where views are touched.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.CenterDataInfo;
import com.lorredor.supei.model.bean.UserInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.CommonUtil;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.CircleImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalDataActivity extends SuPeiActivity implements View.OnClickListener {

    @BindView(R.id.circleImageView)
    CircleImageView circleImageView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.txt_right_btn)
    TextView tvRightButton;
    /**
     * File path of the image picked from the gallery; it stays null until a pick returns, and
     * uploadPictures attaches a file part only when it is set.
     */
    private String path;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onInitView("个人信息修改");
        tvRightButton.setText("保存");
        // The activity itself is the listener, so a save tap goes through onClick below, which
        // routes this id to uploadPictures.
        tvRightButton.setOnClickListener(this);

        // The form is filled from the server, so text typed before the response arrives is
        // overwritten by the loaded nickname and birthday.
        executeUserCenter();

        llHead.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectFromGallery();
            }
        });

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    private void showTimePicker() {
        // The boolean array turns on the year, month and day columns and hides hour, minute and
        // second, so only a date can be picked; getTime formats it as yyyy-MM-dd into the label
        // that save sends.
        TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date, View v) {
                String today = getTime(date.getTime());
                tvDate.setText(today);
            }
        }).setType(new boolean[] { true, true, true, false, false, false }).setCancelText("取消")
                .setSubmitText("确定").isCenterLabel(false).build();

        //弹出时间选择
        pickerView.show();
    }

    public void executeUserCenter() {
        // The stored token authenticates the request; the body is read only when succeed() is
        // true, otherwise the form stays as it was.
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();

        ApiFactory.getInstance()
                .getSuPeiApi()
                .center(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<CenterDataInfo>>() {
                    @Override public void onNext(BaseInfo<CenterDataInfo> centerDataInfoBaseInfo) {
                        if (centerDataInfoBaseInfo.succeed()) {
                            UserInfo userInfo = centerDataInfoBaseInfo.data.userInfo;

                            editText.setText(userInfo.userNickname);

                            tvDate.setText(userInfo.getBirthday());

                            // Glide loads the avatar address asynchronously into the round view
                            // and ties the load to this activity's lifecycle.
                            Glide
                                    .with(PersonalDataActivity.this)
                                    .load(userInfo.userHeadPortrait)
                                    .into(circleImageView);
                        }
                    }
                });
    }

    private void selectFromGallery() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setType("image/*");
        // Request code 100 links this call to the check in onActivityResult; changing one means
        // changing the other.
        startActivityForResult(i, 100);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves path and the preview unchanged; otherwise the picked URI is
        // resolved to a file path, which is both decoded for the preview here and uploaded on
        // save.
        if (requestCode == 100 && data != null) {
            Uri selectedImageUri = data.getData();
            path = CommonUtil.getPath(this, selectedImageUri);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            circleImageView.setImageBitmap(bitmap);
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
        }
    }

    public static String getTime(Long date) {//可根据需要自行截取数据显示
        // A new formatter is built on each call and uses the default locale and time zone; the
        // millisecond value is formatted directly, because java.text.Format accepts a Number.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_right_btn:
                uploadPictures();
                break;
        }
    }

    private void uploadPictures() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();

        // Stays null when no image was picked, so the request then carries only the text fields.
        MultipartBody.Part fileProcess = null;

        if (path != null) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

            // The form field is named file and carries the picked file's own name; for example, a
            // path ending in avatar.jpg sends avatar.jpg.
            fileProcess = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        }

        // The progress indicator opened here is closed in onError or onComplete, whichever ends
        // the stream.
        showProgress();

        ApiFactory.getInstance()
                .getSuPeiApi()
                .modifyUserIndo(token, fileProcess, tvDate.getText().toString(),
                        editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override public void onNext(BaseInfo baseInfo) {
                        // A null body shows nothing; otherwise the server's message is shown,
                        // whether or not it reports success.
                        if (baseInfo == null) return;

                        showToast(baseInfo.message);
                    }

                    @Override public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the progress
                        // indicator is closed.
                        super.onError(e);
                        dismissProgress();
                    }

                    @Override public void onComplete() {
                        dismissProgress();
                    }
                });
    }
}
