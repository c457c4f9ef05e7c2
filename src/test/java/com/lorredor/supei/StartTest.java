/*
 * Tests the two ways the launcher screen can go. With the guide already seen and no saved user,
 * the splash holds and then hands over to the login screen. On a first run, the guide waits with
 * no timer until its last page's button is tapped.
 */
package com.lorredor.supei;

import android.app.Activity;
import android.view.View;

import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.view.activity.LoginActivity;
import com.lorredor.supei.view.activity.WelcomeActivity;
import com.lorredor.supei.view.widget.MyViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void withNoSavedUserTheSplashEndsOnLogin() throws Exception {
        // Marks the guide as seen, so the launcher shows the splash image (loginIv) instead of the
        // guide.
        new UserDataUtil(AppDriver.app()).setNavigated();
        Activity welcome = AppDriver.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.loginIv).getVisibility());

        // Still on the splash after 1.5 s of app clock, but on login after 2.5 s. So the switch
        // falls between the two, in run's 100 ms steps.
        assertEquals(WelcomeActivity.class, AppDriver.run(welcome, 1500).getClass());
        Activity front = AppDriver.run(welcome, 1000);
        assertEquals(LoginActivity.class, front.getClass());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void firstRunShowsTheGuideUntilItsLastPageIsTapped() throws Exception {
        Activity welcome = AppDriver.launch();
        MyViewPager guide = welcome.findViewById(R.id.image_container);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.loginIv).getVisibility());
        // no timer runs on the guide
        assertEquals(WelcomeActivity.class, AppDriver.run(welcome, 3000).getClass());

        // Page 2 is where jumpMainTv becomes visible. A tap there opens login within one 100 ms
        // step and records the guide as seen.
        guide.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.jumpMainTv).getVisibility());
        welcome.findViewById(R.id.jumpMainTv).performClick();
        assertEquals(LoginActivity.class, AppDriver.run(welcome, 100).getClass());
        assertTrue(new UserDataUtil(AppDriver.app()).isNavigated());
    }
}
