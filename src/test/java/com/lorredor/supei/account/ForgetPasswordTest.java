/*
 * Tests the forgotten-password screen, which reuses RegisterTest's helpers because it shows the
 * same steps, tagged phone, code and password. A reset is checked end to end by logging in
 * afterwards, and the failures are checked one at a time: local checks on the password fields,
 * then a number the server has no account for.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.ForgetPwActivity;
import com.lorredor.supei.view.activity.LoginActivity;
import com.lorredor.supei.view.activity.MainActivity;

import org.junit.Test;

import static com.lorredor.supei.account.RegisterTest.backToThePhoneStepAndOnAgain;
import static com.lorredor.supei.account.RegisterTest.phoneAndCode;
import static com.lorredor.supei.account.RegisterTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordTest extends AccountTest {

    /**
     * Fills both fields of the password step and taps confirm; the step shows its refusals as
     * toasts, which callers read through toast().
     */
    static void newPassword(View pwStep, String password, String again) {
        type(pwStep, R.id.password_edt, password);
        type(pwStep, R.id.confirm_password_edt, again);
        pwStep.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void resetsTheForgottenPasswordFromTheLoginScreen() throws Exception {
        String phone = newPhone();
        Accounts.register(phone, "secret1");
        Activity login = LoginTest.loginScreen();
        click(login, R.id.forget_password_btn);
        Activity forget = AppDriver.run(login, 100);
        assertEquals(ForgetPwActivity.class, forget.getClass());
        // Goes through the phone and code steps with the code the test server sent to PHONE, which
        // leaves the password step in front.
        phoneAndCode(forget, phone);
        newPassword(step(forget, "password"), "new-secret", "new-secret");
        untilToastOrScreen(forget);
        assertEquals("修改密码成功", toast());
        // The screen closing itself after the success toast is part of what is tested.
        assertTrue(forget.isFinishing());

        // The failed attempt with the old password comes first, because it leaves the login screen
        // in front for the second attempt; a successful login would have left it behind
        // MainActivity.
        assertEquals(LoginActivity.class, LoginTest.logIn(login, phone, "secret1").getClass());
        assertEquals(MainActivity.class, LoginTest.logIn(login, phone, "new-secret").getClass());
    }

    /** Back from the code step shows the phone step again; sending the code again then shows only the code step. */
    @Test
    public void backToThePhoneStepAndOnToTheCodeStepAgain() throws Exception {
        backToThePhoneStepAndOnAgain(AppDriver.start(new Intent(AppDriver.app(), ForgetPwActivity.class)));
    }

    @Test
    public void refusesAMissingOrMismatchedPasswordAndAnUnknownPhone() throws Exception {
        String phone = newPhone();
        Accounts.register(phone, "secret1");
        Activity forget = AppDriver.start(new Intent(AppDriver.app(), ForgetPwActivity.class));
        phoneAndCode(forget, phone);
        View pwStep = step(forget, "password");
        // The checks run in order: an empty first field, then an empty second field, then two
        // passwords that differ only in one letter's case.
        newPassword(pwStep, "", "");
        assertEquals("请输入您的密码", toast());
        newPassword(pwStep, "new-secret", "");
        assertEquals("请再次输入您的密码", toast());
        newPassword(pwStep, "new-secret", "new-Secret");
        assertEquals("两次密码不一致，请重新输入", toast());
        // Logging in with the old password shows that none of the refused attempts changed it.
        Accounts.login(phone, "secret1");

        // a number with no account is refused by the server
        Activity other = AppDriver.start(new Intent(AppDriver.app(), ForgetPwActivity.class));
        // The code step still works for a number with no account; only the final request to the
        // server fails.
        phoneAndCode(other, newPhone());
        newPassword(step(other, "password"), "new-secret", "new-secret");
        untilToastOrScreen(other);
        assertEquals("修改密码失败", toast());
    }
}
