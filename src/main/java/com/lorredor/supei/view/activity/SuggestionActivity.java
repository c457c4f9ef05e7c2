/*
 * Collects free-text feedback and posts it to the backend. Tapping submit first checks the input
 * box and shows a hint toast when it is empty. Otherwise suggestionFeedback sends the current
 * token with the box's text on the IO scheduler, and the server's reply message is shown as a
 * toast on the main thread.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SuggestionActivity extends SuPeiActivity {

    private EditText editText;
    private TextView tvConfirmSubmit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText = findViewById(R.id.et_suggestion);
        tvConfirmSubmit = findViewById(R.id.tv_confirm_submit);
        tvConfirmSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read here and read again when the request is built, so what is sent
                // is the box's content at the moment of the request.
                if (TextUtil.isEmpty(editText.getText().toString())) {
                    ToastUtils.showLong("请输入您的宝贵意见吧！");
                    return;
                } else {
                    suggestionFeedback();
                }


            }
        });
    }

    private void suggestionFeedback() {
        // The token is looked up on every submit, not cached in the activity, so the request uses
        // whatever token the user manager holds at that moment.
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .suggestionFeedback(token, editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 baseInfo) {
                        // Whatever message the server returns is shown, whether or not the call
                        // succeeded, and the input box is left as it was.
                        showToast(baseInfo.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors get only the base observer's handling; nothing else is shown on
                        // this screen.
                        super.onError(e);

                    }
                });
    }
}
