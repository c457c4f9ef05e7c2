/*
 * Shows a bottom dialog with two choices: the user's own school, read from UserManager's stored
 * user data, or all schools. Either choice dismisses the dialog first and then, if a listener is
 * set, passes a name and an int id to it. The cancel button only dismisses.
 */
package com.lorredor.supei.view.activity.xyq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.widget.BaseBottomFragmentDialog;

public class SelectSchoolFragment extends BaseBottomFragmentDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_select_school, container, false);
        // The name and id are captured when the view is created, so the row keeps showing them
        // even if the user data changes while the dialog is open.
        String schoolName = UserManager.getInstance(requireContext()).getUserData().schoolName;
        int schoolId = UserManager.getInstance(requireContext()).getUserData().schoolId;
        TextView mySchoolTv = inflate.findViewById(R.id.mySchoolTv);
        mySchoolTv.setText(schoolName);
        mySchoolTv.setOnClickListener(v -> {
            dismiss();
            if (onSelectConfirmList != null) {
                onSelectConfirmList.onConfirm(schoolName, schoolId);
            }
        });
        View cancelTv = inflate.findViewById(R.id.cancelTv);
        cancelTv.setOnClickListener(v -> {
            dismiss();
        });
        View allSchoolTv = inflate.findViewById(R.id.allSchoolTv);
        allSchoolTv.setOnClickListener(v -> {
            dismiss();
            if (onSelectConfirmList != null) {
                // The all-schools choice is reported with the fixed name 全部学校 and -1 as its id.
                onSelectConfirmList.onConfirm("全部学校", -1);
            }
        });
        return inflate;
    }

    public interface OnSelectConfirmList {
        void onConfirm(String schoolName, int schoolId);
    }

    public OnSelectConfirmList onSelectConfirmList;

    public void setOnSelectConfirmList(OnSelectConfirmList onSelectConfirmList) {
        this.onSelectConfirmList = onSelectConfirmList;
    }

}
