package com.lorredor.supei.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.BaseBottomFragmentDialog;

/**
 * 活动报名: bottom sheet asking for name, number of people, phone and a remark. Confirm checks
 * the form, hands the sheet's view to the listener (which reads the fields by id) and closes.
 */
public class EnrollDgFrag extends BaseBottomFragmentDialog {

    private View.OnClickListener mOnConfirmListener;

    public static EnrollDgFrag newInstance(View.OnClickListener onConfirmListener) {
        EnrollDgFrag fragment = new EnrollDgFrag();
        fragment.mOnConfirmListener = onConfirmListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enroll, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (!checkForm(view)) {
                return;
            }
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onClick(view);
            }
            dismiss();
        });
        return view;
    }

    /**
     * The number of people must be a whole number from 1 to 9999, since the order total is
     * computed from it.
     */
    private boolean checkForm(View view) {
        String userName = ((EditText) view.findViewById(R.id.et_userName)).getText().toString().trim();
        String regNumber = ((EditText) view.findViewById(R.id.et_regNumber)).getText().toString().trim();
        String phone = ((EditText) view.findViewById(R.id.et_phone)).getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入姓名");
            return false;
        }
        if (!regNumber.matches("[1-9][0-9]{0,3}")) {
            showToast("请输入报名人数");
            return false;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void showToast(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }
}
