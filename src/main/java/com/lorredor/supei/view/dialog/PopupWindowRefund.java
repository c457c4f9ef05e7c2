package com.lorredor.supei.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorredor.supei.R;

/**
 * Bottom popup with two choices (e.g. "只退款" / "退货并且退款") and a cancel row. Each choice calls
 * its own listener; the caller closes the popup there. Cancel or a touch outside closes it.
 */
public class PopupWindowRefund extends PopupWindow {

    public PopupWindowRefund(Activity context, String firstText, String secondText,
                             View.OnClickListener firstListener, View.OnClickListener secondListener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_refund, null);
        TextView tvFirst = contentView.findViewById(R.id.tv_first);
        TextView tvSecond = contentView.findViewById(R.id.tv_second);
        tvFirst.setText(firstText);
        tvSecond.setText(secondText);
        tvFirst.setOnClickListener(firstListener);
        tvSecond.setOnClickListener(secondListener);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
