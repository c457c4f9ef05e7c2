package com.lorredor.supei.view.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's flow layout: the library's tag flow layout under the name the app's TagAdapter and
 * listeners use for the parent.
 */
public class FlowLayout extends com.evtevex.flowlayout.TagFlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
