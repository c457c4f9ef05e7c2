/*
 * Checks the home tab of the main screen against the index data the server gives the signed-in
 * user. Each section's first item is shown, the flash-sale countdown matches the sale's end time
 * and ticks, and banners, list items, likes and entry buttons each open or change what they
 * should. index() asks the server again with the saved token, so a test can compare the screen
 * with what the server now holds, as the like test does after each toggle.
 */
package com.lorredor.supei.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BannerInfo;
import com.lorredor.supei.model.bean.IndexData;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.CapusHuodongActivity;
import com.lorredor.supei.view.activity.DeliveryListActivity;
import com.lorredor.supei.view.activity.HuodongDetailActivity;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.MarketActivity;
import com.lorredor.supei.view.activity.MarketDetailActivity;
import com.lorredor.supei.view.activity.NotifyActivity;
import com.lorredor.supei.view.activity.SearchGoodsActivity;
import com.lorredor.supei.view.activity.WebViewActivity;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePageTest extends AppTest {

    /**
     * The token of whichever account is signed in now, read from UserManager.
     */
    static String token() {
        return UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    }

    /** The home page as the stand-in answers it to this user now. */
    static IndexData index() {
        // blockingFirst waits for the answer, so this works from the test thread and returns the
        // data of the first result.
        return ApiFactory.getInstance().getSuPeiApi().index(token()).blockingFirst().data;
    }

    private static View home(Activity main) {
        // The home page is the fragment the main activity holds under the tag "home"; requireView
        // throws if its view does not exist.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home").requireView();
    }

    private static int seconds(View home) {
        // Each countdown field is parsed as a whole number; a non-numeric field throws
        // NumberFormatException.
        int h = Integer.parseInt(((TextView) home.findViewById(R.id.hourTv)).getText().toString());
        int m = Integer.parseInt(((TextView) home.findViewById(R.id.minTv)).getText().toString());
        int s = Integer.parseInt(((TextView) home.findViewById(R.id.secTV)).getText().toString());
        // Total seconds, e.g. 01:02:03 gives 3600 + 120 + 3 = 3723.
        return h * 3600 + m * 60 + s;
    }

    @Test
    public void theHomePageShowsEverySectionFromTheServerWithTheFlashSaleCountdown() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        IndexData index = index();
        String shown = AppDriver.texts(main);
        // Only the first item of each section is checked, taken from a fresh index request.
        assertTrue(shown, shown.contains(index.flashSale.goodsInfo.get(0).goodsName));
        assertTrue(shown, shown.contains(index.activeInfo.get(0).activeName));
        assertTrue(shown, shown.contains(index.secondHandMarket.get(0).prodName));
        assertTrue(shown, shown.contains(index.carefullyMarket.get(0).prodName));
        // The banner view's first child is taken as its pager; any children there mean at least
        // one banner page was built.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.xb_home)).getChildAt(0);
        assertTrue(pager.getChildCount() > 0);

        // the countdown runs to today's end of the flash sale, a second per second
        View home = home(main);
        // (the count was set when the page came; the clock of this machine has run on since)
        long left = Duration.between(LocalTime.now(), LocalTime.parse(index.flashSale.flashSaleEndTime)).getSeconds();
        // The bounds allow the shown count to be up to 300 s above the remaining time computed
        // now, and 2 s below it for rounding.
        assertTrue(seconds(home) + " vs " + left, seconds(home) >= left - 2 && seconds(home) < left + 300);
        int before = seconds(home);
        AppDriver.run(main, 3000);
        // Three seconds of looper time must remove exactly three from the count.
        assertEquals(before - 3, seconds(home));

        // a banner page opens its link
        pager.getChildAt(0).performClick();
        Activity web = AppDriver.run(main, 300);
        assertEquals(WebViewActivity.class, web.getClass());
        List<String> links = new ArrayList<>();
        for (BannerInfo b : index.banner) links.add(b.bannerHrefURL);
        // Any banner's link is accepted, since which banner sits at page 0 is not fixed here.
        assertTrue(links.contains(web.getIntent().getStringExtra("url")));
    }

    @Test
    public void eachItemOpensItsDetailScreen() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        IndexData index = index();
        // Each row holds the list id, the detail screen expected, the intent extra carrying the
        // id, and the id from the index data.
        Object[][] rows = {
                {R.id.miaosha_list, MallGoodsDetailActivity.class, "goods_id", index.flashSale.goodsInfo.get(0).goodsId},
                {R.id.activity_list, HuodongDetailActivity.class, "param1", index.activeInfo.get(0).activeId},
                {R.id.used_list, MarketDetailActivity.class, "param1", index.secondHandMarket.get(0).id},
                {R.id.market_list, MarketDetailActivity.class, "param1", index.carefullyMarket.get(0).id},
        };
        for (Object[] row : rows) {
            AdapterView<?> list = home(main).findViewById((Integer) row[0]);
            // Clicks the first item; AppDriver.run then returns the activity in front.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Activity detail = AppDriver.run(main, 300);
            assertEquals(row[1], detail.getClass());
            // getIntExtra defaults to 0, so a missing extra fails unless the expected id is 0.
            assertEquals(row[3], detail.getIntent().getIntExtra((String) row[2], 0));
        }
    }

    @Test
    public void aMarketLikeTogglesOnTheServer() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        AdapterView<?> list = home(main).findViewById(R.id.market_list);
        MarketDataInfo item = (MarketDataInfo) list.getAdapter().getItem(0);
        // The like count is read before tapping so the later checks can compare with it.
        int likes = item.likeQuantity;

        list.getChildAt(0).findViewById(R.id.likeView).performClick();
        AppDriver.run(main, 1000);
        assertEquals("点赞成功", Home.toast());
        // The server is asked again after the tap and must report status "1" and one more like.
        MarketDataInfo liked = index().carefullyMarket.get(0);
        assertEquals("1", liked.likeStatus);
        assertEquals(likes + 1, liked.likeQuantity);
        TextView count = list.getChildAt(0).findViewById(R.id.praise_txt);
        // The item's own count view must show the new number without a reload.
        assertEquals(String.valueOf(likes + 1), count.getText().toString());

        list.getChildAt(0).findViewById(R.id.likeView).performClick();
        AppDriver.run(main, 1000);
        // A second tap undoes the like: status "0" and the original count on screen.
        assertEquals("已取消点赞", Home.toast());
        assertEquals("0", index().carefullyMarket.get(0).likeStatus);
        assertEquals(String.valueOf(likes), ((TextView) list.getChildAt(0).findViewById(R.id.praise_txt)).getText().toString());
    }

    @Test
    public void theEntryButtonsOpenTheirScreens() throws Exception {
        Activity main = Home.mainScreen(Accounts.signedIn());
        View home = home(main);
        // Pairs of button id and expected screen class; several buttons share a screen.
        Object[][] entries = {
                {R.id.mall_btn, MallMainActivity.class}, {R.id.jumpMarkTv, MallMainActivity.class},
                {R.id.market_btn, MarketActivity.class}, {R.id.tv_task_all, MarketActivity.class},
                {R.id.jinengTv, MarketActivity.class},
                {R.id.activity_btn, CapusHuodongActivity.class}, {R.id.ll_hot, CapusHuodongActivity.class},
                {R.id.paotui_btn, DeliveryListActivity.class}, {R.id.hot_activity_txt, DeliveryListActivity.class},
                {R.id.notify_btn, NotifyActivity.class}, {R.id.live_ll, SearchGoodsActivity.class},
        };
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // Idling the main looper lets the click's start request run before the started intent
            // is read.
            shadowOf(main.getMainLooper()).idle();
            // getNextStartedActivity takes started intents in order, so each pass reads the one
            // its own click started.
            Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
    }
}
