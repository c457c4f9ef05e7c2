/*
 * Supplies the about-page layout id through getLayoutResId; onCreate only calls through to the
 * base activity.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;

import com.lorredor.supei.R;
import com.lorredor.supei.view.base.SuPeiActivity;

/**
 * 关于页面
 */

public class AboutSupeiActivity extends SuPeiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_supei;
    }
}
