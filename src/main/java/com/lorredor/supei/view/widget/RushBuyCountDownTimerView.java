package com.lorredor.supei.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown shown as "HH:MM:SS" (with "N天 " in front while days remain). Set the time with
 * {@link #setTime(long, long, long, long)}, then {@link #start()}; it ticks once a second and
 * stops at 00:00:00.
 */
public class RushBuyCountDownTimerView extends AppCompatTextView {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mRemainSeconds;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRemainSeconds > 0) {
                mRemainSeconds--;
            }
            showTime();
            if (mRemainSeconds > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                mRunning = false;
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the time left; shown at once, counting starts with {@link #start()}.
     */
    public void setTime(long day, long hour, long minute, long second) {
        mRemainSeconds = Math.max(0, ((day * 24 + hour) * 60 + minute) * 60 + second);
        showTime();
    }

    public void start() {
        stop();
        if (mRemainSeconds > 0) {
            mRunning = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        long day = mRemainSeconds / (24 * 60 * 60);
        long hour = (mRemainSeconds % (24 * 60 * 60)) / (60 * 60);
        long minute = (mRemainSeconds % (60 * 60)) / 60;
        long second = mRemainSeconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        setText(day > 0 ? day + "天 " + time : time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps mRunning so a re-attached view goes on counting.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
