/*
 * Draws a chevron as an open path of two stroked lines. The path is rebuilt in onBoundsChange, so
 * it scales to whatever bounds the host view gives it. draw only strokes that path with the paint
 * set up in the constructor. Alpha and color filter changes go to the same paint and trigger a
 * redraw.
 */
package com.evtevex.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A stroked chevron ("<" or ">") for the library's views, drawn in code so they need no
 * resources.
 */
public class ArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final boolean mPointsLeft;
    private final int mSize;

    /**
     * @param sizePx   intrinsic width and height
     * @param strokePx line width
     */
    public ArrowDrawable(int color, int sizePx, float strokePx, boolean pointsLeft) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokePx);
        // Round caps and join give rounded line ends and a rounded tip.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mSize = sizePx;
        mPointsLeft = pointsLeft;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The chevron is half as wide as it is high, centred in the bounds.
        float h = Math.min(bounds.width(), bounds.height()) * 0.7f;
        // Example: 40x40 bounds give h 28 and w 14. Pointing left, the tip is at x 13 and both
        // ends at x 27, running from y 6 to y 34.
        float w = h / 2;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float tipX = mPointsLeft ? cx - w / 2 : cx + w / 2;
        float endX = mPointsLeft ? cx + w / 2 : cx - w / 2;
        // Reset drops the path of the previous bounds before the new one is traced.
        mPath.reset();
        mPath.moveTo(endX, cy - h / 2);
        mPath.lineTo(tipX, cy);
        mPath.lineTo(endX, cy + h / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        // Until bounds are first set, the path is empty and nothing is drawn.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since the thin stroke leaves most of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
