package com.lorredor.supei.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorredor.supei.R;

/**
 * Bottom popup offering a call to customer service. The call row closes the popup and then runs
 * the caller's listener (which places the call); cancel or a touch outside only closes it.
 */
public class PopupWindowDiaPhone extends PopupWindow {

    public PopupWindowDiaPhone(Activity context, View.OnClickListener callListener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_dia_phone, null);
        contentView.findViewById(R.id.tv_call_phone).setOnClickListener(v -> {
            dismiss();
            if (callListener != null) {
                callListener.onClick(v);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
