/*
 * Shows a full-width popup with two text options; their labels depend on the type passed to
 * setChangeText. Tapping an option reports 1 or 2 to the CheckChange callback, then dismisses the
 * popup.
 */
package com.lorredor.supei.view.activity.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorredor.supei.R;

public class SelectTypeWindow extends PopupWindow {
    private TextView textView1;
    private TextView textView2;
    private CheckChange change;

    public SelectTypeWindow(Context mContext) {
        super(mContext);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View inflate = inflater.inflate(R.layout.select_type_window, null);
        setContentView(inflate);
        textView1 = inflate.findViewById(R.id.textView1);
        textView2 = inflate.findViewById(R.id.textView2);
        // Gives the popup a non-null background drawable.
        setBackgroundDrawable(new BitmapDrawable());
        // Not focusable and not closed by outside touches, so the popup closes only when an option
        // is tapped or dismiss() is called.
        setFocusable(false);
        setOutsideTouchable(false);
        textView1.setOnClickListener(view -> {
            // No callback is set until setChangeText runs; a tap before that only dismisses the
            // popup.
            if (change != null) {
                change.checkChange(1);
            }
            dismiss();
        });
        textView2.setOnClickListener(view -> {
            if (change != null) {
                change.checkChange(2);
            }
            dismiss();
        });
    }

    /**
     * Stores the callback and sets the labels: type 1 gives the release/browse labels, and any
     * other value gives the reward ascending/descending labels.
     */
    public void setChangeText(int type, CheckChange checkChange) {
        change = checkChange;
        if (type == 1) {
            textView1.setText("最新发布");
            textView2.setText("浏览最多");
        } else {
            textView1.setText("赏金升序");
            textView2.setText("赏金降序");
        }
    }

    public interface CheckChange {
        void checkChange(int i);
    }
}
