/*
 * Runs a three-step password reset, with phone entry, code entry and new password, as fragments in
 * R.id.content that are hidden and shown rather than replaced. Each step is found again by its tag
 * so it is created at most once. Phone, check code and password collect in mUser across the steps.
 * The later steps go on the back stack, and a listener keeps mCurrentFragment pointing at the
 * visible step. The last step submits mUser and closes the screen on success.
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
import com.lorredor.supei.view.ui.FindPwPhoneFragment;
import com.lorredor.supei.view.ui.FindPwPwFragment;
import com.lorredor.supei.view.ui.InputCodeFragment;

public class ForgetPwActivity extends SuPeiActivity {
	/**
	 * Tags used to find an existing step fragment, so going forward again reuses it.
	 */
	private static final String TAG_PHONE = "phone";
	private static final String TAG_CODE = "code";
	private static final String TAG_PW = "password";
	private FragmentManager mFragmentManager;
	/**
	 * The step currently on screen; jumpToCode and jumpToPw hide it without a null check, so
	 * showPhone must have run first.
	 */
	private Fragment mCurrentFragment;
	/**
	 * Filled step by step: phone in sendSms, check code in jumpToPw, password in onCompleted.
	 */
	private UserInfo mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = new UserInfo();
		onInitView();
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		mFragmentManager = getSupportFragmentManager();
		// Back pops a step, and the step it shows again becomes the current one.
		mFragmentManager.addOnBackStackChangedListener(() -> {
			// After a pop, the visible fragment in the content area becomes current; if several
			// qualify, the last one in getFragments order wins.
			for (Fragment fragment : mFragmentManager.getFragments()) {
				if (fragment.getId() == R.id.content && !fragment.isHidden()) {
					mCurrentFragment = fragment;
				}
			}
		});
		showPhone();
	}

	/**
	 * This transaction is not added to the back stack, so Back from the phone step has nothing to
	 * pop here.
	 */
	public void showPhone() {
		Fragment fragment = mFragmentManager.findFragmentByTag(TAG_PHONE);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Null only on the first call from onInitView.
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}

		if (fragment == null) {
			fragment = new FindPwPhoneFragment();
			transaction.add(R.id.content, fragment, TAG_PHONE);
		} else {
			transaction.show(fragment);
		}
		mCurrentFragment = fragment;
		transaction.commit();
	}

	/**
	 * The phone reaches InputCodeFragment only when it is first created, so a reused instance
	 * keeps the phone it was built with.
	 */
	public void jumpToCode(final String phone) {
		Fragment fragment = mFragmentManager.findFragmentByTag(TAG_CODE);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Recorded on the back stack so Back reverses this hide/show and returns to the previous
		// step.
		transaction.addToBackStack(null);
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

	public void sendSms(final String phone) {
		hideKeyboard();
		// Stored before sending so resendSms can send to the same number later.
		mUser.setPhone(phone);
		showProgress();
		mUserManager.sendSMS(phone, new UserManager.SMSListener() {
			@Override
			public void onFailed(String msg) {
				dismissProgress();
				showToast("发送验证码失败");
			}

			@Override
			public void onSendSMS() {
				dismissProgress();
				jumpToCode(phone);
			}
		});
		hideKeyboard();
	}

	/**
	 * Resends to the phone saved in mUser and tells the code fragment only if it is still the step
	 * on screen.
	 */
	public void resendSms() {
		showProgress();
		mUserManager.sendSMS(mUser.getPhone(), new UserManager.SMSListener() {
			@Override
			public void onFailed(String msg) {
				dismissProgress();
				showToast("发送验证码失败");
			}

			@Override
			public void onSendSMS() {
				dismissProgress();
				if (mCurrentFragment instanceof InputCodeFragment) {
					((InputCodeFragment) mCurrentFragment).onSmsSended();
				}
			}
		});
	}

	public void jumpToPw(String checkCode) {
		hideKeyboard();
		// The code is only stored here; it goes to the server with the new password in
		// onCompleted.
		mUser.setCheckCode(checkCode);
		Fragment fragment = mFragmentManager.findFragmentByTag(TAG_PW);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.addToBackStack(null);
		transaction.hide(mCurrentFragment);
		if (fragment == null) {
			fragment = new FindPwPwFragment();
			transaction.add(R.id.content, fragment, TAG_PW);
		} else {
			transaction.show(fragment);
		}
		mCurrentFragment = fragment;
		transaction.commit();
	}

	/**
	 * By now mUser holds phone, check code and the new password, and all three go to
	 * updatePassword.
	 */
	public void onCompleted(final String pw) {
		mUser.setPassword(pw);
		showProgress();
		mUserManager.updatePassword(mUser, new UserManager.PasswordListener() {
			@Override
			public void onFailed(String msg) {
				dismissProgress();
				showToast("修改密码失败");
			}

			@Override
			public void onChangeSuccess() {
				dismissProgress();
				showToast("修改密码成功");
				finish();
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_forget_pw;
	}

}
