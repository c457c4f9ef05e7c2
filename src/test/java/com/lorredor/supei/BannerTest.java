package com.lorredor.supei;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evtevex.xmbanner.XmBanner;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home banner (XmBanner): pages turn on its timer, loop, and a tap opens that banner's link. */
public class BannerTest extends AppTest {

    @Test
    public void bannerTurnsLoopsAndOpensTheTappedBannersLink() throws Exception {
        Accounts.signedIn();
        Activity main = AppDriver.run(AppDriver.start(new Intent(AppDriver.app(), MainActivity.class)), 500);
        ViewPager pager = (ViewPager) ((XmBanner) main.findViewById(R.id.xb_home)).getChildAt(0);
        int first = pager.getCurrentItem();

        AppDriver.run(main, 4000);
        assertEquals(first + 1, pager.getCurrentItem());
        AppDriver.run(main, 4000);
        assertEquals(first + 2, pager.getCurrentItem());

        // two banners: the third page shows the first one again (the pager's own page view for it)
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        Intent opened = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app.example/events/welcome.html", opened.getStringExtra("url"));
    }
}
