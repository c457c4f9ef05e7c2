/*
 * Tests logging in. loginScreen launches the app and waits for the login screen, and logIn fills
 * the form, ticks the policy box and returns whatever is in front after the server answers. The
 * tests cover a login that is then remembered by the next launch, the local refusals in the order
 * the screen checks them, and an automatic login that fails because of a stale saved password.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.view.activity.LoginActivity;
import com.lorredor.supei.view.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountTest {

    /**
     * AppDriver.launch starts the app from its launcher entry; the welcome screen moves to the
     * login screen on its own, so the test waits up to until's limit for it.
     */
    static Activity loginScreen() throws Exception {
        return until(AppDriver.launch(), a -> a instanceof LoginActivity);
    }

    /**
     * The policy box is ticked every time, so that only the phone and password decide the outcome;
     * the caller compares the returned screen's class to tell success from failure.
     */
    static Activity logIn(Activity login, String phone, String password) throws Exception {
        type(login, R.id.phone_edt, phone);
        type(login, R.id.password_edt, password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        click(login, R.id.login_btn);
        return untilToastOrScreen(login);
    }

    @Test
    public void logsInFromTheLoginScreenThenStartsLoggedIn() throws Exception {
        String phone = newPhone();
        Accounts.register(phone, "secret1");
        Activity login = loginScreen();
        assertEquals(LoginActivity.class, login.getClass());

        assertEquals(MainActivity.class, logIn(login, phone, "secret1").getClass());
        assertTrue(login.isFinishing());

        // next start: the welcome screen logs in by itself with the saved user
        assertEquals(MainActivity.class, until(AppDriver.launch(), a -> a instanceof MainActivity).getClass());
        // and the login screen shows the saved phone and password
        Activity again = AppDriver.start(new Intent(AppDriver.app(), LoginActivity.class));
        // The saved phone and password are filled in when the login screen opens.
        assertEquals(phone, text(again, R.id.phone_edt));
        assertEquals("secret1", text(again, R.id.password_edt));
    }

    @Test
    public void refusesEmptyFieldsAnUntickedPolicyAndAWrongPassword() throws Exception {
        String phone = newPhone();
        Accounts.register(phone, "secret1");
        Activity login = loginScreen();
        // Each tap fixes one more field, so each toast shows the next check in the screen's order:
        // phone, then password, then the policy box.
        click(login, R.id.login_btn);
        assertEquals("用户名不能为空", toast());
        type(login, R.id.phone_edt, phone);
        click(login, R.id.login_btn);
        assertEquals("密码不能为空", toast());
        type(login, R.id.password_edt, "secret1");
        click(login, R.id.login_btn);
        assertEquals("请勾选隐私协议", toast());

        assertEquals(LoginActivity.class, logIn(login, phone, "wrong-one").getClass());
        assertEquals("登录失败，用户名或密码错误", toast());
        // Index 0 of getUser() is the saved user's phone; an empty string means that the failed
        // login saved nothing.
        assertEquals("", new UserDataUtil(AppDriver.app()).getUser()[0]);
    }

    @Test
    public void aFailedAutomaticLoginLeadsToTheLoginScreen() throws Exception {
        String phone = newPhone();
        Accounts.register(phone, "secret1");
        // Saving a wrong password makes the welcome screen's automatic login fail on the server.
        new UserDataUtil(AppDriver.app()).saveUser(phone, "stale-password");

        assertEquals(LoginActivity.class, loginScreen().getClass());
        assertEquals("自动登录失败，请手动登录", toast());
    }
}
