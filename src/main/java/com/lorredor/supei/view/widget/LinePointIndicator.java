/*
 * Draws one rounded mark per page in a single row, centred inside the padding: the current page as
 * a wider bar and the rest as round dots. setCount and setCurrent only store values and request a
 * redraw. onMeasure and onDraw both size the row with contentWidth, so the measured width matches
 * what is drawn.
 */
package com.lorredor.supei.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page, the current page drawn as a short line.
 */
public class LinePointIndicator extends View {
    private static final int NORMAL_COLOR = 0xFFD8D8D8;
    private static final int SELECTED_COLOR = 0xFFFF6A00;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Sizes are fixed in dp when the view is built: 6 dp dots, a 16 dp bar for the current page
     * and 6 dp gaps.
     */
    private final float mDotSize;
    private final float mLineWidth;
    private final float mGap;

    private int mCount;
    private int mCurrent;

    public LinePointIndicator(Context context) {
        this(context, null);
    }

    public LinePointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotSize = 6 * density;
        mLineWidth = 16 * density;
        mGap = 6 * density;
    }

    public void setCount(int count) {
        mCount = Math.max(count, 0);
        // If the count shrinks to or below the selected index, the selection returns to the first
        // page; with a count of 0 it is also set to 0.
        if (mCurrent >= mCount) {
            mCurrent = 0;
        }
        invalidate();
    }

    public void setCurrent(int current) {
        // Indexes out of range are ignored and leave the selection unchanged; while the count is 0
        // every index is ignored.
        if (current < 0 || current >= mCount) {
            return;
        }
        mCurrent = current;
        invalidate();
    }

    private float contentWidth() {
        if (mCount == 0) {
            return 0;
        }
        // The row is one bar plus count-1 dots, each dot with one gap; for example, 4 pages at
        // density 2 give 32 + 3 * (12 + 12) = 104 px.
        return mLineWidth + (mCount - 1) * (mDotSize + mGap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is rounded up so a fractional row width is never cut short; resolveSize lets
        // the parent's spec override it.
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mDotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // When the inner width is smaller than the row, this offset is negative and the row
        // overflows both sides equally.
        float x = getPaddingLeft() + (innerWidth - contentWidth()) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mDotSize) / 2f;
        // A radius of half the dot height makes the dots circles and gives the bar rounded ends.
        float radius = mDotSize / 2f;
        for (int i = 0; i < mCount; i++) {
            float width = i == mCurrent ? mLineWidth : mDotSize;
            mPaint.setColor(i == mCurrent ? SELECTED_COLOR : NORMAL_COLOR);
            mRect.set(x, top, x + width, top + mDotSize);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            x += width + mGap;
        }
    }
}
