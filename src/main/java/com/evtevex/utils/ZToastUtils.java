package com.evtevex.utils;

import android.widget.Toast;

import com.evtevex.presenter.BaseApp;

public class ZToastUtils {

    private ZToastUtils() {
    }

    /**
     * A short toast on the application context.
     */
    public static void showToast(String message) {
        Toast.makeText(BaseApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
