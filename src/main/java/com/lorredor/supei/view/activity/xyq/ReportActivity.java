/*
 * Lets the user send a text report for the message whose id comes from the "messageId" intent
 * extra, which defaults to 0. The confirm button posts the typed text with that id, sending the
 * text as is even when it is empty. The server message is toasted after every response, and the
 * screen closes only when the code is 0.
 */
package com.lorredor.supei.view.activity.xyq;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ReportActivity extends SuPeiActivity {

    private int mMessageId = 0;

    private EditText editText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate, so every report sent from this screen uses the same id.
        mMessageId = getIntent().getIntExtra("messageId", 0);
        editText = findViewById(R.id.editText);
        Button button = findViewById(R.id.confirm_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAct();
            }
        });
    }

    private void confirmAct() {
        String s = editText.getText().toString();
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .reportXqu(token, s, mMessageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(@NonNull BaseInfo baseInfo) {
                        if (baseInfo.code == 0) {
                            finish();
                        }
                        showToast(baseInfo.message);
                    }
                });
    }
}
