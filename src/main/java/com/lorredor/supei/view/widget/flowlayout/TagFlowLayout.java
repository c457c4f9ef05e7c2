package com.lorredor.supei.view.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search-history tag layout: tag taps and long presses report the position, and the number
 * of lines can be limited.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    /**
     * Lines shown while the limit is on.
     */
    private static final int LIMIT_LINES = 3;

    private OnLongClickListener mOnLongClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        setOnTagClickListener(listener == null ? null
                : (com.evtevex.flowlayout.TagFlowLayout.OnTagClickListener) (view, position, parent) -> {
                    listener.onTagClick(view, position, (FlowLayout) parent);
                    return true;
                });
    }

    /**
     * Reports a long press on a tag with its position.
     */
    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    @Override
    protected void bindTagView(View tagView, int position) {
        super.bindTagView(tagView, position);
        tagView.setOnLongClickListener(v -> {
            if (mOnLongClickListener == null) {
                return false;
            }
            mOnLongClickListener.onLongClick(v, position);
            return true;
        });
    }

    /**
     * Turns the line limit on (only the first LIMIT_LINES lines show) or off.
     */
    public void setLimit(boolean limit) {
        setMaxLines(limit ? LIMIT_LINES : Integer.MAX_VALUE);
    }

    public boolean isLimit() {
        return getMaxLines() != Integer.MAX_VALUE;
    }

    /**
     * Whether tags are left out because of the line limit.
     */
    @Override
    public boolean isOverFlow() {
        return super.isOverFlow();
    }
}
