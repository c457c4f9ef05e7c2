/*
 * Keeps the scroll position in mCurrentX and rebuilds the window of attached children on each
 * layout pass. Drags and fling steps only change mCurrentX or the scroller and then request a
 * layout. onLayout clamps the position, drops children outside the viewport, adds items on either
 * side and positions them back to back. Removed views go into per-view-type queues, and obtainView
 * offers them to the adapter as convertView. A data change sets a flag, so the next layout
 * rebuilds from item 0 and keeps the scroll position.
 */
package com.lorredor.supei.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * List that lays its items out in one horizontal row and scrolls sideways (drag and fling).
 * Items are as wide as they measure themselves and as high as the list; only the visible ones
 * are attached, and views that scroll out are given back to the adapter for reuse. A tap on an
 * item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * One queue per adapter view type, indexed by getItemViewType. The queues are created in
     * setAdapter, so there are none while no adapter is set.
     */
    private final List<LinkedList<View>> mRecycledViews = new ArrayList<>();

    /**
     * Scroll position in px from the left edge of item 0.
     */
    private int mCurrentX;
    /**
     * Largest scroll position; known once the last item has been laid out.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Adapter position of the first attached child; the children are the items from there on.
     */
    private int mFirstPosition;
    /**
     * Left edge of the first attached child, in the same coordinates as mCurrentX.
     */
    private int mDisplayOffset;
    /**
     * Set by the data observer. The next onLayout clears all children and fills again from item 0.
     */
    private boolean mDataChanged;
    /**
     * True once a gesture has become a horizontal drag. It makes onInterceptTouchEvent take the
     * stream from the items, and it is reset on up or cancel.
     */
    private boolean mDragging;
    /**
     * Whether an item view consumed the last ACTION_DOWN. onSingleTapUp reads it so that an item
     * does not receive two clicks.
     */
    private boolean mChildTookDown;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // Unlike onChanged, an invalidated data set also sends the list back to its start.
            mCurrentX = 0;
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted once per frame while the scroller runs, so that the next onLayout reads the
     * scroller's new position.
     */
    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so it can no longer trigger layouts on this
        // list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mCurrentX = 0;
        mScroller.forceFinished(true);
        // The children are cleared and then the queues are emptied, so no view from the previous
        // adapter is handed to the new one.
        clearChildren();
        mRecycledViews.clear();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
                mRecycledViews.add(new LinkedList<View>());
            }
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // This list has no selection.
    }

    private void clearChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is always item mFirstPosition + i, which gives recycle the position whose
            // type it needs.
            recycle(mFirstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        mFirstPosition = 0;
        mDisplayOffset = 0;
        // The end is unknown again until fillItems reaches the last item.
        mMaxX = Integer.MAX_VALUE;
    }

    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View convertView = null;
        // A type outside the queue range, such as a negative one, gets no reused view.
        if (type >= 0 && type < mRecycledViews.size()) {
            convertView = mRecycledViews.get(type).poll();
        }
        return mAdapter.getView(position, convertView, this);
    }

    private void recycle(int position, View view) {
        // A position at or past the current count is dropped, because its type can no longer be
        // asked for after the data shrank.
        if (mAdapter == null || position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        if (type >= 0 && type < mRecycledViews.size()) {
            mRecycledViews.get(type).offer(view);
        }
    }

    private LayoutParams paramsOf(View child) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Only the width is read from these params. The height comes from the spec passed to
            // measureChild.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    private void measureChild(View child, int heightSpec) {
        LayoutParams params = paramsOf(child);
        // A fixed positive width (120 gives EXACTLY 120) is used as it is. wrap_content,
        // match_parent and 0 all let the item choose its own width.
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Wrap content: as high as the first item.
            View child = obtainView(0);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // The probe view goes back into its queue, so the first layout can reuse it.
            recycle(0, child);
            if (heightMode == MeasureSpec.AT_MOST) {
                // Under AT_MOST the first item's height is capped at the parent's limit.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private int visibleWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // changed is true when this view's own bounds moved or resized, and that invalidates every
        // measured child.
        if (mDataChanged || changed) {
            // Built again from item 0; the scroll position is kept as far as the new data allows.
            mDataChanged = false;
            clearChildren();
        }
        // Advances a running fling and takes its current position.
        if (mScroller.computeScrollOffset()) {
            mCurrentX = mScroller.getCurrX();
        }
        layoutItems();
        if (mCurrentX > mMaxX) {
            // The end turned out nearer than the scroll position.
            mScroller.forceFinished(true);
            // The second pass clamps mCurrentX to the newly found mMaxX and fills any gap that
            // opens on the left.
            layoutItems();
        }
        if (!mScroller.isFinished()) {
            // Another layout on the next frame keeps the fling moving. The loop ends when the
            // scroller finishes or is forced to stop.
            postOnAnimation(mFlingStep);
        }
    }

    private void layoutItems() {
        // Keeps mCurrentX between 0 and mMaxX. While mMaxX is still Integer.MAX_VALUE, only the
        // lower bound applies.
        mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
        // Hidden children are removed before filling, so fillItems measures only what is still in
        // view. They are removed again after, because fillItems may lower mCurrentX.
        removeHiddenItems();
        fillItems();
        removeHiddenItems();
        // Example: with mDisplayOffset 300 and mCurrentX 340, the first child starts 40 px left of
        // the left padding.
        int x = getPaddingLeft() + mDisplayOffset - mCurrentX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void fillItems() {
        // Every item gets exactly the list's content height, whatever its own params say.
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        int count = mAdapter.getCount();
        int rightEdge = mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            rightEdge += getChildAt(i).getMeasuredWidth();
        }
        int position = mFirstPosition + getChildCount();
        // Adds items on the right until the viewport's right edge, mCurrentX + visibleWidth, is
        // covered or the data runs out.
        while (rightEdge < mCurrentX + visibleWidth() && position < count) {
            View child = obtainView(position);
            addViewInLayout(child, -1, paramsOf(child), true);
            measureChild(child, heightSpec);
            rightEdge += child.getMeasuredWidth();
            position++;
        }
        if (position >= count) {
            // Reaching the end fixes mMaxX so that the last item's right edge meets the viewport's
            // right edge. A total of 1000 px in a 360 px viewport gives 640, and items narrower
            // than the viewport give 0.
            mMaxX = Math.max(0, rightEdge - visibleWidth());
            mCurrentX = Math.min(mCurrentX, mMaxX);
        }
        // Adds earlier items on the left while the first child starts right of the viewport's left
        // edge. Each one moves mDisplayOffset back by its width.
        while (mDisplayOffset > mCurrentX && mFirstPosition > 0) {
            mFirstPosition--;
            View child = obtainView(mFirstPosition);
            addViewInLayout(child, 0, paramsOf(child), true);
            measureChild(child, heightSpec);
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenItems() {
        View child = getChildAt(0);
        // Drops children on the left whose right edge is at or before mCurrentX, advancing
        // mDisplayOffset and mFirstPosition to match.
        while (child != null && mDisplayOffset + child.getMeasuredWidth() <= mCurrentX) {
            mDisplayOffset += child.getMeasuredWidth();
            recycle(mFirstPosition, child);
            removeViewInLayout(child);
            mFirstPosition++;
            child = getChildAt(0);
        }
        int childrenWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            childrenWidth += getChildAt(i).getMeasuredWidth();
        }
        child = getChildAt(getChildCount() - 1);
        // Drops children on the right whose left edge is at or past the viewport's right edge.
        // mFirstPosition does not change.
        while (child != null && mDisplayOffset + childrenWidth - child.getMeasuredWidth() >= mCurrentX + visibleWidth()) {
            childrenWidth -= child.getMeasuredWidth();
            recycle(mFirstPosition + getChildCount() - 1, child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is watched before the items see the event, so a drag that starts on a
        // clickable item view still scrolls the list.
        boolean handled = mGestureDetector.onTouchEvent(ev);
        // The items always receive the event as well. Returning true when either side used it
        // keeps the rest of the gesture coming to this view.
        boolean childHandled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mChildTookDown = childHandled;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (getParent() != null) {
                // Lets the parent intercept again in the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled || childHandled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the touch is a drag, the items get a cancel and the list keeps the rest.
        return mDragging;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any running fling.
            mScroller.forceFinished(true);
            mDragging = false;
            // Returning true makes dispatchTouchEvent claim ACTION_DOWN, so the list receives the
            // rest of the gesture even when no item takes it.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mDragging) {
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    // A vertical drag is left to the scrolling parent.
                    return false;
                }
                mDragging = true;
                if (getParent() != null) {
                    // From here on the parent may not take this touch away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            // distanceX is the reverse of the finger's movement, so a 20 px drag to the left adds
            // 20. The next layout clamps the result.
            mCurrentX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!mDragging) {
                return false;
            }
            // While the end is unknown, the fling is bounded by half of Integer.MAX_VALUE.
            // onLayout stops it once mMaxX is found and passed.
            int maxX = mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxX;
            // The velocity is negated because moving content to the left means a growing
            // mCurrentX.
            mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap that an item's own clickable view took is left to that view.
            if (mChildTookDown || mAdapter == null) {
                return false;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Hit test against each attached child's bounds in this view's coordinates. The
                // matching child i is item mFirstPosition + i.
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    int position = mFirstPosition + i;
                    performItemClick(child, position, mAdapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }
}
