/*
 * Places overlapping avatars in two passes that must agree. onMeasure adds up the visible
 * children's widths, subtracts each later child's overlap and adds padding. onLayout walks the
 * same children with the same skip-GONE and overlap rules, moving an x cursor.
 */
package com.lorredor.supei.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of participant avatars: children are laid out left to right, each one overlapping the one
 * before by a third of its width, vertically centred.
 */
public class AvatarRowLayout extends ViewGroup {

    public AvatarRowLayout(Context context) {
        super(context);
    }

    public AvatarRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The overlap is taken from the child being placed, not from the one before it, and uses
     * integer division: a 100 px avatar overlaps by 33 px.
     */
    private static int overlap(View child) {
        return child.getMeasuredWidth() / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example: three visible 90 px children give 90 + 60 + 60 = 210 px before padding.
            width += child.getMeasuredWidth() - (first ? 0 : overlap(child));
            height = Math.max(height, child.getMeasuredHeight());
            first = false;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize takes the exact size under EXACTLY and caps the summed size at the parent's
        // limit under AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!first) {
                x -= overlap(child);
            }
            // A child taller than the content area gets a negative offset and starts above the top
            // padding.
            int top = getPaddingTop() + (contentHeight - child.getMeasuredHeight()) / 2;
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            first = false;
        }
    }
}
