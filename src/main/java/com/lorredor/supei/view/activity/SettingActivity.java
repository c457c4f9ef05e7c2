/*
 * Settings screen. It shows the app version and cache size, clears the cache, and opens the about,
 * suggestion, phone-change and personal-data screens. It also opens the privacy and user-agreement
 * pages in WebViewActivity, and logs out. onInitView sends the six bound rows and button to the
 * shared onClick, while the two agreement rows are found by id and get their own listeners. Logout
 * sends the stored token to the server; every response's message is toasted, and only a successful
 * one leads to LoginActivity and closes this screen.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.DataCleanManager;
import com.lorredor.supei.utils.UrlAddress;
import com.lorredor.supei.utils.Utils;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SettingActivity extends SuPeiActivity implements View.OnClickListener{

    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_unbind_phone)
    LinearLayout llUnbindPone;
    @BindView(R.id.ll_suggestion)
    LinearLayout llSuggestion;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.btn_out_login)
    Button btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView(getString(R.string.setting));
    }

    @Override
    protected void onInitView(String title){
        super.onInitView(title);
        // The version name from Utils is shown with a "V" prefix.
        getTextView(R.id.version_txt).setText("V"+ Utils.getAppVersionName(this));
        // If reading the cache size throws, the exception is only logged and tv_cache keeps its
        // layout text.
        try {
            tvCache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        llClear.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llSuggestion.setOnClickListener(this);
        llUnbindPone.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        findViewById(R.id.yinshixieyiLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                // The page path is appended to the base that UrlAddress.server returns, and the
                // result is passed in the "url" extra.
                intent.putExtra("url", UrlAddress.server("http://app.sample-host.example") + "/privacy/privacy.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.fuwuLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("url", UrlAddress.server("http://app.sample-host.example") + "/privacy/user_agreement.html");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_out_login:
                logout();
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutSupeiActivity.class));
                break;
            case R.id.ll_clear:
                try {
                    // The size is read again after clearing, so the label shows what remains. If
                    // clearing throws, the label is not refreshed.
                    DataCleanManager.clearAllCache(this);
                    tvCache.setText(DataCleanManager.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_suggestion:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            case R.id.ll_unbind_phone:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.ll_user_info:
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
        }
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, because the
     * toast and the navigation need the UI thread. Errors go to ApiObserver's handling and leave
     * the user on this screen.
     */
    private void logout(){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().loginout(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>(){
                    @Override
                    public void onNext(BaseInfoV1 result) {
                        showToast(result.getMessage());
                        if (result.succeed()) {
                            jumpToLogin();
                        }
                    }
                    @Override
                    public void onError(Throwable t){
                        super.onError(t);
                    }
                });
    }

    /**
     * No intent flags are set, so finish removes only this screen; any other activities beneath it
     * are left as they are.
     */
    private void jumpToLogin(){
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
