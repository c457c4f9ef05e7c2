package com.lorredor.supei.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all its rows, for use inside a ScrollView or a list row: it shows every
 * item at full height and leaves scrolling to the parent.
 */
public class ExpanableGridView extends GridView {

    public ExpanableGridView(Context context) {
        super(context);
    }

    public ExpanableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpanableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
