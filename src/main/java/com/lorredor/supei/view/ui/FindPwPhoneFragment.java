/*
 * First step of password recovery. It reads the phone number, checks that it is present and well
 * formed, and hands it to the hosting ForgetPwActivity to send an SMS code.
 */
package com.lorredor.supei.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorredor.supei.R;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.activity.ForgetPwActivity;

public class FindPwPhoneFragment extends SuPeiFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_pw_phone, container, false);
        init(view);
        return view;
    }

    private void init(View v) {
        v.findViewById(R.id.get_code_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only get_code_btn is registered, but the id check keeps other views from starting a
        // send.
        if (v.getId() != R.id.get_code_btn)
            return;
        String phone = getTextFromView(R.id.phone_edt);
        if (TextUtil.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // The emptiness check runs first, so a blank field gets its own message before the format
        // test runs.
        if (!TextUtil.isPhone(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        ((ForgetPwActivity) getActivity()).sendSms(phone);
    }
}
