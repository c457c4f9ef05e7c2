package com.evtevex.crease;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number stepper: "-", the number and "+", kept between minNum and maxNum. The number can also
 * be typed in. Changes made by the user are reported to the OnCreaseChangeListener; setNum,
 * setMinNum and setMaxNum are not.
 */
public class CreaseView extends LinearLayout {

    public interface OnCreaseChangeListener {
        /**
         * @param view this CreaseView
         * @param num  the new number
         */
        void onCreasedChanged(View view, int num);
    }

    private final TextView mDecreaseText;
    private final TextView mIncreaseText;
    private final EditText mNumText;
    private int mMinNum = 1;
    private int mMaxNum = Integer.MAX_VALUE;
    private int mNum = 1;
    private OnCreaseChangeListener mListener;
    /**
     * Set while the number text is written from code, so the text watcher ignores it.
     */
    private boolean mSettingText;

    public CreaseView(Context context) {
        this(context, null);
    }

    public CreaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_crease_view, this, true);
        mDecreaseText = findViewById(R.id.tv_decrease);
        mIncreaseText = findViewById(R.id.tv_increase);
        mNumText = findViewById(R.id.tv_num);

        // Attributes given in the layout; each one that is not there keeps the look of
        // layout_crease_view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CreaseView);
        if (a.hasValue(R.styleable.CreaseView_buttonTextColor)) {
            ColorStateList color = a.getColorStateList(R.styleable.CreaseView_buttonTextColor);
            mDecreaseText.setTextColor(color);
            mIncreaseText.setTextColor(color);
        }
        if (a.hasValue(R.styleable.CreaseView_decreaseIcon)) {
            setIcon(mDecreaseText, a.getDrawable(R.styleable.CreaseView_decreaseIcon));
        }
        if (a.hasValue(R.styleable.CreaseView_increaseIcon)) {
            setIcon(mIncreaseText, a.getDrawable(R.styleable.CreaseView_increaseIcon));
        }
        if (a.hasValue(R.styleable.CreaseView_numBackground)) {
            mNumText.setBackground(a.getDrawable(R.styleable.CreaseView_numBackground));
        }
        if (a.hasValue(R.styleable.CreaseView_numColor)) {
            mNumText.setTextColor(a.getColorStateList(R.styleable.CreaseView_numColor));
        }
        if (a.hasValue(R.styleable.CreaseView_numEditable)) {
            boolean editable = a.getBoolean(R.styleable.CreaseView_numEditable, true);
            mNumText.setFocusable(editable);
            mNumText.setFocusableInTouchMode(editable);
            mNumText.setCursorVisible(editable);
        }
        a.recycle();

        findViewById(R.id.ll_decrease).setOnClickListener(v -> changeByUser(mNum - 1));
        findViewById(R.id.ll_increase).setOnClickListener(v -> changeByUser(mNum + 1));
        mNumText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSettingText || s.length() == 0) {
                    // An emptied field waits for the next digit.
                    return;
                }
                int typed;
                try {
                    typed = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Too many digits for an int.
                    typed = mMaxNum;
                }
                changeByUser(typed);
            }
        });
        showNum();
    }

    private static void setIcon(TextView button, Drawable icon) {
        button.setText(null);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    /**
     * Clamps the number to the range, shows it and reports it if it changed.
     */
    private void changeByUser(int num) {
        int clamped = clamp(num);
        boolean changed = clamped != mNum;
        mNum = clamped;
        if (clamped != num || changed) {
            showNum();
        }
        if (changed && mListener != null) {
            mListener.onCreasedChanged(this, mNum);
        }
    }

    private int clamp(int num) {
        return Math.max(mMinNum, Math.min(mMaxNum, num));
    }

    private void showNum() {
        String text = String.valueOf(mNum);
        if (!text.equals(mNumText.getText().toString())) {
            mSettingText = true;
            mNumText.setText(text);
            mNumText.setSelection(text.length());
            mSettingText = false;
        }
    }

    public int getMinNum() {
        return mMinNum;
    }

    /**
     * Sets the lowest number; a number below it is raised to it.
     */
    public void setMinNum(int minNum) {
        mMinNum = minNum;
        mNum = clamp(mNum);
        showNum();
    }

    public int getNum() {
        return mNum;
    }

    /**
     * Shows the number, kept within minNum and maxNum.
     */
    public void setNum(int num) {
        mNum = clamp(num);
        showNum();
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    /**
     * Sets the highest number; a number above it is lowered to it.
     */
    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        mNum = clamp(mNum);
        showNum();
    }

    public void setOnCreaseChangeListener(OnCreaseChangeListener listener) {
        mListener = listener;
    }
}
