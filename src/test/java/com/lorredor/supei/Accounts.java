package com.lorredor.supei;

import android.os.Looper;

import com.lorredor.supei.model.user.UserInfo;
import com.lorredor.supei.model.user.UserManager;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Makes accounts on the stand-in server through the app's own UserManager. */
public final class Accounts {

    private Accounts() {
    }

    private static int users;

    /**
     * A new account on the stand-in (password "secret1"), logged in through UserManager as the login
     * screen does, so the app's calls carry its token; returns its phone number.
     */
    public static synchronized String signedIn() {
        String phone = String.format("1390000%04d", ++users);
        register(phone, "secret1");
        login(phone, "secret1");
        return phone;
    }

    /** Logs in through the app's UserManager (which saves the user as after a login). */
    public static void login(String phone, String password) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPassword(password);
        Result result = new Result();
        UserManager.getInstance(AppDriver.app()).login(user, null, new UserManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                result.done(null);
            }

            @Override
            public void onFailed(String msg) {
                result.done(msg);
            }
        });
        check(result.await(), "log in");
    }

    /** Registers PHONE with PASSWORD (SMS code read from the server); an existing user is kept. */
    public static void register(String phone, String password) {
        UserManager manager = UserManager.getInstance(AppDriver.app());
        check(sendSms(phone), "send the SMS code");
        Result registered = new Result();
        manager.register(newUser(phone, AppDriver.server().smsCode(phone), password), new UserManager.RegisterListener() {
            @Override
            public void onRegistered() {
                registered.done(null);
            }

            @Override
            public void onFailed(String msg) {
                registered.done(msg);
            }
        });
        check(registered.await(), "register");
    }

    /** Asks for an SMS code through UserManager; null once sent, else the error it reports. */
    public static String sendSms(String phone) {
        Result sms = new Result();
        UserManager.getInstance(AppDriver.app()).sendSMS(phone, new UserManager.SMSListener() {
            @Override
            public void onSendSMS() {
                sms.done(null);
            }

            @Override
            public void onFailed(String msg) {
                sms.done(msg);
            }
        });
        return sms.await();
    }

    /** What the register screens collect, with the given SMS code. */
    public static UserInfo newUser(String phone, String code, String password) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setCheckCode(code);
        user.setUserNickname("user" + phone.substring(phone.length() - 4));
        user.setSex("1");
        user.setPassword(password);
        user.setUniversityId("1");
        user.setMajor("计算机");
        user.setRegisterTime("2024-09-01");
        return user;
    }

    private static void check(String error, String what) {
        if (error != null) {
            throw new IllegalStateException("could not " + what + " for the account: " + error);
        }
    }

    /** One callback's outcome: null error on success. */
    static final class Result {
        boolean finished;
        String error;

        void done(String error) {
            this.error = error;
            finished = true;
        }

        /** Runs the main looper until the callback came (10 s at most). */
        String await() {
            for (int i = 0; i < 500 && !finished; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return finished ? error : "no answer";
        }
    }
}
