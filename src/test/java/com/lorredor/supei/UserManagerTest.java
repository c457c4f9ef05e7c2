package com.lorredor.supei;

import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.model.user.UserInfo;
import com.lorredor.supei.model.user.UserManager;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** UserManager's account calls against the stand-in backend: the answers the screens branch on. */
public class UserManagerTest extends AppTest {

    /**
     * This is fetched when JUnit builds the test instance, before the test runs. AppTest clears
     * the singleton after each test, so every test gets its own.
     */
    private final UserManager manager = UserManager.getInstance(AppDriver.app());

    @Test
    public void registeredUserLogsInAndIsSavedWithAToken() {
        String phone = Accounts.signedIn();
        assertFalse(manager.getToken().isEmpty());
        assertArrayEquals(new String[]{phone, "secret1"}, new UserDataUtil(AppDriver.app()).getUser());
        assertNotNull(manager.getUserData().userNickname);
    }

    @Test
    public void wrongPasswordAndWrongCodeGetTheServersMessage() {
        String phone = Accounts.signedIn();
        String wrongPassword = login(phone, "wrong");
        assertNotNull(wrongPassword);
        // "网络" means network. Its absence shows the server answered and refused, rather than the
        // call failing to reach it.
        assertFalse(wrongPassword.contains("网络"));

        Accounts.Result result = new Accounts.Result();
        // No SMS code was requested for this number, so "000000" has nothing to match and
        // registration must fail.
        manager.register(Accounts.newUser("13911112222", "000000", "secret1"), new UserManager.RegisterListener() {
            @Override
            public void onRegistered() {
                result.done(null);
            }

            @Override
            public void onFailed(String msg) {
                result.done(msg);
            }
        });
        String error = result.await();
        assertNotNull(error);
        assertFalse(error.contains("网络"));
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        String phone = Accounts.signedIn();
        assertNull(Accounts.sendSms(phone));
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setCheckCode(AppDriver.server().smsCode(phone));
        user.setPassword("newpass1");
        Accounts.Result changed = new Accounts.Result();
        manager.updatePassword(user, new UserManager.PasswordListener() {
            @Override
            public void onChangeSuccess() {
                changed.done(null);
            }

            @Override
            public void onFailed(String msg) {
                changed.done(msg);
            }
        });
        assertNull(changed.await());
        // After the reset, the old password is refused (a message comes back) and the new one logs
        // in (null).
        assertNotNull(login(phone, "secret1"));
        assertNull(login(phone, "newpass1"));
    }

    /**
     * Turns Accounts.login's IllegalStateException into its message, which ends with onFailed's
     * text. Null means the login succeeded.
     */
    private String login(String phone, String password) {
        try {
            Accounts.login(phone, password);
            return null;
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
    }
}
