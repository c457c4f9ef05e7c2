/*
 * Registration step that collects nickname, gender and password and hands them to the hosting
 * RegisterActivity through jumpToUniversity. Nickname and password must be non-empty after
 * trimming, and gender is read from the radio group.
 */
package com.lorredor.supei.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorredor.supei.R;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.activity.RegisterActivity;

/**
 * 昵称与密码界面
 */
public class RegisterNickPwFragment extends SuPeiFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_nickpw, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    /**
     * Runs only for next_btn. Nickname is checked before password, so with both empty only the
     * nickname toast shows.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.next_btn) {
            return;
        }
        // 获取昵称、性别和密码
        String nickname = getTextFromView(R.id.nickname_edt);
        String password = getTextFromView(R.id.password_edt);
        if (TextUtil.isEmpty(nickname)) {
            showToast("请输入昵称");
            return;
        }
        if (TextUtil.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // Male maps to "1" and female to "2"; with no button checked, or any other id, gender
        // falls back to "1".
        RadioGroup group = getView().findViewById(R.id.gender_group);
        String gender = "";
        int checkedId = group.getCheckedRadioButtonId();
        switch (checkedId) {
            case R.id.male_check:
                gender = "1";
                break;
            case R.id.female_check:
                gender = "2";
                break;
            default:
                gender = "1";
        }
        // The cast requires this fragment to be hosted by RegisterActivity.
        RegisterActivity activity = (RegisterActivity) getActivity();
        activity.jumpToUniversity(nickname, gender, password);
    }

}
