package com.lorredor.supei.view.widget;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * 验证码倒计时服务: counts 60 seconds down once per start and broadcasts each second
 * "loginpwd.IN_RUNNING" (String extra "time" = seconds left), then "loginpwd.END_RUNNING".
 * The state is also kept in {@link Constants} for screens that are not listening right now.
 */
public class LoginPwdCodeTimerService extends Service {
    public static final String IN_RUNNING = "loginpwd.IN_RUNNING";
    public static final String END_RUNNING = "loginpwd.END_RUNNING";
    private static final long TOTAL_MILLIS = 60 * 1000L;

    private CountDownTimer mTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while counting does not restart the countdown.
        if (mTimer == null) {
            Constants.loginPWDTag = "0";
            mTimer = new CountDownTimer(TOTAL_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounded so the first tick shows 60, not 59.
                    String time = String.valueOf(Math.round(millisUntilFinished / 1000.0));
                    Constants.loginPWD = "(" + time + "s)后重发";
                    Intent running = new Intent(IN_RUNNING);
                    running.setPackage(getPackageName());
                    running.putExtra("time", time);
                    sendBroadcast(running);
                }

                @Override
                public void onFinish() {
                    Constants.loginPWDTag = "1";
                    Constants.loginPWD = "";
                    Intent end = new Intent(END_RUNNING);
                    end.setPackage(getPackageName());
                    sendBroadcast(end);
                    mTimer = null;
                    stopSelf();
                }
            };
            mTimer.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            Constants.loginPWDTag = "1";
            Constants.loginPWD = "";
        }
        super.onDestroy();
    }
}
