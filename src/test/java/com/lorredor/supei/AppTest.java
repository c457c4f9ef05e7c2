package com.lorredor.supei;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
