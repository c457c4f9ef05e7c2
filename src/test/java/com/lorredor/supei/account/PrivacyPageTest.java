/*
 * Checks that the privacy and agreement links on the login and settings screens open a WebView
 * screen whose page comes from the test server. pageOpenedBy taps a link, reads the URL the
 * WebView last loaded, and fetches that URL over the network to get the page text that the tests
 * search.
 */
package com.lorredor.supei.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.SettingActivity;
import com.lorredor.supei.view.activity.WebViewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyPageTest extends AccountTest {

    /** Clicks ID on SCREEN and returns the page the WebView screen it opens loads (fetched from its URL). */
    static String pageOpenedBy(Activity screen, int id) throws Exception {
        click(screen, id);
        // The click only starts an activity; running the app for 100 ms brings the WebView screen
        // to the front.
        Activity web = AppDriver.run(screen, 100);
        assertEquals(WebViewActivity.class, web.getClass());
        // Robolectric's WebView loads nothing; its shadow only records the URL, so the page is
        // fetched separately below.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.server().baseUrl()));
        // Read as UTF-8, so the titles can be matched against the Chinese text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theLoginScreenShowsThePrivacyPolicyAndTheUserAgreement() throws Exception {
        Activity login = LoginTest.loginScreen();
        assertTrue(pageOpenedBy(login, R.id.phone_txt).contains("<title>隐私政策</title>"));
        assertTrue(pageOpenedBy(login, R.id.xieyi_txt).contains("<title>用户协议</title>"));
    }

    @Test
    public void theSettingsShowTheSamePages() throws Exception {
        // Settings are only opened after a sign-in, so the same pages are checked for a user who
        // is logged in.
        Accounts.signedIn();
        Activity settings = AppDriver.start(new Intent(AppDriver.app(), SettingActivity.class));
        assertTrue(pageOpenedBy(settings, R.id.yinshixieyiLl).contains("<title>隐私政策</title>"));
        assertTrue(pageOpenedBy(settings, R.id.fuwuLl).contains("<title>用户协议</title>"));
    }
}
