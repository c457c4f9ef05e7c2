/*
 * Activity subclass that only supplies 0 as its layout resource id.
 */
package com.lorredor.supei.view.activity;

import com.lorredor.supei.view.base.SuPeiActivity;

public class PictureActivity extends SuPeiActivity {


    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
