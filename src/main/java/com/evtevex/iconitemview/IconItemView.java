/*
 * Builds a horizontal row in code: an optional icon, a label taking the remaining width, and an
 * arrow at the right end. Icon and label come from android:src and android:text; sizes are given
 * in dp and converted to pixels.
 */
package com.evtevex.iconitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevex.widget.ArrowDrawable;

/**
 * A clickable list row: an icon (android:src), a label (android:text) and a ">" at the right end.
 */
public class IconItemView extends LinearLayout {

    public IconItemView(Context context) {
        this(context, null);
    }

    public IconItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        // The 15 dp side padding is applied only when neither side has padding, so padding set in
        // the layout is kept.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), getPaddingTop(), dp(15), getPaddingBottom());
        }
        setClickable(true);

        Drawable icon = null;
        CharSequence text = null;
        if (attrs != null) {
            // Indexes 0 and 1 follow the order of this array.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            icon = a.getDrawable(0);
            text = a.getText(1);
            a.recycle();
        }

        // Without android:src no icon view is added and the label starts at the left padding.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.rightMargin = dp(10);
            addView(iconView, iconParams);
        }

        TextView label = new TextView(context);
        label.setTextColor(0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setText(text);
        // Width 0 with weight 1 lets the label take all space left over, pushing the arrow to the
        // end.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(new ArrowDrawable(0xFF999999, dp(16), dp(1.5f), false));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        // Rounds to whole pixels: at density 2.75, 15 dp gives 41.25, so 41.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
