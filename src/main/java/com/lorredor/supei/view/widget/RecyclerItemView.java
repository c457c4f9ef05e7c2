package com.lorredor.supei.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to reveal its buttons (e.g. delete). Its single child is a horizontal
 * row whose first part is as wide as the screen; whatever is beyond that is the menu. A swipe over
 * half the menu width opens it, anything less closes it again.
 */
public class RecyclerItemView extends HorizontalScrollView {

    public interface onSlidingButtonListener {
        /**
         * The menu of this row (the view passed) has opened.
         */
        void onMenuIsOpen(View view);

        /**
         * A touch started or moves on this row.
         */
        void onDownOrMove(RecyclerItemView slidingButtonView);
    }

    private onSlidingButtonListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private boolean mOpen;

    public RecyclerItemView(Context context) {
        this(context, null);
    }

    public RecyclerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(onSlidingButtonListener listener) {
        this.mListener = listener;
    }

    /**
     * Width of the part beyond the row's visible width.
     */
    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !mOpen) {
            // A reused row starts closed.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here, before any child, so the listener hears of touches that land on the row's
        // own buttons too, and a drag taken over from a child still knows where it started.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                super.onTouchEvent(ev);
                if (!mMoved) {
                    // A tap, not a swipe: the row's click listener gets it.
                    performClick();
                } else {
                    changeScrollX();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                changeScrollX();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Opens or closes the menu, by how far it has been pulled out.
     */
    private void changeScrollX() {
        int menuWidth = menuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            mOpen = true;
            if (mListener != null) {
                mListener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
            mOpen = false;
        }
    }

    @Override
    public void fling(int velocityX) {
        // No free fling: the row always ends fully open or fully closed.
    }

    public void closeMenu() {
        if (!mOpen && getScrollX() == 0) {
            return;
        }
        smoothScrollTo(0, 0);
        mOpen = false;
    }
}
