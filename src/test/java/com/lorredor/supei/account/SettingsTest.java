/*
 * Tests the settings screen reached from the user center: version and cache size, clearing the
 * cache, the about page, logging out and sending feedback. settings opens the screen directly for
 * tests that do not need the route through the user center; ChangePhoneTest and ProfileTest use it
 * too. Logout and feedback are checked against the server itself, not only through toasts.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.content.Intent;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.AboutSupeiActivity;
import com.lorredor.supei.view.activity.LoginActivity;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.SettingActivity;
import com.lorredor.supei.view.activity.SuggestionActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AccountTest {

    /**
     * Starts the settings screen directly; callers sign in first.
     */
    static Activity settings() throws Exception {
        return AppDriver.start(new Intent(AppDriver.app(), SettingActivity.class));
    }

    @Test
    public void settingsFromTheUserCenterShowVersionAndCacheClearItAndOpenAbout() throws Exception {
        Accounts.signedIn();
        // A 4096-byte file in the cache directory makes the cache size shown something other than
        // 0K.
        Files.write(new File(AppDriver.app().getCacheDir(), "page.bin").toPath(), new byte[4096]);
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        click(main, R.id.usercenter_tab);
        AppDriver.run(main, 100);
        click(main, R.id.setting_btn);
        // The click starts the settings activity, and the test waits for it to come to the front.
        Activity settings = until(main, a -> a instanceof SettingActivity);

        assertEquals("V1.0", text(settings, R.id.version_txt));
        assertNotEquals("0K", text(settings, R.id.tv_cache));
        click(settings, R.id.ll_clear);
        // Clearing updates the label at once and empties the cache directory, including the file
        // written above.
        assertEquals("0K", text(settings, R.id.tv_cache));
        assertEquals(0, AppDriver.app().getCacheDir().list().length);

        click(settings, R.id.ll_about);
        Activity about = AppDriver.run(settings, 100);
        assertEquals(AboutSupeiActivity.class, about.getClass());
        // AppDriver.texts gathers the about screen's texts, which must include its heading.
        assertTrue(AppDriver.texts(about).contains("关于我们"));
    }

    @Test
    public void logsOutOnTheServerAndReturnsToLogin() throws Exception {
        Accounts.signedIn();
        // The token is read before logout so that the server can be asked about it afterwards.
        String token = UserManager.getInstance(AppDriver.app()).getToken();
        Activity settings = settings();
        click(settings, R.id.btn_out_login);
        assertEquals(LoginActivity.class, untilToastOrScreen(settings).getClass());
        assertEquals("已退出登录", toast());
        assertTrue(settings.isFinishing());
        // A non-zero code from the center call shows that the server no longer accepts the old
        // token.
        assertNotEquals(0, ApiFactory.getInstance().getSuPeiApi().center(token).blockingFirst().code);
    }

    @Test
    public void sendsFeedbackToTheServerButNotAnEmptyOne() throws Exception {
        String phone = Accounts.signedIn();
        Activity settings = settings();
        click(settings, R.id.ll_suggestion);
        Activity suggestion = AppDriver.run(settings, 100);
        assertEquals(SuggestionActivity.class, suggestion.getClass());

        // An empty submit is refused on the screen; 500 ms gives any request time to arrive before
        // the server's feedback list is checked as empty.
        click(suggestion, R.id.tv_confirm_submit);
        AppDriver.run(suggestion, 500);
        assertEquals(Collections.emptyList(), AppDriver.server().feedback(phone));
        assertEquals("请输入您的宝贵意见吧！", toast());

        type(suggestion, R.id.et_suggestion, "希望增加夜间模式");
        click(suggestion, R.id.tv_confirm_submit);
        untilToastOrScreen(suggestion);
        assertEquals("感谢您的反馈，我们会尽快处理", toast());
        // The server stores the feedback under the user's phone, once and exactly as typed.
        assertEquals(List.of("希望增加夜间模式"), AppDriver.server().feedback(phone));
    }
}
