/*
 * Personal-center panel for market data. A horizontal list shows market items, and a RecyclerView
 * shows the user's market orders. Both lists are filled by one centerMarket request, which runs on
 * every resume, so returning from another screen refreshes them. Deleting an order calls the
 * server and, on success, runs the same refresh. Rows and buttons open market detail, order detail
 * or the order list.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.bean.mine.MarketListBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MarketDetailActivity;
import com.lorredor.supei.view.activity.mine.MarketOrderDetailsActivity;
import com.lorredor.supei.view.activity.mine.MarketOrderListActivity;
import com.lorredor.supei.view.adapter.MarketAdapter;
import com.lorredor.supei.view.adapter.mine.MarketOrder1Adapter;
import com.lorredor.supei.view.widget.HorizontalListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MyMarketFragment extends Fragment {

    /**
     * Both adapters are created in initMarket from onCreateView, before the first onResume calls
     * initData.
     */
    private MarketAdapter mMarketItemAdapter;
    private MarketOrder1Adapter mOrderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_market, null);
        initMarket(view);
        return view;
    }

    private void initMarket(View view) {
        HorizontalListView mMarketList = view.findViewById(R.id.market_list);
        RecyclerView orderRecyclerView = view.findViewById(R.id.orderRecyclerView);
        // The listener reads mMarketItemAdapter when a click happens, so it is fine that the
        // adapter is assigned on the next line.
        mMarketList.setOnItemClickListener(((parent, view1, position, id) -> {
            MarketDataInfo mMarketBean = (MarketDataInfo) mMarketItemAdapter.getItem(position);
            MarketDetailActivity.Companion.jumpTo(getActivity(), mMarketBean.id);
        }));
        mMarketList.setAdapter(mMarketItemAdapter = new MarketAdapter(getContext(), false));
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        orderRecyclerView.setAdapter(mOrderAdapter = new MarketOrder1Adapter(false));
        // The token is read once here and captured by the delete handler. Deletes use this value
        // rather than reading the token again.
        UserManager userManager = UserManager.getInstance(SuPeiApp.getInstance());
        String token = userManager.getToken();
        // Registers delTv as a child-click view, so taps on it reach the child-click listener
        // below.
        mOrderAdapter.addChildClickViewIds(R.id.delTv);
        mOrderAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.delTv) {
                String orderId = mOrderAdapter.getData().get(position).getOrderId();
                // Deletes the order at the tapped position. If the server reports success,
                // initData reloads both lists.
                ApiFactory.getInstance().getSuPeiApi().marketOrderDel(token, orderId)
                        .subscribeOn(Schedulers.io()) //异步操作
                        .observeOn(AndroidSchedulers.mainThread()) //主线程更新数据
                        .subscribe(new ApiObserver<BaseInfo>() {
                            @Override
                            public void onNext(BaseInfo info) {
                                if (info.succeed()) {
                                    initData();
                                }
                            }
                        });
            }
        });
        // Opens MarketOrderDetailsActivity with the tapped order's id as the orderId extra.
        mOrderAdapter.setOnItemClickListener((adapter, view1, position) -> {
            String orderId = mOrderAdapter.getData().get(position).getOrderId();
            Intent intent = new Intent(requireActivity(), MarketOrderDetailsActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        });
        // Both buttons open MarketOrderListActivity. more_btn sends isOrder true and moreOrderTv
        // sends false.
        view.findViewById(R.id.more_btn).setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), MarketOrderListActivity.class);
            intent.putExtra("isOrder", true);
            startActivity(intent);
        });
        view.findViewById(R.id.moreOrderTv).setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), MarketOrderListActivity.class);
            intent.putExtra("isOrder", false);
            startActivity(intent);
        });

    }

    /**
     * Fetches market items and order log together, using the current token on each call. The
     * results are delivered on the main thread.
     */
    final void initData() {
        UserManager userManager = UserManager.getInstance(SuPeiApp.getInstance());
        String token = userManager.getToken();
        ApiFactory.getInstance().getSuPeiApi().centerMarket(token)
                .subscribeOn(Schedulers.io()) //异步操作
                .observeOn(AndroidSchedulers.mainThread()) //主线程更新数据
                .subscribe(new ApiObserver<BaseInfo<MarketListBean>>() {
                    @Override
                    public void onNext(BaseInfo<MarketListBean> info) {
                        // The two checks are separate, so a response can update one list and leave
                        // the other unchanged if that part is null.
                        if (info.code == 0 && info.data != null && info.data.getMarketInfo() != null) {
                            mMarketItemAdapter.setData(info.data.getMarketInfo());
                        }
                        if (info.code == 0 && info.data != null && info.data.getMarketTxnLog() != null) {
                            // setNewData replaces the order list instead of appending, so a
                            // refresh after a delete drops the deleted row.
                            mOrderAdapter.setNewData(info.data.getMarketTxnLog());//注意没数据时，数据为空
                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
