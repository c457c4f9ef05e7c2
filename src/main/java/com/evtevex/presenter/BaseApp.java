package com.evtevex.presenter;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the library. It keeps the application context for the static helpers
 * (UIUtils, ZToastUtils), which take no Context argument.
 */
public class BaseApp extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        initDevelopMode();
    }

    /**
     * Called at the end of onCreate to choose the development mode (server, logging). Nothing
     * to do here; apps override it.
     */
    protected void initDevelopMode() {
    }

    /**
     * The application context, set in onCreate; null before it.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
