/*
 * Draws five stars for a rate from 0 to 10 held in mRate, with each point being half a star.
 * setRate clamps the value, redraws and notifies the listener on every call. starSize derives the
 * star size from the real view size, and both onDraw and rateAt use it, so drawn stars and touch
 * areas line up. onDraw draws each star empty, then overlays a filled copy, clipped to its left
 * half when the star holds one point. Touches map x to a rate through rateAt, and setRate is
 * called only when that rate differs.
 */
package com.lorredor.supei.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars rating on a 0..10 scale: each star is 2 points, so odd values show a half star.
 * Tapping or dragging over the stars sets the rate; every change is reported to
 * {@link OnRateChangeListener}.
 */
public class StarRatingView extends View {
    private static final int STAR_COUNT = 5;
    private static final int MAX_RATE = STAR_COUNT * 2;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFE0E0E0;

    public interface OnRateChangeListener {
        void onRateChange(int rate);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    /**
     * Used only to measure; drawing uses starSize, which follows the actual dimensions.
     */
    private final float mDefaultStarSize;
    private final float mGap;
    private int mRate;
    private OnRateChangeListener mOnRateChangeListener;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDefaultStarSize = 20 * density;
        mGap = 6 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnRateChangeListener(OnRateChangeListener listener) {
        this.mOnRateChangeListener = listener;
    }

    /**
     * @param rate 0..10, clamped; the listener is told the new value
     */
    public void setRate(int rate) {
        // The listener hears every direct call, even when the value does not change; the touch
        // path checks for a change first.
        mRate = Math.max(0, Math.min(MAX_RATE, rate));
        invalidate();
        if (mOnRateChangeListener != null) {
            mOnRateChangeListener.onRateChange(mRate);
        }
    }

    private float starSize() {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The largest square that fits five stars and four gaps, capped by the height; for
        // example, width 170 and gap 12 give (170 - 48) / 5 = 24.4.
        return Math.max(0, Math.min(contentHeight, (contentWidth - (STAR_COUNT - 1) * mGap) / STAR_COUNT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 5 stars of 20 dp plus 4 gaps of 6 dp make 124 dp, plus padding.
        int width = (int) Math.ceil(STAR_COUNT * mDefaultStarSize + (STAR_COUNT - 1) * mGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mDefaultStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        // The path is rebuilt on each draw because the star size follows the view's size.
        buildStar(size);
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mGap);
            // Points left for star i; for example, rate 7 gives 1 for i = 3 (a half star) and -1
            // for i = 4 (empty).
            int starPoints = mRate - i * 2;
            // Saving the canvas keeps the translate and the half clip limited to this one star.
            int save = canvas.save();
            canvas.translate(left, top);
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStarPath, mPaint);
            if (starPoints > 0) {
                mPaint.setColor(FILL_COLOR);
                if (starPoints == 1) {
                    // The clip is in translated coordinates, so it covers the left half of this
                    // star only.
                    canvas.clipRect(0, 0, size / 2f, size);
                }
                canvas.drawPath(mStarPath, mPaint);
            }
            canvas.restoreToCount(save);
        }
    }

    /**
     * Five-pointed star in a size x size square at the origin.
     */
    private void buildStar(float size) {
        mStarPath.reset();
        float cx = size / 2f;
        // With this shift the top tip sits at 0.05 * size and the lower tips at about 0.95 * size,
        // which leaves equal margins in the square.
        float cy = size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up; even i are outer tips and odd i
            // are inner corners at 40% of the outer radius.
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent (the comment list) from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Down, move and up all set the rate, so dragging slides the value continuously.
                int rate = rateAt(event.getX());
                if (rate != mRate) {
                    setRate(rate);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Half-star steps: a touch on the left half of a star gives an odd rate, on the right half an
     * even one.
     */
    private int rateAt(float x) {
        float size = starSize();
        if (size <= 0) {
            return mRate;
        }
        float span = size + mGap;
        float offset = x - getPaddingLeft();
        // A touch at or left of the first star's edge gives 0.
        if (offset <= 0) {
            return 0;
        }
        int star = (int) (offset / span);
        // Capped at size, so a touch in the gap after a star counts as its right half.
        float inStar = Math.min(offset - star * span, size);
        // For example, size 24 and gap 12 give a span of 36: an offset of 50 gives star 1 and
        // inStar 14, so the rate is 4; an offset of 40 gives inStar 4, so the rate is 3.
        int rate = star * 2 + (inStar <= size / 2f ? 1 : 2);
        // Touches past the last star clamp at 10.
        return Math.max(0, Math.min(MAX_RATE, rate));
    }
}
