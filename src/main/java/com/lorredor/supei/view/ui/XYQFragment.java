/*
 * Lists moments in a paged RecyclerView, filtered by school (mSchoolType), message type (msgType)
 * and page number (mPage). Pull-to-refresh, a new school, a new tab and the adapter's refresh
 * callback all reset mPage to 1 and call getXYQ, which replaces the list. Load-more increments
 * mPage and appends the next page. getXYQ fetches on an IO thread and handles results on the main
 * thread, where it also ends the refresh spinner and the load-more state. Item taps open the
 * comment route, report taps open ReportActivity, and the notify and post buttons lead to other
 * screens.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.NotifyActivity;
import com.lorredor.supei.view.activity.xyq.ReportActivity;
import com.lorredor.supei.view.activity.xyq.SelectSchoolFragment;
import com.lorredor.supei.view.adapter.xyq.XyqNewAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class XYQFragment extends Fragment implements View.OnClickListener {
    private TextView allTxt, richTxt, audioTxt, videoTxt;
    private TextView currentTxt;
    private SelectSchoolFragment fragment;
    private TextView universityTv;
    /**
     * Holds -1 until a school is confirmed in the picker, and is sent to momentQuery as is.
     */
    private int mSchoolType = -1;
    /**
     * Message type code sent to momentQuery; the tab listener sets it to "0" through "3" for the
     * all, rich, audio and video tabs.
     */
    private String msgType = "0";
    /**
     * A 1-based page number. Page 1 replaces the adapter data and any higher page appends to it.
     */
    private int mPage = 1;
    private XyqNewAdapter mNewAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_xyq, container,
                false);
        init(root);
        // init has already started getXYQ by this point. Its callbacks are posted to the main
        // thread and run only after onCreateView returns, so refreshLayout is set before onNext or
        // onError touches it.
        refreshLayout = root.findViewById(R.id.refreshLayout);
        universityTv = root.findViewById(R.id.university_txt);
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            getXYQ();
        });
        root.findViewById(R.id.xyq_title).setOnClickListener(v -> {
        });
        universityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created once and reused. Its confirm listener is replaced on every
                // open, and a confirmed school restarts paging from page 1.
                if (fragment == null) {
                    fragment = new SelectSchoolFragment();
                }
                fragment.setOnSelectConfirmList((schoolName, schoolType) -> {
                    universityTv.setText(schoolName);
                    mSchoolType = schoolType;
                    mPage = 1;
                    getXYQ();
                });
                fragment.show(requireActivity().getSupportFragmentManager());
            }
        });

        return root;
    }

    private void init(View view) {
        view.findViewById(R.id.all_tab).setOnClickListener(mTabListener);
        view.findViewById(R.id.rich_tab).setOnClickListener(mTabListener);
        view.findViewById(R.id.audio_tab).setOnClickListener(mTabListener);
        view.findViewById(R.id.video_tab).setOnClickListener(mTabListener);
        view.findViewById(R.id.notify_btn).setOnClickListener(this);
        view.findViewById(R.id.post_xyq_btn).setOnClickListener(this);
        allTxt = view.findViewById(R.id.all_txt);
        richTxt = view.findViewById(R.id.rich_txt);
        audioTxt = view.findViewById(R.id.audio_txt);
        videoTxt = view.findViewById(R.id.video_txt);
        currentTxt = allTxt;

        // 校园圈
        RecyclerView recyclerView = view.findViewById(R.id.xyq_list);
        // The adapter's refresh callback reloads from the first page, the same way pull-to-refresh
        // does.
        mNewAdapter = new XyqNewAdapter(getActivity(), true, new XyqNewAdapter.refreshClass() {
            @Override
            public void refreshIng() {
                mPage = 1;
                getXYQ();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(mNewAdapter);
        // The first load runs during view setup with the default filters: school -1, type "0",
        // page 1.
        getXYQ();
        mNewAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The position indexes the adapter's current data.
            int momentId = mNewAdapter.getData().get(position).getMessageId();
            // The tapped moment's id travels to the comment route as the messageId int extra.
            ARouter.getInstance().build("/SuiPei/xyqComment")
                    .withInt("messageId", momentId)
                    .navigation();
        });
        // Registering reportTv is what lets the child listener below receive its taps.
        mNewAdapter.addChildClickViewIds(R.id.reportTv);
        mNewAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.reportTv) {
                int momentId = mNewAdapter.getData().get(position).getMessageId();
                Intent intent = new Intent(requireActivity(), ReportActivity.class);
                intent.putExtra("messageId", momentId);
                startActivity(intent);
            }
        });
        mNewAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mPage++;
            getXYQ();
        });
        // Load-more fires automatically near the bottom of the list, but not while the loaded
        // items do not fill the screen.
        mNewAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mNewAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        view.findViewById(R.id.post_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showXYQType();
            }
        });
    }

    /**
     * 查询列表
     */
    private void getXYQ() {
        // The UserManager token is sent with every query. The request runs on Schedulers.io and
        // the observer's callbacks run on the main thread, where the views may be touched.
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory
                .getInstance()
                .getSuPeiApi()
                .momentQuery(token, mSchoolType, mPage, msgType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<MomentBean>>() {
                    @Override
                    public void onNext(BaseInfo<MomentBean> info) {
                        // The spinner stops on every response, including one whose body, data or
                        // list is null.
                        refreshLayout.setRefreshing(false);
                        if (info != null) {
                            if (info.data != null) {
                                if (info.data.getList() != null) {
                                    if (mPage == 1) {
                                        // Page 1 replaces the adapter data, so results from a
                                        // refresh or a new filter never mix with older rows.
                                        mNewAdapter.setNewData(info.data.getList());
                                    } else if (info.data.getList().isEmpty()) {
                                        // An empty later page is past the last one: load-more
                                        // stops until a refresh starts again from page 1.
                                        mNewAdapter.getLoadMoreModule().loadMoreEnd();
                                        return;
                                    } else {
                                        mNewAdapter.addData(info.data.getList());
                                    }
                                }
                            }
                        }

                        // Completing on every other response lets the next scroll to the bottom
                        // trigger another page.
                        mNewAdapter.getLoadMoreModule().loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed later page is asked for again by the next load-more.
                        if (mPage > 1) {
                            mPage--;
                        }
                        refreshLayout.setRefreshing(false);
                        mNewAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                });
    }

    /**
     * Maps each tab to its label and msgType, and re-tapping the selected tab returns without a
     * query. Otherwise the old label gets a transparent background and the normal color, the new
     * one gets white text on the tab drawable, and the list reloads from page 1.
     */
    private View.OnClickListener mTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = null;
            switch (v.getId()) {
                case R.id.all_tab:
                    textView = allTxt;
                    msgType = "0";
                    break;
                case R.id.rich_tab:
                    textView = richTxt;
                    msgType = "1";
                    break;
                case R.id.audio_tab:
                    textView = audioTxt;
                    msgType = "2";
                    break;
                case R.id.video_tab:
                    textView = videoTxt;
                    msgType = "3";
                    break;
            }
            if (currentTxt == textView) {
                return;
            }
            currentTxt.setBackgroundColor(Color.TRANSPARENT);
            currentTxt.setTextColor(getContext().getResources().getColor(R.color.xyq_tab_txt_color));
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.xyq_tab_bg);
            currentTxt = textView;
            mPage = 1;
            getXYQ();
        }
    };

    @Override
    public void onClick(View v) {
        // post_xyq_btn and post_btn both call showXYQType after casting the host to MainActivity,
        // so this fragment must be hosted by a MainActivity.
        switch (v.getId()) {
            case R.id.notify_btn:
                jumpToNotify();
                break;
            case R.id.post_xyq_btn:
                ((MainActivity) getActivity()).showXYQType();
                break;
        }
    }

    private void jumpToNotify() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NotifyActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNewAdapter != null) {
            // Passes the fragment's destruction on to the adapter. The null check covers a
            // fragment destroyed before onCreateView created the adapter.
            mNewAdapter.onDestory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
