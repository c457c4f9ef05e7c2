/*
 * Lets the signed-in user replace their account phone number with a new one verified by an SMS
 * code. On creation it fetches user-center data to show the current number, then wires two
 * buttons. The get-code button checks the new number, greys itself out, starts
 * LoginPwdCodeTimerService and asks the server for an SMS. While the screen is resumed, broadcasts
 * with actions loginpwd.IN_RUNNING and loginpwd.END_RUNNING drive the button's label, and onResume
 * rebuilds it from the shared Constants fields. Confirm posts the old number, the new number and
 * the code with the token, and a success sends the user to the login screen.
 */
package com.lorredor.supei.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.CenterDataInfo;
import com.lorredor.supei.model.bean.UserInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.Constants;
import com.lorredor.supei.view.widget.LoginPwdCodeTimerService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class ModifyPhoneActivity extends SuPeiActivity {

    @BindView(R.id.phone_edt)
    EditText phone;
    @BindView(R.id.et_phone_modify)
    EditText etPhoneModify;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_confirm_modify)
    Button btnConfirmModify;
    /**
     * Only onResume reads this: zero picks the first-send label, any other value the resend label.
     */
    private int send = 0;
    /**
     * Built once in onCreate and reused by every get-code tap, so repeated taps start the same
     * service component.
     */
    private Intent mIntent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asynchronous: the current-number field is filled later, on the main thread, when the
        // response arrives.
        executeUserCenter();

        mIntent = new Intent(this, LoginPwdCodeTimerService.class);

        //获取验证码
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything other than exactly 11 characters is rejected before any request, e.g. a
                // 10-digit entry only shows the toast and leaves the button enabled.
                if (TextUtils.isEmpty(etPhoneModify.getText().toString()) || etPhoneModify.getText().toString().length() != 11) {
                    ToastUtils.showLong("请输入正确的手机号码");
                    return;
                }
                // The button is disabled before the request; it becomes usable again only through
                // an END_RUNNING broadcast or onResume seeing loginPWDTag equal to "1".
                ModifyPhoneActivity.this.tvGetCode.setEnabled(false);
                tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.gray));
                // The service is started without waiting for the SMS result, so the button stays
                // in its waiting state even if the request fails.
                startService(mIntent);
                sendSMS(etPhoneModify.getText().toString(), new UserManager.SMSListener() {
                    @Override
                    public void onSendSMS() {
                        ToastUtils.showLong("获取验证码成功");
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
            }
        });

        //确认修改
        btnConfirmModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPhone();
            }
        });

    }

    /**
     * Reads the stored token, calls center on an IO thread and handles the reply on the main
     * thread. Only a succeeded reply writes the number; otherwise the field keeps its layout
     * value, and modifyPhone later sends that field as origPhone.
     */
    public void executeUserCenter() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().center(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<CenterDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<CenterDataInfo> baseInfo) {
                        if (baseInfo.succeed()) {
                            UserInfo userInfo = baseInfo.data.userInfo;
                            phone.setText(userInfo.getUserPhoneNum());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mUpdateReceiver, updateIntentFilter());
        // The shared tag "1" means the button may be used. Any other value shows the text held in
        // Constants.loginPWD, greyed and disabled. The receiver is unregistered while the screen
        // is paused, so this step brings back a label for any broadcasts it missed.
        if (Constants.loginPWDTag.equals("1")) {
            tvGetCode.setEnabled(true);
            if (send == 0) {
                tvGetCode.setText("发送验证码");
            } else {
                tvGetCode.setText("重新发送");
            }
            tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.theme_color));
        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(Constants.loginPWD);
            tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.gray));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again in onResume, which also restores the button from the shared state.
        unregisterReceiver(mUpdateReceiver);
    }

    /**
     * IN_RUNNING disables the button and shows the "time" extra as a countdown, e.g. time "42"
     * gives "(42s)后重发". END_RUNNING re-enables it with the first-send text. The filter below lets
     * only these two actions through.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "loginpwd.IN_RUNNING":
                    if (tvGetCode.isEnabled()) {
                        tvGetCode.setEnabled(false);
                    }
                    tvGetCode.setText("(" + intent.getStringExtra("time") + "s)后重发");
                    tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.gray));
                    break;
                case "loginpwd.END_RUNNING":
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText("发送验证码");
                    tvGetCode.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.theme_color));
                    break;
            }
        }
    };

    /**
     * Built fresh on each onResume, and used to register the receiver for just the two countdown
     * actions.
     */
    private static IntentFilter updateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginpwd.IN_RUNNING");
        intentFilter.addAction("loginpwd.END_RUNNING");
        return intentFilter;
    }

    /**
     * 发送短信
     */
    public void sendSMS(String phoneNum, final UserManager.SMSListener smsListener) {
        // With no listener to report to, no request is made at all.
        if (smsListener == null) {
            return;
        }
        // The SMS request body holds only the phoneNum key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNum", phoneNum);
        ApiFactory.getInstance().getSuPeiApi().sendSms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        // A server-side refusal passes the server's message to onFailed. A
                        // transport error, below, passes a fixed network message instead.
                        if (baseInfo.succeed()) {
                            smsListener.onSendSMS();
                        } else {
                            smsListener.onFailed(baseInfo.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        smsListener.onFailed("获取验证码失败，请检查网络");
                    }
                });
    }

    /**
     * Sends no client-side checks: the three fields are read as they stand at tap time, under the
     * keys newPhone, origPhone and verificationCode.
     */
    public void modifyPhone() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("newPhone", etPhoneModify.getText().toString());
        map.put("origPhone", phone.getText().toString());
        map.put("verificationCode", etCode.getText().toString());

        ApiFactory.getInstance().getSuPeiApi().modifyPhone(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        // The server's message is shown for both success and refusal; only a
                        // success leaves the screen.
                        ToastUtils.showLong(baseInfo.message);
                        if (baseInfo.succeed()) {
                            jumpToLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showLong("获取验证码失败，请检查网络");
                    }
                });
    }

    /**
     * finish() removes this screen from the back stack, so pressing back from login does not
     * return here.
     */
    private void jumpToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
