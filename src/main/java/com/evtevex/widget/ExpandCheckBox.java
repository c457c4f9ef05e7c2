package com.evtevex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box whose whole (larger) area toggles it: a tap anywhere on this layout checks or
 * unchecks the box. The box sits in the middle, or at the start when it has a label
 * (android:text).
 */
public class ExpandCheckBox extends FrameLayout {

    public interface OnBoxCheckedChangeListener {
        void onBoxCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    private final AppCompatCheckBox mCheckBox;
    private OnBoxCheckedChangeListener mListener;
    /**
     * Set while setSimpleChecked changes the state, so the listener is not told.
     */
    private boolean mSilent;

    public ExpandCheckBox(Context context) {
        this(context, null);
    }

    public ExpandCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCheckBox = new AppCompatCheckBox(context);
        CharSequence text = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            text = a.getText(0);
            a.recycle();
        }
        mCheckBox.setText(text);
        // Taps go to this layout, which toggles the box.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mSilent && mListener != null) {
                mListener.onBoxCheckedChanged(buttonView, isChecked);
            }
        });
        int gravity = text == null ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START;
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        mCheckBox.toggle();
        return super.performClick();
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * Changes the state; the listener hears of a change.
     */
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * Changes the state without telling the listener (for showing data).
     */
    public void setSimpleChecked(boolean checked) {
        mSilent = true;
        mCheckBox.setChecked(checked);
        mSilent = false;
    }

    public void setOnBoxCheckedChangeListener(OnBoxCheckedChangeListener listener) {
        mListener = listener;
    }
}
