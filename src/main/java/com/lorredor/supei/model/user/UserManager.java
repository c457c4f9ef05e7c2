/*
 * Process-wide holder of the signed-in user's in-memory UserInfo, plus the requests for login, SMS
 * code, registration and password reset. Each request builds a HashMap of fields, runs the API
 * call on the io scheduler and observes on the Android main thread. It reports to its listener
 * from an ApiObserver subclass. Login copies the returned id, token and profile into the shared
 * UserInfo and saves the credentials through UserDataUtil. A null listener makes any request log
 * an error and return without calling the server.
 */
package com.lorredor.supei.model.user;

import android.content.Context;

import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.LoginInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.utils.LogUtility;
import com.lorredor.supei.utils.TextUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class UserManager {

    private static final String TAG = "UserManager";
    /**
     * Map keys shared by the requests below; the user name key carries the phone number.
     */
    private static final String KEY_USER_NAME = "phoneNum";
    private static final String KEY_PASSWORD = "userPwd";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICK_NAME = "nickName";

    private static final String KEY_TOKEN = "token";

    private UserDataUtil mDataUtil;

    /**
     * Created on the first getInstance call and kept afterwards; the context passed to later calls
     * is ignored.
     */
    private static UserManager mUserManager;

    private Context mContext;

    private UserInfo mUserData;

    /**
     * Only the application context is kept, so the singleton does not hold a reference to an
     * activity passed in.
     */
    private UserManager(Context context) {
        mDataUtil = new UserDataUtil(context.getApplicationContext());
        mUserData = new UserInfo();
        mContext = context.getApplicationContext();
    }

    public UserDataUtil getUserDataUtil() {
        return mDataUtil;
    }

    /**
     * Replaces a null set through setUserData with an empty UserInfo, so this getter never returns
     * null.
     */
    public UserInfo getUserData() {
        if (mUserData == null) {
            mUserData = new UserInfo();
        }
        return mUserData;
    }

    public void setUserData(UserInfo userData) {
        this.mUserData = userData;
    }

    /**
     * When TextUtil.isEmpty reports the in-memory token empty, copies the token stored by
     * UserDataUtil into UserInfo, then returns the in-memory value.
     */
    public String getToken() {
        if (TextUtil.isEmpty(mUserData.getToken())) {
            mUserData.setToken(mDataUtil.getToken());
        }
        return mUserData.getToken();
    }

    public String getUseId() {
        return mUserData.getId();
    }

    public static UserManager getInstance(Context context) {
        if (mUserManager == null) {
            mUserManager = new UserManager(context);
        }
        return mUserManager;
    }

    /**
     * Sends the phone, the password and a fixed device id. A reply that is not succeed passes the
     * server message to onFailed, and a transport error passes a fixed network-failure message.
     */
    public void login(UserInfo data, String url, LoginListener listener) {
        if (listener == null) {
            LogUtility.LOGE(TAG, "login failed,please call setCallback to set a Callbck");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_USER_NAME, data.getPhone());
        map.put(KEY_PASSWORD, data.getPassword());
        map.put(KEY_DEVICE_ID, "111111");
        ApiFactory.getInstance().getSuPeiApi().login(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<LoginInfo>>() {
                    @Override
                    public void onNext(BaseInfo<LoginInfo> info) {
                        // super.onNext logs the whole response before it is handled.
                        super.onNext(info);
                        if (info.succeed()) {
                            // These reads require data and data.userInfo to be non-null whenever
                            // succeed() is true; otherwise onNext throws.
                            mUserData.setId(info.data.userId);
                            mUserData.setToken(info.data.token);
                            mUserData.userNickname = info.data.userInfo.userNickname;
                            mUserData.userHeadPortrait = info.data.userInfo.userHeadPortrait;
                            mUserData.schoolName = info.data.userInfo.schoolName;
                            mUserData.schoolId = info.data.userInfo.schoolId;
                            // The listener runs before the credentials are saved, so code in
                            // onLoginSuccess that reads UserDataUtil still sees the previous
                            // values.
                            listener.onLoginSuccess();
                            //登录成功后,保存用户名和密码到sharepreference
                            mDataUtil.saveUser(data.getPhone(), data.getPassword());
                        } else {
                            listener.onFailed(info.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any transport or parsing error ends here, and the listener gets a fixed
                        // network-failure text instead of the exception.
                        listener.onFailed("登录失败，请检查网络");
                    }
                });

    }

    /**
     * Asks for a verification code for the phone, using the same phoneNum key as login; onSendSMS
     * fires only when the reply succeeds.
     */
    public void sendSMS(String phone, SMSListener listener) {
        if (listener == null) {
            LogUtility.LOGE(TAG, "login failed,please call setCallback to set a Callbck");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_USER_NAME, phone);
        ApiFactory.getInstance().getSuPeiApi().sendSms(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    // Unlike the other handlers, this onNext skips super, so the SMS reply itself
                    // is not logged.
                    @Override
                    public void onNext(BaseInfo info) {
                        if (info.succeed()) {
                            listener.onSendSMS();
                        } else {
                            listener.onFailed(info.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.onFailed("获取验证码失败，请检查网络");
                    }
                });
    }

    /**
     * Sends the full sign-up form, with getUniversityId filling schoolId and getRegisterTime
     * filling admissionTime. Success only calls onRegistered; no session data is stored in
     * UserInfo or in preferences.
     */
    public void register(UserInfo data, RegisterListener registerListener) {
        if (registerListener == null) {
            LogUtility.LOGE(TAG, "login failed,please call setCallback to set a Callbck");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_USER_NAME, data.getPhone());
        map.put("verificationCode", data.getCheckCode());
        map.put("userNickname", data.getUserNickname());
        map.put("sex", data.getSex());
        map.put("schoolId", data.getUniversityId());
        map.put("schoolMajor", data.getMajor());
        map.put("admissionTime", data.getRegisterTime());
        map.put(KEY_PASSWORD, data.getPassword());
        map.put(KEY_DEVICE_ID, "111111");
        ApiFactory.getInstance().getSuPeiApi().register(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo info) {
                        super.onNext(info);
                        if (info.succeed()) {
                            registerListener.onRegistered();
                        } else {
                            registerListener.onFailed(info.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        registerListener.onFailed("注册失败，请检查网络");
                    }
                });

    }

    /**
     * Resets the password from the phone and verification code through restPassword. Success calls
     * onChangeSuccess without updating the saved credentials, so the stored password stays the old
     * one until the next successful login.
     */
    public void updatePassword(UserInfo data, PasswordListener passwordListener){
        if (passwordListener == null) {
            LogUtility.LOGE(TAG, "login failed,please call setCallback to set a Callbck");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_USER_NAME, data.getPhone());
        map.put("verificationCode", data.getCheckCode());
        map.put(KEY_PASSWORD, data.getPassword());
        map.put(KEY_DEVICE_ID, "111111");
        ApiFactory.getInstance().getSuPeiApi().restPassword(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo info) {
                        super.onNext(info);
                        if (info.succeed()) {
                            passwordListener.onChangeSuccess();
                        } else {
                            passwordListener.onFailed(info.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        passwordListener.onFailed("找回密码失败，请检查网络");
                    }
                });
    }


    /**
     * Base callback: every request reports failure through onFailed, with either the server
     * message or a fixed network text.
     */
    public interface UserListener {
        void onFailed(String msg);
    }

    public interface LoginListener extends UserListener {
        void onLoginSuccess();
    }

    public interface SMSListener extends UserListener {
        void onSendSMS();
    }

    public interface UserInfoListener {
        void onGetSuucess(UserInfo data);
        void onUpdateSuccess();
    }

    public interface RegisterListener extends UserListener {
        void onRegistered();
    }

    public interface PasswordListener extends UserListener {
        void onChangeSuccess();
    }
}
