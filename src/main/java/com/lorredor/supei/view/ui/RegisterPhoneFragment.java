/*
 * Registration step that validates a phone number and asks the hosting RegisterActivity to send a
 * verification code, or sends the user to login instead. Both buttons share one click handler,
 * which delegates all work to the activity.
 */
package com.lorredor.supei.view.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorredor.supei.R;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.activity.RegisterActivity;

/**
 * 手机号码界面
 */
public class RegisterPhoneFragment extends SuPeiFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_phone, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.get_code_btn).setOnClickListener(this);
        TextView loginBtn = view.findViewById(R.id.login_btn);
        // Draws the login link text underlined by setting the paint's flags.
        loginBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast happens on every click, so the host must be RegisterActivity for either button.
        RegisterActivity activity = (RegisterActivity) getActivity();
        switch (v.getId()) {
            case R.id.get_code_btn:
                // 判断手机号是否为空以及手机号是否正确
                String phone = getTextFromView(R.id.phone_edt);
                if (TextUtil.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!TextUtil.isPhone(phone)) {
                    showToast("手机号格式不正确");
                    return;
                }
                // 发送验证码
                activity.sendSms(phone);
                break;
            case R.id.login_btn:
                activity.jumpToLogin();
                break;
        }
    }

}
