/*
 * Last step of password recovery. It checks that the two new-password fields are filled and match,
 * then passes the password to the hosting ForgetPwActivity.
 */
package com.lorredor.supei.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorredor.supei.R;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.activity.ForgetPwActivity;

public class FindPwPwFragment extends SuPeiFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_pw_pw, container, false);
        init(view);
        return view;
    }

    private void init(View v) {
        v.findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no id check, because confirm_btn is the only view this fragment registers.
        String password = getTextFromView(R.id.password_edt);
        String confrim = getTextFromView(R.id.confirm_password_edt);
        if (TextUtil.isEmpty(password)) {
            showToast("请输入您的密码");
            return;
        }
        if (TextUtil.isEmpty(confrim)) {
            showToast("请再次输入您的密码");
            return;
        }
        // The comparison is exact and case-sensitive, and it runs only after both fields are known
        // to be non-empty, so an empty pair never reaches it.
        if (!password.equals(confrim)) {
            showToast("两次密码不一致，请重新输入");
            return;
        }
        ((ForgetPwActivity) getActivity()).onCompleted(password);
    }
}
