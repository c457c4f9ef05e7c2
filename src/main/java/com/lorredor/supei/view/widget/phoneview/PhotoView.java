package com.lorredor.supei.view.widget.phoneview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;


/**
 * An ImageView for the full-screen viewer that can be zoomed once enable() is called: pinch to zoom
 * (1x to 4x), double-tap to switch between 1x and 2x at the tapped point, drag to pan while zoomed.
 * The zoom is a Matrix applied on top of whatever the scale type draws, so FIT_CENTER etc. keep
 * working. While zoomed the parent (the ViewPager) does not take the touches, so dragging pans
 * instead of paging.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mZoom = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private boolean mZoomEnabled;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                mZoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    mZoom.reset();
                } else {
                    mZoom.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1f) {
                    return false;
                }
                mZoom.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }
        });
    }

    /** Turns pinch/double-tap zoom on and starts again from 1x (the view may be a reused page). */
    public void enable() {
        mZoomEnabled = true;
        mZoom.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(mZoom);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private float getScale() {
        mZoom.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed picture in view: an axis on which it is smaller than the view is centred,
     * otherwise its edges may not come inside the view's edges. Then redraws.
     */
    private void applyZoom() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                getImageMatrix().mapRect(mRect);
                mRect.offset(getPaddingLeft(), getPaddingTop());
            } else {
                // No size of its own (e.g. a colour): it fills the view.
                mRect.set(0, 0, getWidth(), getHeight());
            }
            mZoom.mapRect(mRect);
            float dx = correction(mRect.left, mRect.right, getWidth());
            float dy = correction(mRect.top, mRect.bottom, getHeight());
            mZoom.postTranslate(dx, dy);
        }
        invalidate();
    }

    private static float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
