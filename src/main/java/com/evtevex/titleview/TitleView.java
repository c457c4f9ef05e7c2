/*
 * Builds a title bar in code inside a RelativeLayout: a 48dp back button aligned left, a centred
 * single-line title and a horizontal container aligned right. The constructor creates all three
 * children, then copies android:text from the layout attributes into the title. A tap on the back
 * button unwraps the view's context until it reaches an Activity and finishes it; nothing happens
 * when no Activity is found.
 */
package com.evtevex.titleview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtevex.widget.ArrowDrawable;

/**
 * A title bar: a back button on the left that finishes the activity, the title in the middle
 * (android:text in the layout, or setTitleText) and room on the right for views added with
 * addRightView.
 */
public class TitleView extends RelativeLayout {

    /**
     * Shared by the back arrow and the title text, so both draw in the same dark grey.
     */
    private static final int TEXT_COLOR = 0xFF333333;

    private final TextView mTitleText;
    private final LinearLayout mRightLayout;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: at density 2 this makes the bar at least 96 pixels high.
        setMinimumHeight(dp(48));

        ImageView back = new ImageView(context);
        back.setScaleType(ImageView.ScaleType.CENTER);
        // A left-pointing chevron 20dp square with a 2dp stroke, centred in the 48dp button.
        back.setImageDrawable(new ArrowDrawable(TEXT_COLOR, dp(20), dp(2), true));
        back.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        LayoutParams backParams = new LayoutParams(dp(48), dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(TEXT_COLOR);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setSingleLine(true);
        mTitleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not in the space between the back button and the
        // right views.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Keeps 15dp between the last right view and the bar's right edge.
        mRightLayout.setPadding(0, 0, dp(15), 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);

        if (attrs != null) {
            // Only android:text is read; getText(0) returns null when the attribute is absent, and
            // the title then stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                mTitleText.setText(title);
            }
        }
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    /**
     * Adds a view (e.g. a text button) at the right end, after those added before.
     */
    public void addRightView(View view) {
        mRightLayout.addView(view);
    }

    private static Activity findActivity(Context context) {
        // A view's context can be a wrapper such as a theme wrapper around the activity. The loop
        // follows getBaseContext until it meets an Activity, and stops with null once a context is
        // not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; e.g. 20dp at density 2.625 is 52.5 and gives 53.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
