/*
 * Handles sign-in. The phone and password fields start with the saved credentials. Login needs a
 * non-empty phone, a non-empty password and a ticked privacy checkbox, then sends them through
 * mUserManager while a progress indicator shows. Success opens MainActivity and closes this
 * screen; failure shows a toast. Other buttons open the register and forgotten-password screens,
 * and two links open the privacy policy and user agreement in WebViewActivity.
 */
package com.lorredor.supei.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.model.user.UserInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.utils.UrlAddress;
import com.lorredor.supei.view.base.SuPeiActivity;

/**
 * 登录
 */

public class LoginActivity extends SuPeiActivity implements View.OnClickListener {


    /**
     * Found in onInitView; login is refused while it is unticked.
     */
    private CheckBox checkBox;


    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitView() {
        // getUser returns an array whose index 0 is the phone and index 1 is the password; it is
        // called once per value.
        UserDataUtil mUserDataUtil = mUserManager.getUserDataUtil();
        String phone = mUserDataUtil.getUser()[0];
        String password = mUserDataUtil.getUser()[1];

        checkBox = findViewById(R.id.checkBox);


        // Only non-empty saved values are written, so the layout's own text stays otherwise.
        if (!TextUtil.isEmpty(phone))
            getTextView(R.id.phone_edt).setText(phone);
        if (!TextUtil.isEmpty(password))
            getTextView(R.id.password_edt).setText(password);


        findViewById(R.id.forget_password_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        // Each policy link opens WebViewActivity with a "url" extra built from UrlAddress.server
        // plus a page path.
        findViewById(R.id.phone_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", UrlAddress.server("http://app.example") + "/privacy/privacy.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.xieyi_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", UrlAddress.server("http://app.example") + "/privacy/user_agreement.html");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_password_btn:
                jumpToForgetPwd();
                break;
            case R.id.login_btn:

                // Checks run in order: phone, then password, then checkbox. The first failure
                // shows its toast and returns before login.
                final String phone = getTextFromView(R.id.phone_edt);
                final String password = getTextFromView(R.id.password_edt);
                if (TextUtil.isEmpty(phone)) {
                    showToast("用户名不能为空");
                    return;
                }
                if (TextUtil.isEmpty(password)) {
                    showToast("密码不能为空");
                    return;
                }

                if (!checkBox.isChecked()) {
                    showToast("请勾选隐私协议");
                    return;
                }

                login(phone, password);

                break;
            case R.id.register_btn:
                jumpToRegister();
                break;
        }
    }


    /**
     * The username argument is stored as the phone on UserInfo, alongside the password.
     */
    private void login(String username, String password) {
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(username);
        userInfo.setPassword(password);
        // The progress indicator is dismissed in both the failure and the success callback.
        showProgress();
        mUserManager.login(userInfo, UrlAddress.LOGIN_URL, new UserManager.LoginListener() {
            @Override
            public void onFailed(String errorMessage) {
                dismissProgress();
                // Every failure shows the same message, whatever errorMessage says.
                showToast("登录失败，用户名或密码错误");
            }

            @Override
            public void onLoginSuccess() {
                dismissProgress();
                jumpToMain();
                // Finishing after MainActivity starts removes the login screen, so pressing back
                // from main does not return here.
                finish();
            }
        });
    }

    private void jumpToRegister() {
        // Explicit intent built with setClass; jumpToForgetPwd and jumpToMain work the same way
        // with their own targets.
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    private void jumpToForgetPwd() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, ForgetPwActivity.class);
        startActivity(intent);
    }

    private void jumpToMain() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

}
