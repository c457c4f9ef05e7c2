/*
 * Shows a bottom dialog that searches schools by name and returns the chosen one to a listener.
 * The list loads once with an empty keyword when the view is created. The search button trims the
 * typed text into keyWord, hides the keyboard and queries again. Tapping a row passes its school
 * name and id to onSelectConfirmList and dismisses the dialog. onStart sets the window to full
 * width, about half the screen tall and pinned to the bottom.
 */
package com.lorredor.supei.view.activity.xyq;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.SchoolBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.widget.BaseBottomFragmentDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class RegectSchoolFragment extends BaseBottomFragmentDialog {
    private SchoolAdapter mAdapter;
    private EditText editText;
    private TextView searchTv;
    /**
     * Sent as the "name" query value; it is empty on the first load and replaced only when the
     * search button is tapped.
     */
    private String keyWord = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_register_school, container, false);
        searchTv = inflate.findViewById(R.id.searchTv);
        editText = inflate.findViewById(R.id.editText);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        View cancelTv = inflate.findViewById(R.id.cancelTv);
        cancelTv.setOnClickListener(v -> {
            dismiss();
        });
        mAdapter = new SchoolAdapter();
        recyclerView.setAdapter(mAdapter);
        searchTv.setOnClickListener(v -> {
            // Because of the trim, a keyword of only spaces searches with an empty name, the same
            // as the first load.
            keyWord = editText.getText().toString().trim();
            KeyboardUtils.hideSoftInput(requireActivity());
            initData();
        });
        initData();
        return inflate;
    }

    private void initData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", keyWord);
        ApiFactory.getInstance().getSuPeiApi()
                .querySchool(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<SchoolBean>>>() {
                    @Override
                    public void onNext(@NonNull BaseInfo<List<SchoolBean>> listBaseInfo) {
                        // Only a response with code 0 and non-null data replaces the list; any
                        // other response keeps the rows already shown.
                        if (listBaseInfo.code == 0 && listBaseInfo.data != null) {
                            mAdapter.setNewData(listBaseInfo.data);
                        }
                    }
                });
        // Each initData call installs this listener again, replacing the previous one. With no
        // listener set, tapping a row does nothing and the dialog stays open.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onSelectConfirmList != null) {
                SchoolBean schoolBean = mAdapter.getData().get(position);
                onSelectConfirmList.onConfirm(schoolBean.getSchoolName(),
                        schoolBean.getSchoolId());
                dismiss();
            }
        });
    }

    public interface OnSelectConfirmList {
        /**
         * Unlike the listener in SelectSchoolFragment, the school id here is a String.
         */
        void onConfirm(String schoolName, String schoolId);
    }

    public OnSelectConfirmList onSelectConfirmList;

    public void setOnSelectConfirmList(OnSelectConfirmList onSelectConfirmList) {
        this.onSelectConfirmList = onSelectConfirmList;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // 点击外部消失
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                int screenHeight = ScreenUtils.getScreenHeight();
                // The integer division runs first: a 1920-pixel screen gives 1920/4 = 480, times 2
                // = 960, plus 40 = 1000 pixels.
                params.height = (screenHeight / 4) * 2 + 40;
                window.setAttributes(params);
            }
        }
    }
}
