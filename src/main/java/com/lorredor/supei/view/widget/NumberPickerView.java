/*
 * A vertical wheel picker over the texts from android:entries. A single pixel offset,
 * mScrollOffset, decides which entry sits in the middle. Dragging changes the offset directly. A
 * release then flings it with the OverScroller, steps it after a tap, or settles it with a short
 * animation. computeScroll feeds each scroller position back into the offset and aligns the wheel
 * if a fling stops between two entries. getValue derives the index from the offset on demand.
 * onSizeChanged recomputes the row height from the real height and keeps the same entry centred.
 */
package com.lorredor.supei.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Wheel picker over a list of texts, given in the layout with android:entries (a string-array).
 * Drag or fling it vertically; it settles with one entry in the middle, and {@link #getValue()} is
 * that entry's index in the array.
 */
public class NumberPickerView extends View {
    /**
     * onMeasure asks for 40 dp per visible row, and onSizeChanged divides the actual inner height
     * by this count.
     */
    private static final int SHOWN_COUNT = 5;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private CharSequence[] mDisplayedValues = new CharSequence[0];
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This scroller drives both flings and settle animations; each ACTION_DOWN and each resize
     * stops it at once.
     */
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * The tracker is obtained on the first touch event and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Holds the last computed index. It is refreshed only in getValue while mItemHeight > 0, so it
     * stays 0 before the first layout.
     */
    private int mValue;
    /**
     * Stays 0 until the first onSizeChanged; until then drawing and touch handling are skipped.
     */
    private float mItemHeight;
    /**
     * Scroll position in px; entry i is in the middle when it equals i * mItemHeight.
     */
    private int mScrollOffset;
    private float mLastY;
    private float mDownY;
    /**
     * Set only once the finger moves farther than the touch slop from the down point; on release
     * it separates a tap from a drag.
     */
    private boolean mDragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(DIVIDER_COLOR);
        mDividerPaint.setStrokeWidth(density);
        // Entries come only from android:entries. Without that attribute the array stays empty,
        // and the view draws nothing and passes touches to View.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                mDisplayedValues = entries;
            }
        }
    }

    /**
     * @return index of the entry in the middle of the wheel
     */
    public int getValue() {
        if (mItemHeight > 0) {
            // Rounds to the nearest row. For example, with 80 px rows an offset of 170 gives
            // 2.125, which rounds to 2.
            mValue = clampIndex(Math.round(mScrollOffset / mItemHeight));
        }
        return mValue;
    }

    private int clampIndex(int index) {
        // With an empty array the upper bound is -1, and the outer max then yields 0.
        return Math.max(0, Math.min(mDisplayedValues.length - 1, index));
    }

    private int maxScroll() {
        // The last entry is centred at (n-1) * mItemHeight; for example, 10 entries of 80 px give
        // 720.
        return (int) (Math.max(0, mDisplayedValues.length - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Five rows of 40 dp; at density 3 that is 600 px plus the padding.
        int height = (int) (SHOWN_COUNT * 40 * density) + getPaddingTop() + getPaddingBottom();
        int width = (int) (80 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The index is read while mItemHeight still has its old value, so the same entry stays
        // centred at the new row height. The scroller is stopped so it cannot pull the offset
        // toward positions on the old scale.
        int value = getValue();
        mScroller.forceFinished(true);
        // For example, a 600 px inner height gives 120 px rows.
        mItemHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SHOWN_COUNT;
        mScrollOffset = (int) (value * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemHeight <= 0 || mDisplayedValues.length == 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float baseTextSize = mItemHeight * 0.45f;
        // floor and ceil widen the range by half the view height on each side, so every row that
        // might be visible is drawn; for example, offset 240, centerY 300 and 120 px rows give
        // floor(-0.5) = -1, clamped to 0, and ceil(4.5) = 5.
        int first = clampIndex((int) Math.floor((mScrollOffset - centerY) / mItemHeight));
        int last = clampIndex((int) Math.ceil((mScrollOffset + centerY) / mItemHeight));
        for (int i = first; i <= last; i++) {
            // Equals centerY exactly when mScrollOffset is i * mItemHeight.
            float itemCenter = centerY + i * mItemHeight - mScrollOffset;
            // Distance from the middle, scaled by half the wheel (2.5 rows) and capped at 1; a row
            // 2 rows away gets 0.8.
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / (mItemHeight * SHOWN_COUNT / 2f));
            // Text shrinks toward 75% and alpha fades toward 40% at the edge. At a distance of 0.8
            // the size factor is 0.8 and the alpha is (int) 132.6 = 132.
            mTextPaint.setTextSize(baseTextSize * (1f - 0.25f * distance));
            mTextPaint.setColor(Math.abs(itemCenter - centerY) < mItemHeight / 2f ? SELECTED_COLOR : NORMAL_COLOR);
            // The alpha must be set after setColor, because setColor replaces it.
            mTextPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically on
            // itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mDisplayedValues[i].toString(), centerX, baseline, mTextPaint);
        }
        // The two dividers frame the middle row, one row tall.
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisplayedValues.length == 0 || mItemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger up lowers y, so the offset grows and later entries come
                    // into the middle; scrollWheelTo clamps the result.
                    scrollWheelTo((int) (mScrollOffset - (y - mLastY)));
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Velocity in px per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (mDragging && Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because a downward finger lowers the offset. The
                    // fling is bounded to 0..maxScroll, and computeScroll aligns wherever it
                    // stops.
                    mScroller.fling(0, mScrollOffset, 0, -velocity, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                } else if (!mDragging) {
                    // A tap above or below the middle moves that entry into the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // For example, a tap 130 px below the middle with 120 px rows gives
                    // round(1.08) = 1, which moves to the next entry.
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    settleTo(clampIndex(getValue() + steps));
                    performClick();
                } else {
                    // A drag released too slowly to fling snaps to the nearest entry.
                    settleTo(getValue());
                }
                releaseVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also snaps to the nearest entry, so the wheel never rests
                // between two rows.
                settleTo(getValue());
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void scrollWheelTo(int offset) {
        // Every position is clamped here, including the scroller's positions passed in from
        // computeScroll.
        mScrollOffset = Math.max(0, Math.min(maxScroll(), offset));
        invalidate();
    }

    private void settleTo(int index) {
        // Starts a 200 ms animation from the current offset. postInvalidateOnAnimation then
        // triggers the draw pass that calls computeScroll.
        int target = (int) (index * mItemHeight);
        mScroller.startScroll(0, mScrollOffset, 0, target - mScrollOffset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is over, which ends the redraw
        // loop.
        if (mScroller.computeScrollOffset()) {
            scrollWheelTo(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                // Also runs after a settle ends. The offset then already equals the target, so no
                // new animation starts.
                alignIfNeeded();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * After a fling ends between two entries, moves the nearest one into the middle.
     */
    private void alignIfNeeded() {
        // Uses the same truncated value that settleTo aims at, so a finished settle compares equal
        // here.
        int target = (int) (getValue() * mItemHeight);
        if (target != mScrollOffset) {
            settleTo(getValue());
        }
    }
}
