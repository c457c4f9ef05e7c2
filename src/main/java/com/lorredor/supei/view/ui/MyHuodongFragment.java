/*
 * Personal-center panel listing the user's activities in two expandable lists. On creation it
 * fetches the user's activity list with the stored token on an IO thread and appends the result to
 * the first list on the main thread. Tapping a first-list row opens that activity's detail by id.
 * Tapping a second-list row opens the detail screen without an id.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.mine.HuoDongListBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.HuodongDetailActivity;
import com.lorredor.supei.view.adapter.MyHuodongAdapter;
import com.lorredor.supei.view.widget.ExpandListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class MyHuodongFragment extends Fragment implements View.OnClickListener {

    /**
     * 我参与的adapter
     */
    private MyHuodongAdapter mYCJAdapter;
    /**
     * 曾经参与的adapter
     */
    private MyHuodongAdapter mYJSAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_my_huodong, null);
        init(view);
        return view;
    }

    private void init(View view) {
        ExpandListView mHuodongList1 = view.findViewById(R.id.ycj_huodong_list);
        ExpandListView mHuodongList2 = view.findViewById(R.id.yjs_huodong_list);
        mYCJAdapter = new MyHuodongAdapter(getActivity());
        mYJSAdapter = new MyHuodongAdapter(getActivity());
        mHuodongList1.setAdapter(mYCJAdapter);
        mHuodongList2.setAdapter(mYJSAdapter);

        // Reads the item from the adapter at click time and passes its activeId, so the detail
        // screen knows which activity to show.
        mHuodongList1.setOnItemClickListener((parent, view1, position, id) -> {
            HuoDongListBean mHuoDongListBean = (HuoDongListBean) mYCJAdapter.getItem(position);
            int actId = mHuoDongListBean.getActiveId();
            HuodongDetailActivity.jumpTo(getActivity(), actId);
        });

        // Unlike the first list, this opens HuodongDetailActivity with no extras.
        mHuodongList2.setOnItemClickListener((parent, view12, position, id) -> jumpToDetail());

        // The request goes out once, as the view is built. It does not run again on resume.
        initData();
    }

    private void jumpToDetail() {
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), HuodongDetailActivity.class);
        startActivity(mIntent);
    }

    private void initData() {

        // The token comes from the application-wide user manager and is sent with the request.
        UserManager userManager = UserManager.getInstance(SuPeiApp.getInstance());
        String token = userManager.getToken();

        ApiFactory.getInstance().getSuPeiApi()
                .centerAct(token)
                .subscribeOn(Schedulers.io()) //异步操作
                .observeOn(AndroidSchedulers.mainThread()) //主线程更新数据
                .subscribe(new ApiObserver<BaseInfo<List<HuoDongListBean>>>() {
                    @Override
                    public void onNext(BaseInfo<List<HuoDongListBean>> info) {
                        // Data is used only when the code is 0 and data is non-null. addData
                        // appends, so any earlier rows stay.
                        if (info.code == 0 && info.data != null) {
                            mYCJAdapter.addData(info.data);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
