/*
 * Tests changing the bound phone number from the settings screen. modifyPhone opens the modify
 * screen and waits until it shows the signed-in number, and sendCode taps the send-code button and
 * then starts the countdown service by hand: Robolectric only records a started service, so the
 * test builds it and runs its start command. The tests then move the app clock with AppDriver.run
 * and check the button's countdown text, the toasts that come back from the server, and when the
 * countdown receiver is registered.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.LoginActivity;
import com.lorredor.supei.view.activity.ModifyPhoneActivity;
import com.lorredor.supei.view.widget.LoginPwdCodeTimerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePhoneTest extends AccountTest {

    /**
     * The screen fills phone_edt after it loads, so the text is awaited through until instead of
     * being read at once; if it never equals PHONE, until stops after 600 runs and the caller's
     * next steps fail.
     */
    static Activity modifyPhone(String phone) throws Exception {
        Activity settings = SettingsTest.settings();
        click(settings, R.id.ll_unbind_phone);
        Activity modify = AppDriver.run(settings, 100);
        assertEquals(ModifyPhoneActivity.class, modify.getClass());
        return until(modify, a -> text(a, R.id.phone_edt).equals(phone));
    }

    /** Clicks the send-code button and runs the countdown service it starts. */
    static void sendCode(Activity modify) {
        click(modify, R.id.tv_get_code);
        // getNextStartedService removes and returns the oldest recorded service start, so this
        // must run right after the click, before anything else starts a service.
        Intent service = shadowOf(AppDriver.app()).getNextStartedService();
        assertEquals(LoginPwdCodeTimerService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 run onStartCommand once, which is what makes the countdown
        // broadcasts begin.
        Robolectric.buildService(LoginPwdCodeTimerService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void changesTheBoundPhoneWithACodeSentToTheNewNumber() throws Exception {
        String phone = Accounts.signedIn();
        String next = newPhone();
        Activity modify = modifyPhone(phone);
        type(modify, R.id.et_phone_modify, next);
        sendCode(modify);
        // After 1.5 s of app clock the button must be disabled, and the pattern accepts any label
        // from (50s) to (59s) before the resend text.
        AppDriver.run(modify, 1500);
        TextView getCode = modify.findViewById(R.id.tv_get_code);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\(5\\ds\\)后重发"));
        until(modify, a -> toast().equals("获取验证码成功"));

        // The code is the one the test server holds for the new number, not for the current one.
        type(modify, R.id.et_code, AppDriver.server().smsCode(next));
        click(modify, R.id.btn_confirm_modify);
        // A successful change lands on the login screen; logging in afterwards with the new number
        // and secret1 shows that the account now answers to that number.
        assertEquals(LoginActivity.class, untilToastOrScreen(modify).getClass());
        assertEquals("手机号已更换，请重新登录", toast());
        Accounts.login(next, "secret1");
    }

    /** The countdown's broadcasts are listened to only while the screen is in front, by one receiver. */
    @Test
    public void theCountdownIsListenedToOnlyInFront() throws Exception {
        Activity modify = modifyPhone(Accounts.signedIn());
        // performPause followed by performResume (first-time false, reason "back") leaves and
        // returns to the screen without recreating it, so a receiver that is registered on every
        // resume and not released on pause would show up here as a count of 2.
        ReflectionHelpers.callInstanceMethod(modify, "performPause");
        ReflectionHelpers.callInstanceMethod(modify, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        assertEquals(1, countdownReceivers());
        ReflectionHelpers.callInstanceMethod(modify, "performPause");
        assertEquals(0, countdownReceivers());
    }

    /**
     * Counts the app's registered receivers whose filter has the countdown action; other receivers
     * are not counted.
     */
    private static long countdownReceivers() {
        return shadowOf(AppDriver.app()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("loginpwd.IN_RUNNING")).count();
    }

    @Test
    public void refusesAShortNumberAndAWrongCodeAndCountsDownToAResend() throws Exception {
        String phone = Accounts.signedIn();
        Activity modify = modifyPhone(phone);
        // Seven digits are refused on the screen itself, with a toast and without any server call.
        type(modify, R.id.et_phone_modify, "1360000");
        click(modify, R.id.tv_get_code);
        assertEquals("请输入正确的手机号码", toast());

        type(modify, R.id.et_phone_modify, newPhone());
        sendCode(modify);
        until(modify, a -> "获取验证码成功".equals(toast()));
        type(modify, R.id.et_code, "000000x");
        click(modify, R.id.btn_confirm_modify);
        // A wrong code keeps the modify screen in front; untilToastOrScreen returns once the error
        // toast shows.
        assertEquals(ModifyPhoneActivity.class, untilToastOrScreen(modify).getClass());
        assertEquals("验证码错误或已过期", toast());

        // 61 s of app clock runs past the whole countdown, so the button must be enabled again
        // with its first label.
        AppDriver.run(modify, 61_000);
        TextView getCode = modify.findViewById(R.id.tv_get_code);
        assertTrue(getCode.isEnabled());
        assertEquals("发送验证码", getCode.getText().toString());
    }
}
