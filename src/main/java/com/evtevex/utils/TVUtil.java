package com.evtevex.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TVUtil {

    private TVUtil() {
    }

    /**
     * Puts the drawable at the left of the text; the other compound drawables stay.
     */
    public static void drawableLeft(TextView textView, int drawableResId) {
        Drawable left = ContextCompat.getDrawable(textView.getContext(), drawableResId);
        Drawable[] drawables = textView.getCompoundDrawables();
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}
