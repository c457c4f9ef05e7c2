package com.lorredor.supei.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with rounded corners. The corner radii (px) are set with {@link #setRids(float[])}.
 */
public class ConnerImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Eight values, x and y radius of the top-left, top-right, bottom-right and bottom-left corners.
     */
    private float[] mRids = new float[8];

    public ConnerImageView(Context context) {
        super(context);
    }

    public ConnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param rids eight radii in px, as for {@link Path#addRoundRect(RectF, float[], Path.Direction)}
     */
    public void setRids(float[] rids) {
        if (rids == null || rids.length < 8) {
            return;
        }
        mRids = rids.clone();
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        mClipPath.addRoundRect(mRect, mRids, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
