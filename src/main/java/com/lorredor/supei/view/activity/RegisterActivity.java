/*
 * Runs a four-step sign-up: phone, SMS code, nickname with sex and password, then university, each
 * shown as a fragment in R.id.content. The fragments call this activity's public methods. Each
 * method saves that step's input into the shared mUser, hides mCurrentFragment, and then adds the
 * tagged step or shows the existing one. Steps after the phone step go on the back stack, and a
 * back-stack listener works out mCurrentFragment again. onCompleted sends the filled mUser to
 * mUserManager.register and closes the screen on success.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.ui.InputCodeFragment;
import com.lorredor.supei.view.ui.RegisterNickPwFragment;
import com.lorredor.supei.view.ui.RegisterPhoneFragment;
import com.lorredor.supei.view.ui.RegisterUniversityFragment;

public class RegisterActivity extends SuPeiActivity {
    /**
     * Each tag lets a step method find a fragment that was already added and show it, instead of
     * adding a duplicate.
     */
    private static final String TAG_PHONE = "phone";
    private static final String TAG_CODE = "code";
    private static final String TAG_PW = "password";
    private static final String TAG_UNIVERSITY = "university";

    private FragmentManager mFragmentManager;

    // 注册的用户信息
    private UserInfo mUser;
    // 当前显示的fragment
    private Fragment mCurrentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh object is created per activity, and every step method writes its fields into it.
        mUser = new UserInfo();
        onInitView();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mFragmentManager = getSupportFragmentManager();
        // Back pops a step, and the step it shows again becomes the current one.
        mFragmentManager.addOnBackStackChangedListener(() -> {
            // Picks the visible fragment in the content container. If more than one is visible,
            // the last one in the list wins.
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment.getId() == R.id.content && !fragment.isHidden())
                    mCurrentFragment = fragment;
            }
        });

        showPhone();
    }

    /**
     * This transaction is not added to the back stack, so the phone step is the root that back
     * cannot undo.
     */
    public void showPhone() {
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_PHONE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null)
            transaction.hide(mCurrentFragment);
        if (fragment == null) {
            fragment = new RegisterPhoneFragment();
            transaction.add(R.id.content, fragment, TAG_PHONE);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    // 跳转到输入验证码的页面
    public void jumpToCode(String phone) {
        // An existing code fragment is shown unchanged, so the phone passed here reaches the
        // fragment only when it is first created.
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_CODE);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        // There is no null check here, so this relies on showPhone having already set
        // mCurrentFragment.
        transaction.hide(mCurrentFragment);
        if (fragment == null) {
            fragment = new InputCodeFragment(phone);
            transaction.add(R.id.content, fragment, TAG_CODE);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    /**
     * Stores the phone in mUser so resendSms can reuse it. It moves on to the code step only after
     * the send succeeds.
     */
    public void sendSms(String phone) {
        // 隐藏键盘
        hideKeyboard();

        mUser.setPhone(phone);
        mUserManager.sendSMS(phone, new UserManager.SMSListener() {
            @Override
            public void onSendSMS() {
                dismissProgress();
                jumpToCode(phone);
            }

            @Override
            public void onFailed(String errMsg) {
                dismissProgress();
                showToast("发送验证码失败");
            }
        });
        hideKeyboard();
    }

    /**
     * Resends to the phone stored by sendSms. It notifies the code fragment only if that fragment
     * is still the current step.
     */
    public void resendSms() {
        showProgress();
        mUserManager.sendSMS(mUser.getPhone(), new UserManager.SMSListener() {
            @Override
            public void onSendSMS() {
                dismissProgress();
                if (mCurrentFragment instanceof InputCodeFragment) {
                    ((InputCodeFragment) mCurrentFragment).onSmsSended();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                dismissProgress();
                showToast("发送验证码失败");
            }
        });
    }

    public void jumpToLogin() {
        finish();
    }

    // 跳转到输入昵称、密码的页面
    public void jumpToNickPw(String checkCode) {
        hideKeyboard();

        // The code is kept only in mUser and is submitted together with everything else in
        // onCompleted.
        mUser.setCheckCode(checkCode);
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_PW);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        if (mCurrentFragment != null)
            transaction.hide(mCurrentFragment);
        if (fragment == null) {
            fragment = new RegisterNickPwFragment();
            transaction.add(R.id.content, fragment, TAG_PW);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    // 跳转到输入大学信息的页面
    public void jumpToUniversity(String nickname, String sex, String pw) {
        hideKeyboard();

        mUser.setUserNickname(nickname);
        mUser.setSex(sex);
        mUser.setPassword(pw);

        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_UNIVERSITY);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.hide(mCurrentFragment);
        if (fragment == null) {
            fragment = new RegisterUniversityFragment();
            transaction.add(R.id.content, fragment, TAG_UNIVERSITY);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    // 注册完成
    public void onCompleted(String university, String major, String registerDate) {
        hideKeyboard();

        mUser.setUniversityId(university);
        mUser.setMajor(major);
        mUser.setRegisterTime(registerDate);

        showProgress();
        mUserManager.register(mUser, new UserManager.RegisterListener() {
            @Override
            public void onRegistered() {
                dismissProgress();
                showToast("注册成功");
                finish();
            }

            @Override
            public void onFailed(String errMsg) {
                dismissProgress();
                showToast("注册失败");
            }
        });
    }
}
