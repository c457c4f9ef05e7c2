/*
 * Drives the user center through the Center and Deals helpers. One account lists an item, and a
 * second account funds itself, posts an errand, enrols, buys, orders and posts. The tests then
 * read the header counters and each sub-tab through the child fragment Center.tab returns. A last
 * test checks that a tab tapped again or revisited reuses its first fragment.
 */
package com.lorredor.supei.center;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.SettingActivity;
import com.lorredor.supei.view.activity.UserInfoActivity;
import com.lorredor.supei.view.ui.MyPictureFragment;
import com.lorredor.supei.view.ui.UserCenterFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J49: the user center with its counters and sub-tabs. */
public class UserCenterTest extends AppTest {

    @Test
    public void showsTheUserWithCountersOfWhatTheyHaveAndEachTabsList() throws Exception {
        Accounts.signedIn();
        // The lamp is listed by the first signed-in account so that the account below can buy it;
        // its id is kept for Deals.buy.
        int lamp = Deals.sell("二手台灯", "12.00");
        // A second Accounts.signedIn() call; the phone it returns is the one funded here and the
        // one the center is opened for.
        String phone = Accounts.signedIn();
        AppDriver.server().deposit(phone, 200);
        Deals.errand("帮取快递", 3);
        Deals.enrol(3, phone);
        Deals.buy(lamp);
        Deals.mallOrder(6);
        Deals.moment("今天的晚霞很好看");
        Deals.photo();

        Activity main = Center.main(phone);
        UserCenterFragment center = Center.open(main);
        // The expected nickname is "user" followed by the phone from index 7 on; MessageCenterTest
        // builds the same name from the last four characters.
        assertEquals("user" + phone.substring(7), Center.text(main, R.id.nickname_txt));
        assertEquals("西安理工大学", Center.text(main, R.id.university_txt));
        // Each of the four counters reads 1, since this account did each kind of action once
        // above.
        assertEquals("1", Center.text(main, R.id.post_num_txt));
        assertEquals("1", Center.text(main, R.id.activity_num_txt));
        assertEquals("1", Center.text(main, R.id.deal_num_txt));
        assertEquals("1", Center.text(main, R.id.order_num_txt));
        // Before any tab is tapped, the page already lists the errand just posted.
        assertShows(main, "帮取快递");

        Center.tab(center, Center.PURSE);
        // 168.00 = 200 deposited − 3 errand reward − 12.00 lamp − 12.00 mall order − 5.00 for
        // enrolling in activity 3, the fee the wallet statement test shows for that activity.
        assertShows(main, "168.00");
        Center.tab(center, Center.HUODONG);
        assertShows(main, "读书分享会");
        Fragment market = Center.tab(center, Center.MARKET);
        // The market rows are read from the tab fragment's own RecyclerView, found through the
        // returned fragment rather than the activity.
        String trades = Center.rows(market.requireView().findViewById(R.id.orderRecyclerView));
        assertTrue(trades, trades.contains("二手台灯"));
        Fragment mall = Center.tab(center, Center.MALL);
        String order = Center.row(mall.requireView().findViewById(R.id.order_list), 0);
        // Only the first mall order row is checked, for its status text and its 12.00 price.
        assertTrue(order, order.contains("待收货") && order.contains("￥12.00"));
        Center.tab(center, Center.XYQ);
        assertShows(main, "今天的晚霞很好看");
        Fragment pictures = Center.tab(center, Center.PICTURE);
        assertTrue(pictures instanceof MyPictureFragment);
        // the upload cell, then the one picture
        assertEquals(2, ((RecyclerView) pictures.requireView().findViewById(R.id.rv_picture)).getAdapter().getItemCount());
    }

    @Test
    public void settingsButtonOpensSettingsAndTheUserPanelTheProfile() throws Exception {
        Activity main = Center.main(Accounts.signedIn());
        UserCenterFragment center = Center.open(main);
        // the signed-in account registered as 男
        assertTrue(AppDriver.shows(main.findViewById(R.id.iv_sex), R.mipmap.ic_man));
        center.requireView().findViewById(R.id.setting_btn).performClick();
        // The activity AppDriver.run returns after 500 ms of looper time must be the settings
        // screen.
        assertEquals(SettingActivity.class, AppDriver.run(main, 500).getClass());
        center.requireView().findViewById(R.id.userinfo_panel).performClick();
        Activity profile = AppDriver.run(main, 500);
        assertEquals(UserInfoActivity.class, profile.getClass());
        // getIntExtra falls back to 0 when the extra is absent, so a positive id shows the profile
        // was given a user id.
        assertTrue(profile.getIntent().getIntExtra("userId", 0) > 0);
        AppDriver.run(profile, 1000);
        assertTrue(AppDriver.shows(profile.findViewById(R.id.iv_sex), R.mipmap.ic_man));
    }

    @Test
    public void aTabTappedAgainOrRevisitedKeepsItsOnePage() throws Exception {
        UserCenterFragment center = Center.open(Center.main(Accounts.signedIn()));
        Fragment purse = Center.tab(center, Center.PURSE);
        assertSame(purse, Center.tab(center, Center.PURSE));
        Center.tab(center, Center.PAOTUI);
        assertSame(purse, Center.tab(center, Center.PURSE));
        Fragment market = Center.tab(center, Center.MARKET);
        assertSame(market, Center.tab(center, Center.MARKET));
        Center.tab(center, Center.PAOTUI);
        assertSame(market, Center.tab(center, Center.MARKET));
        // Three children remain, one per distinct tab used here (PURSE, PAOTUI, MARKET), so no
        // repeated tap added a second copy.
        assertEquals(3, center.getChildFragmentManager().getFragments().size());
    }

    /**
     * Everything shown is passed as the failure message, so a miss prints the screen's text.
     */
    private static void assertShows(Activity activity, String text) {
        String shown = AppDriver.texts(activity);
        assertTrue(shown, shown.contains(text));
    }
}
