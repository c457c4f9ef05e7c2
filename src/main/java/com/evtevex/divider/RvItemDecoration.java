/*
 * Reserves and paints divider bands for a RecyclerView laid out in one direction. The Builder
 * collects color, thickness in dp, orientation and the first and last flags, and the constructor
 * turns them into pixels and a Paint once. getItemOffsets and onDraw both ask before() and after()
 * for each adapter position, so the space RecyclerView leaves around an item and the band painted
 * into it have the same size.
 */
package com.evtevex.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of a linear RecyclerView: a band of one color between the items, optionally also
 * before the first and after the last. Built with Builder.
 */
public class RvItemDecoration extends RecyclerView.ItemDecoration {

    private final int mWidth;
    private final int mOrientation;
    private final boolean mShowFirst;
    private final boolean mShowLast;
    private final Paint mPaint = new Paint();

    private RvItemDecoration(Builder builder) {
        // Thickness in whole pixels: 1 dp at density 2.75 gives 2.75, rounded to 3; a thickness
        // that rounds to 0 reserves and draws nothing.
        mWidth = Math.round(builder.mWidthDp * builder.mContext.getResources().getDisplayMetrics().density);
        mOrientation = builder.mOrientation;
        mShowFirst = builder.mShowFirst;
        mShowLast = builder.mShowLast;
        // Without a color resource the paint color stays 0, fully transparent, which onDraw takes
        // as a sign to draw nothing, leaving plain gaps.
        mPaint.setColor(builder.mColorResId == 0 ? 0 : ContextCompat.getColor(builder.mContext, builder.mColorResId));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position, such as one being removed, gets no extra space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = before(position);
        int after = after(position, state.getItemCount());
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    /**
     * Only the first item has space before it, and only with showFirstDivider.
     */
    private int before(int position) {
        return position == 0 && mShowFirst ? mWidth : 0;
    }

    /**
     * Every item but the last has a band after it, so one band sits between each pair; with 3
     * items, positions 0 and 1 get it, and position 2 only with showLastDiveder.
     */
    private int after(int position, int count) {
        return position < count - 1 || mShowLast ? mWidth : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Transparent paint or zero thickness: the reserved gaps stay empty.
        if (mPaint.getColor() == 0 || mWidth == 0) {
            return;
        }
        // Uses the same item count as getItemOffsets, so the last-item rule matches the reserved
        // space.
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int before = before(position);
            int after = after(position, count);
            // Translation is added so the bands follow items while they animate.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (mOrientation == RecyclerView.HORIZONTAL) {
                // The band spans the cross axis inside the parent's padding.
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // The band sits just outside the child's margins, in the space getItemOffsets
                // reserved.
                int start = child.getLeft() - lp.leftMargin + tx;
                int end = child.getRight() + lp.rightMargin + tx;
                if (before > 0) {
                    c.drawRect(start - before, top, start, bottom, mPaint);
                }
                if (after > 0) {
                    c.drawRect(end, top, end + after, bottom, mPaint);
                }
            } else {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int start = child.getTop() - lp.topMargin + ty;
                int end = child.getBottom() + lp.bottomMargin + ty;
                if (before > 0) {
                    c.drawRect(left, start - before, right, start, mPaint);
                }
                if (after > 0) {
                    c.drawRect(left, end, right, end + after, mPaint);
                }
            }
        }
    }

    /**
     * Defaults: 1 dp thick, vertical, no color, no band before the first or after the last item.
     */
    public static class Builder {

        private final Context mContext;
        private int mColorResId;
        private float mWidthDp = 1;
        private int mOrientation = RecyclerView.VERTICAL;
        private boolean mShowFirst;
        private boolean mShowLast;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Color resource of the dividers; without it they are empty gaps.
         */
        public Builder bgColor(int colorResId) {
            mColorResId = colorResId;
            return this;
        }

        /**
         * Thickness in dp (default 1).
         */
        public Builder widthDp(float widthDp) {
            mWidthDp = widthDp;
            return this;
        }

        /**
         * The orientation of the list (RecyclerView.VERTICAL, the default, or HORIZONTAL).
         */
        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        /**
         * Also a divider before the first item (default false).
         */
        public Builder showFirstDivider(boolean show) {
            mShowFirst = show;
            return this;
        }

        /**
         * Also a divider after the last item (default false).
         */
        public Builder showLastDiveder(boolean show) {
            mShowLast = show;
            return this;
        }

        public RvItemDecoration createLinear() {
            return new RvItemDecoration(this);
        }
    }
}
