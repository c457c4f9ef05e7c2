/*
 * Registration step where the user picks a school from a RegectSchoolFragment dialog, types a
 * major, picks an enrollment date from three number pickers and accepts the privacy agreement.
 * confirm_btn then passes the school id, major and date to RegisterActivity.onCompleted. The date
 * overlay time_container is shown by register_time_panel and hidden by time_confirm_btn or by a
 * tap on the overlay itself. The picked date is written into resiger_time_txt, which confirm reads
 * back as text. mUniversityId carries the school choice from the dialog callback to confirm.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.utils.UrlAddress;
import com.lorredor.supei.view.activity.RegisterActivity;
import com.lorredor.supei.view.activity.WebViewActivity;
import com.lorredor.supei.view.activity.xyq.RegectSchoolFragment;
import com.lorredor.supei.view.widget.NumberPickerView;

/**
 * 所属学校，入学时间和专业界面
 */
public class RegisterUniversityFragment extends SuPeiFragment implements View.OnClickListener {

    /**
     * Empty until the dialog confirms a school; confirm refuses to proceed while it is empty.
     */
    private String mUniversityId = "";
    private TextView mUniversityTv;
    /**
     * Created on the first tap and reused on later taps.
     */
    private RegectSchoolFragment mFragment;
    private CheckBox checkBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_university, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.register_time_panel).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.time_panel).setOnClickListener(this);
        view.findViewById(R.id.time_container).setOnClickListener(this);
        view.findViewById(R.id.time_confirm_btn).setOnClickListener(this);
        checkBox = view.findViewById(R.id.checkBox);
        mUniversityTv = view.findViewById(R.id.university_txt);
        mUniversityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment == null) {
                    mFragment = new RegectSchoolFragment();
                }
                // The listener is set again on every tap before showing, so the callback writes
                // into this fragment's fields.
                mFragment.setOnSelectConfirmList(new RegectSchoolFragment.OnSelectConfirmList() {
                    @Override
                    public void onConfirm(String schoolName, String universityId) {
                        mUniversityId = universityId;
                        mUniversityTv.setText(schoolName);
                    }
                });
                mFragment.show(requireActivity().getSupportFragmentManager());
            }
        });
        view.findViewById(R.id.phone_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy page in WebViewActivity, passing its address under the "url"
                // extra.
                Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                intent.putExtra("url", UrlAddress.server("http://app.example") + "/privacy/privacy.html");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        RegisterActivity activity = (RegisterActivity) getActivity();
        switch (v.getId()) {
            // Validation runs in the order agreement, school, major, then date. The first missing
            // item shows its toast and stops, so onCompleted only receives a non-empty id, major
            // and date.
            case R.id.confirm_btn: {
                //隐私协议
                if (!checkBox.isChecked()) {
                    showToast("请勾选隐私协议");
                    return;
                }
                if (StringUtils.isEmpty(mUniversityId)) {
                    showToast("请选择学校");
                    return;
                }
                String major = getTextFromView(R.id.major_edt);
                // The date is read back from the label, so it stays empty until time_confirm_btn
                // has filled it.
                String time = getTextFromView(R.id.resiger_time_txt);
                if (TextUtil.isEmpty(major)) {
                    showToast("请输入您的专业");
                    return;
                }
                if (TextUtil.isEmpty(time)) {
                    showToast("请选择您的入学时间");
                    return;
                }
                activity.onCompleted(mUniversityId, major, time);
            }
            break;
            case R.id.register_time_panel:
                getView().findViewById(R.id.time_container).setVisibility(View.VISIBLE);
                break;
            case R.id.time_confirm_btn: {
                getView().findViewById(R.id.time_container).setVisibility(View.GONE);
                // 获取选中的时间
                NumberPickerView picker_year = getView().findViewById(R.id.picker_year);
                NumberPickerView picker_month = getView().findViewById(R.id.picker_month);
                NumberPickerView picker_day = getView().findViewById(R.id.picker_day);
                String[] years = getActivity().getResources().getStringArray(R.array.year);
                String[] months = getActivity().getResources().getStringArray(R.array.month);
                String[] days = getActivity().getResources().getStringArray(R.array.day);
                // Each picker value is used as an index into its string array, and the three parts
                // are joined with dashes. For example, values 0, 2 and 4 give years[0] + "-" +
                // months[2] + "-" + days[4], so each picker's value must stay within its array's
                // length.
                getTextView(getView(), R.id.resiger_time_txt).setText(years[picker_year.getValue()] + "-" +
                        months[picker_month.getValue()] + "-" + days[picker_day.getValue()]);
            }
            break;
            // Tapping the overlay background closes it without changing the date label.
            case R.id.time_container:
                getView().findViewById(R.id.time_container).setVisibility(View.GONE);
                break;
        }
    }
}
