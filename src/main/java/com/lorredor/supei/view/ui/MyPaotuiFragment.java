/*
 * Shows a list of tasks in one RecyclerView and reloads it from the ptMy endpoint whenever one of
 * two top toggles (tv_my_fabu, tv_my_order) or one of three status rows is tapped. Every load goes
 * through getMyRelease, which pairs a query id with a status type and replaces the adapter's data
 * when the server answers with code 0. The myRelease field carries the top-level choice between
 * clicks so the status rows know which query id to send. Tapping a row opens
 * DeliveryDetailActivity, and its delIv icon calls ptDel and then init, which reloads the release
 * list.
 */
package com.lorredor.supei.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.DeliveryDetailActivity;
import com.lorredor.supei.view.adapter.MyPaotuiAdapter;
import com.lorredor.supei.view.adapter.mine.DeliveryAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class MyPaotuiFragment extends Fragment implements View.OnClickListener {

    /**
     * Backs orderRecyclerView; the item and child click handlers index its data list by position,
     * so those positions refer to the list last set by getMyRelease.
     */
    private DeliveryAdapter mAdapter;
    private MyPaotuiAdapter mDeliveryAdapter;
    private LinearLayout llMyRelease,llOningTask,llCompleteTask;
    private TextView myOrder, myReleaseTask, tvEmpty;
    private TextView tvlMyRelease,tvOningTask,tvCompleteTask;
    private RecyclerView orderRecyclerView;
    /**
     * 1 while the tv_my_fabu toggle is selected and 0 after tv_my_order; the three status rows
     * read it to choose QUERY_ID_MY_RELEASE or QUERY_ID_MY_ORDER. It starts at 1 to match the
     * first load in init.
     */
    private int myRelease = 1;

    /**
     * Query ids sent as the second ptMy argument, chosen by myRelease.
     */
    private static final String QUERY_ID_MY_RELEASE = "1";
    private static final String QUERY_ID_MY_ORDER = "2";

    /**
     * Status types sent as the third ptMy argument; each status row maps to one of them.
     */
    private static final String QUERY_TYPE_RELEASE = "01";
    private static final String QUERY_TYPE_COMPLETE = "04";
    private static final String QUERY_TYPE_ONING = "02";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_paotui, null);

        orderRecyclerView = view.findViewById(R.id.orderRecyclerView);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        myReleaseTask = view.findViewById(R.id.tv_my_fabu);
        myOrder = view.findViewById(R.id.tv_my_order);

        llMyRelease = view.findViewById(R.id.ll_my_fabu);
        llOningTask = view.findViewById(R.id.ll_oning);
        llCompleteTask = view.findViewById(R.id.ll_conplete);

        tvlMyRelease = view.findViewById(R.id.tv_my_release_task);
        tvOningTask = view.findViewById(R.id.tv_my_oning_task);
        tvCompleteTask = view.findViewById(R.id.tv_my_complete_task);
        tvEmpty = view.findViewById(R.id.tv_empty);
        myReleaseTask.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        llMyRelease.setOnClickListener(this);
        llOningTask.setOnClickListener(this);
        llCompleteTask.setOnClickListener(this);

        // The adapter is created before init, which registers its click listeners and starts the
        // first load.
        mAdapter = new DeliveryAdapter(getActivity());
        orderRecyclerView.setAdapter(mAdapter);

        init();
        return view;
    }

    private void init() {
        // Reads the task id from the adapter's current data at the tapped position, so the id
        // matches whichever list was last loaded.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeliveryDetailActivity.jumpTo(requireActivity(), mAdapter.getData().get(position).getTaskId(), true);
        });
        // delIv is registered as a child-click view so the child listener below receives its taps.
        mAdapter.addChildClickViewIds(R.id.delIv);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A delete is sent for the tapped row's task id; the list is refreshed only after the
            // server confirms it.
            if (view.getId() == R.id.delIv) {
                delAct(mAdapter.getData().get(position).getTaskId());
            }
        });
        // The first load asks for QUERY_TYPE_RELEASE under QUERY_ID_MY_RELEASE, which matches the
        // initial myRelease value of 1.
        getMyRelease(QUERY_ID_MY_RELEASE, QUERY_TYPE_RELEASE);


    }

    /**
     * Fetches tasks for the current user's token on an io thread and delivers the answer on the
     * main thread, where the adapter and empty label can be touched.
     */
    private void getMyRelease(String queryId, String type) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().ptMy(token, queryId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<TaskInfo>>>() {

                    @Override
                    public void onNext(BaseInfo<List<TaskInfo>> info) {
                        // On a nonzero code or null data nothing changes, so the previous list and
                        // empty-label state stay on screen.
                        if (info.code == 0 && info.data != null) {
                            mAdapter.setNewData(info.data);
                            // The empty label shows only when the server returns a list with no
                            // items.
                            if (info.data.size() > 0) {
                                tvEmpty.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
    }

    /**
     * Deletes one task by id, then calls init on success; init registers the same listeners again
     * and reloads with QUERY_ID_MY_RELEASE and QUERY_TYPE_RELEASE.
     */
    private void delAct(int taskId) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().ptDel(token, taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo info) {
                        if (info.code == 0) {
                            init();
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // Each case sets the adapter's delete-icon flag, picks a status type, calls getMyRelease
        // and recolours the labels so the selected one uses theme_color and the rest use
        // order_lable_color.
        String queryParams;
        switch (v.getId()) {
            // Top toggle for released tasks: sets myRelease to 1, shows the llMyRelease row, marks
            // the first status label and this toggle as selected, and loads the release list.
            case R.id.tv_my_fabu:
                mAdapter.setShowDel(false);
                queryParams = QUERY_TYPE_RELEASE;
                myRelease = 1;
                llMyRelease.setVisibility(View.VISIBLE);
                tvlMyRelease.setTextColor(getActivity().getColor(R.color.theme_color));
                tvOningTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                tvCompleteTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                myReleaseTask.setTextColor(getActivity().getColor(R.color.theme_color));
                myOrder.setTextColor(getActivity().getColor(R.color.order_lable_color));
                getMyRelease(QUERY_ID_MY_RELEASE, queryParams);
                break;
            // This is the only case that turns delete icons on; it loads type 01 with the query id
            // picked by myRelease.
            case R.id.ll_my_fabu:
                mAdapter.setShowDel(true);
                queryParams = QUERY_TYPE_RELEASE;
                if (myRelease == 1) {
                    getMyRelease(QUERY_ID_MY_RELEASE, queryParams);
                } else {
                    getMyRelease(QUERY_ID_MY_ORDER, queryParams);
                }
                tvlMyRelease.setTextColor(getActivity().getColor(R.color.theme_color));
                tvOningTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                tvCompleteTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                break;
            // Top toggle for taken orders: sets myRelease to 0 and hides llMyRelease, so that
            // status row can't be tapped while this toggle is selected, then loads
            // QUERY_TYPE_ONING with QUERY_ID_MY_ORDER.
            case R.id.tv_my_order:
                //查看我接的单
                mAdapter.setShowDel(false);
                queryParams = QUERY_TYPE_ONING;
                myRelease = 0;
                llMyRelease.setVisibility(View.GONE);
                tvlMyRelease.setTextColor(getActivity().getColor(R.color.order_lable_color));
                tvOningTask.setTextColor(getActivity().getColor(R.color.theme_color));
                tvCompleteTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                myReleaseTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                myOrder.setTextColor(getActivity().getColor(R.color.theme_color));
                getMyRelease(QUERY_ID_MY_ORDER, queryParams);
                break;

            // Example: after tv_my_order has set myRelease to 0, tapping this row sends
            // getMyRelease("2", "02"); after tv_my_fabu it sends ("1", "02").
            case R.id.ll_oning:
                mAdapter.setShowDel(false);
                queryParams = QUERY_TYPE_ONING;
                if (myRelease == 1) {
                    getMyRelease(QUERY_ID_MY_RELEASE, queryParams);
                } else {
                    getMyRelease(QUERY_ID_MY_ORDER, queryParams);
                }
                tvlMyRelease.setTextColor(getActivity().getColor(R.color.order_lable_color));
                tvOningTask.setTextColor(getActivity().getColor(R.color.theme_color));
                tvCompleteTask.setTextColor(getActivity().getColor(R.color.order_lable_color));

                break;
            // Follows the same pattern with QUERY_TYPE_COMPLETE; like the other status rows, this
            // case leaves the top toggles' colours unchanged.
            case R.id.ll_conplete:
                mAdapter.setShowDel(false);
                queryParams = QUERY_TYPE_COMPLETE;
                if (myRelease == 1) {
                    getMyRelease(QUERY_ID_MY_RELEASE, queryParams);
                } else {
                    getMyRelease(QUERY_ID_MY_ORDER, queryParams);
                }
                tvlMyRelease.setTextColor(getActivity().getColor(R.color.order_lable_color));
                tvOningTask.setTextColor(getActivity().getColor(R.color.order_lable_color));
                tvCompleteTask.setTextColor(getActivity().getColor(R.color.theme_color));


                break;
        }

    }
}
