package com.lorredor.supei.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a tap on a page (not a swipe) through {@link OnChildClickListener}
 * with the index of the page tapped.
 */
public class MyViewPager extends ViewPager {

    public interface OnChildClickListener {
        void onChildClick(int position);
    }

    private OnChildClickListener mOnChildClickListener;
    private final GestureDetector mTapDetector;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnChildClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    mOnChildClickListener.onChildClick(pageAt(e.getX()));
                }
                return false;
            }
        });
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.mOnChildClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched here so taps are seen even when the page's own views consume the touch.
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Page under the x coordinate: the current page, or a neighbour when pages narrower than the
     * pager (page margin, page width) show part of it.
     */
    private int pageAt(float x) {
        int current = getCurrentItem();
        int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (pageWidth <= 0) {
            return current;
        }
        float pageSpan = pageWidth * getAdapter().getPageWidth(current) + getPageMargin();
        float left = getPaddingLeft();
        int offset = (int) Math.floor((x - left) / pageSpan);
        int position = current + offset;
        if (position < 0) {
            position = 0;
        } else if (position >= getAdapter().getCount()) {
            position = getAdapter().getCount() - 1;
        }
        return position;
    }
}
