/*
 * Places children in rows: each child goes right of the previous one until the next would pass the
 * width inside the padding, then a new row starts below the tallest child of the row before.
 * onMeasure and onLayout run the same wrapping walk over visible children, the first to size the
 * layout and set the overflow flag, the second to position children from their measured sizes. A
 * line limit, set by subclasses, cuts off every child after the last allowed row.
 */
package com.evtevex.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit in
 * the width. Children keep their margins. Subclasses may limit the number of lines; children
 * that fall beyond the limit are not shown.
 */
public class FlowLayout extends ViewGroup {

    private int mMaxLines = Integer.MAX_VALUE;
    private boolean mOverFlow;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setMaxLines(int maxLines) {
        // Layout is requested only on a real change, since the limit alters measurement.
        if (mMaxLines != maxLines) {
            mMaxLines = maxLines;
            requestLayout();
        }
    }

    protected int getMaxLines() {
        return mMaxLines;
    }

    /**
     * Whether the last measure left children out because of the line limit.
     */
    protected boolean isOverFlow() {
        return mOverFlow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child fits, so all stay on one row.
        int lineLimit = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int usedWidth = 0;
        int usedHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 0;
        mOverFlow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full spec with no width used, so a child may be
            // as wide as a whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap only when the row already holds something, so a child wider than the row starts
            // a row alone instead of leaving an empty one. With room 300 and children 120 wide,
            // the third makes 360 and moves down.
            if (lineWidth > 0 && lineWidth + childWidth > lineLimit) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            // lines counts finished rows, so reaching the limit means this child would start a row
            // past it; a limit of 0 shows nothing. Later children are not measured.
            if (lines >= mMaxLines) {
                mOverFlow = true;
                break;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Adds the last, unfinished row; after the break it was reset to zero and adds nothing.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        // resolveSize keeps the content size within an AT_MOST or EXACTLY spec.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineLimit = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > lineLimit) {
                y += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            if (lines >= mMaxLines) {
                // Beyond the line limit: laid out empty, so not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The child's left and top margins shift it inside a slot that includes its margins.
            int left = x + lineWidth + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Together with the generate methods this gives every child MarginLayoutParams, which the
     * casts in onMeasure and onLayout rely on.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
