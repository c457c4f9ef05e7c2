/*
 * Builds a pay-type picker that appears at the bottom of the screen. onCreate inflates the layout,
 * makes the window full-width with a transparent background, and fills a RecyclerView with a
 * PayTypeAdapter that tracks the checked type. Cancel only dismisses. Confirm asks the adapter for
 * the checked code at click time, passes it to the listener, then dismisses.
 */
package com.lorredor.supei.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.R;
import com.lorredor.supei.view.adapter.PayTypeAdapter;

/**
 * 选择支付方式: a bottom dialog listing the pay types of R.array.array_text_pay_type (first one
 * checked); confirming hands the checked type's code ("01" WeChat, "02" Alipay, "03" balance) to
 * the listener and closes.
 */
public class ChoosePayTypeDialog extends Dialog {

    public interface GetPayTypeListener {
        void getPayType(String payType);
    }

    /**
     * May be null; confirm then just closes the dialog.
     */
    private final GetPayTypeListener mListener;
    private PayTypeAdapter mAdapter;

    public ChoosePayTypeDialog(Context context, GetPayTypeListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_pay_type);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background keeps the default dialog background from showing
            // around the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Edited attributes only take effect once written back with setAttributes.
            window.setAttributes(params);
        }

        RecyclerView rvPayType = findViewById(R.id.rv_pay_type);
        rvPayType.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created here, so mAdapter stays null until the dialog is first shown.
        mAdapter = new PayTypeAdapter();
        rvPayType.setAdapter(mAdapter);

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.getPayType(mAdapter.getCheckedPayType());
            }
            dismiss();
        });
    }
}
