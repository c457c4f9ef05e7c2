package com.lorredor.supei.view.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.TextUtil;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.view.BaseActivity;

/**
 * Base of the app's screens. Besides BaseActivity it wires the title bar of the layout (back_btn
 * closes the screen, title_txt shows the title of onInitView(title)), holds the UserManager,
 * and shows a progress dialog.
 * onInitView() runs once: either the subclass calls it (or onInitView(title)) in onCreate, or
 * this class calls it after onCreate; getData() follows.
 */
public abstract class SuPeiActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected UserManager mUserManager;
    private ProgressDialog mProgressDialog;
    private boolean mViewInited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUserManager = UserManager.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!mViewInited) {
            onInitView();
        }
        getData();
    }

    /**
     * Sets up the views; the base part makes back_btn close the screen.
     */
    protected void onInitView() {
        mViewInited = true;
        View back = findViewById(R.id.back_btn);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /**
     * onInitView() plus the title shown in title_txt.
     */
    protected void onInitView(String title) {
        onInitView();
        TextView titleText = findViewById(R.id.title_txt);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Loads the screen's data, after onInitView(). Nothing to load here.
     */
    protected void getData() {
    }

    // 获取 TextView 的内容
    protected String getTextFromView(int id) {
        // A missing id yields "", and text is trimmed.
        TextView view = findViewById(id);
        if (view == null) {
            return "";
        }
        String text = view.getText().toString();
        text = TextUtil.isEmpty(text) ? "" : text;
        return text.trim();
    }

    // 获取 TextView
    protected TextView getTextView(int id) {
        return findViewById(id);
    }

    protected ImageView getImageView(int id) {
        return findViewById(id);
    }

    // 收起软键盘
    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    // 请求时的进度框
    protected void showProgress() {
        showProgressDialog("请稍候…");
    }

    protected void dismissProgress() {
        dismissProgressDialog();
    }

    // 提交（上传）时的进度框
    protected void showLoading() {
        showProgressDialog("提交中…");
    }

    protected void closeLoading() {
        dismissProgressDialog();
    }

    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
