/*
 * Static wrappers over resource lookups; each returns what the platform call returns for the given
 * id.
 */
package com.evtevex.utils;

import androidx.core.content.ContextCompat;

import com.evtevex.presenter.BaseApp;

/**
 * Reads resources through the application context (BaseApp), so no Context is passed.
 */
public class UIUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private UIUtils() {
    }

    /**
     * Returns an ARGB int resolved with the application context, not an activity's theme.
     */
    public static int getColor(int colorResId) {
        return ContextCompat.getColor(BaseApp.getAppContext(), colorResId);
    }

    /**
     * Rounds the dimension to whole pixels and gives at least 1 for any nonzero size.
     */
    public static int getDimensionPixelSize(int dimenResId) {
        return BaseApp.getAppContext().getResources().getDimensionPixelSize(dimenResId);
    }

    public static String getString(int stringResId) {
        return BaseApp.getAppContext().getString(stringResId);
    }

    public static String[] getStringArray(int arrayResId) {
        return BaseApp.getAppContext().getResources().getStringArray(arrayResId);
    }
}
