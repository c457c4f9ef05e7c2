package com.lorredor.supei;

import com.lorredor.supei.model.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the app's tests: the stand-in server runs before Robolectric builds the app, so the
 * app's ApiFactory and UrlAddress point at it from their first use.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.server();
    }

    /**
     * ButterKnife's click listeners let one click through and re-arm on the next main-looper
     * turn: a test that ended before that turn must not leave the next test's clicks off.
     */
    @Before
    public void armClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Each test is a new app process: the next one builds its own UserManager on its own app. */
    @After
    public void dropUserManager() {
        ReflectionHelpers.setStaticField(UserManager.class, "mUserManager", null);
    }
}
