/*
 * Shows one of two lists for the signed-in user, chosen once from the boolean extra "isOrder".
 * When it is true, the screen lists the user's own market entries through centerMarketMy and
 * MarketGoodAdapter. When it is false, it lists the market trade log through marketTxLog and
 * MarketOrder1Adapter. Two tab buttons switch marketType between "0" and "1" and re-run the
 * matching loader. Each loader fetches on the io scheduler, fills its adapter on the main thread
 * and registers item and delete handlers, and a successful delete calls the same loader again.
 */
package com.lorredor.supei.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.lorredor.supei.view.adapter.mine.MarketGoodAdapter;
import com.lorredor.supei.view.adapter.mine.MarketOrder1Adapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

//市场单列表

public class MarketOrderListActivity extends SuPeiActivity {

    /**
     * Set once in onCreate from the "isOrder" extra, which defaults to false; it decides the
     * title, which adapter exists and which loader every reload goes to.
     */
    private boolean mIsOrder = false;

    /**
     * Views of the first tab, which stands for marketType "0" and is the one loaded at start; the
     * jingxuan views below form the second tab, for "1".
     */
    private LinearLayout jiuwu_btn;
    private TextView jiuwu_txt;
    private TextView jiuwu_line;

    private RecyclerView listRecyclerView;

    private LinearLayout jingxuan_btn;
    private TextView jingxuan_txt;
    private TextView jingxuan_line;

    /**
     * Only the adapter that matches mIsOrder is created and the other stays null, so each loader
     * touches only its own adapter.
     */
    private MarketGoodAdapter mAdapter;
    private MarketOrder1Adapter mOrderAdapter;
    /**
     * Sent with every list request; the tab handlers keep it at "0" or "1", and it starts at "0"
     * to match the first tab.
     */
    private String marketType="0";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsOrder = getIntent().getBooleanExtra("isOrder", false);
        if(mIsOrder){
            onInitView("摊位管理");
        }else{
            onInitView("交易记录");

        }

        jiuwu_btn           = findViewById(R.id.jiuwu_btn);
        jiuwu_txt           = findViewById(R.id.jiuwu_txt);
        jiuwu_line          = findViewById(R.id.jiuwu_line);
        listRecyclerView    = findViewById(R.id.listRecyclerView);
        jingxuan_btn        = findViewById(R.id.jingxuan_btn);
        jingxuan_txt        = findViewById(R.id.jingxuan_txt);
        jingxuan_line       = findViewById(R.id.jingxuan_line);

        // Selecting the first tab enlarges and darkens its label and shows its underline, and dims
        // the other tab. The reload runs only when marketType was "1", so tapping the tab that is
        // already active sends no request.
        jiuwu_btn.setOnClickListener(v -> {
            jiuwu_txt.setTextColor(getResources().getColor(R.color.lable_txt_color_33));
            jiuwu_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_18));
            jiuwu_line.setVisibility(View.VISIBLE);

            jingxuan_txt.setTextColor(getResources().getColor(R.color.lable_txt_color_7d));
            jingxuan_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_15));
            jingxuan_line.setVisibility(View.GONE);
            if("1".equals(marketType)){
                marketType="0";
                if(mIsOrder){
                    initMarketData();
                }else{
                    initOrderData();
                }
            }

        });
        // Mirrors the first tab handler: it styles this tab as active and reloads only on a switch
        // from "0" to "1".
        jingxuan_btn.setOnClickListener(v -> {
            jingxuan_txt.setTextColor(getResources().getColor(R.color.lable_txt_color_33));
            jingxuan_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_18));
            jingxuan_line.setVisibility(View.VISIBLE);

            jiuwu_txt.setTextColor(getResources().getColor(R.color.lable_txt_color_7d));
            jiuwu_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_size_15));
            jiuwu_line.setVisibility(View.GONE);
            if("0".equals(marketType)){
                marketType="1";
                if(mIsOrder){
                    initMarketData();
                }else{
                    initOrderData();
                }
            }
        });

        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter must exist before the loaders below run, because each loader registers
        // listeners on its adapter straight away.
        if(mIsOrder){
            mAdapter = new MarketGoodAdapter();
            listRecyclerView.setAdapter(mAdapter);
        }else{
            mOrderAdapter = new MarketOrder1Adapter(true);
            listRecyclerView.setAdapter(mOrderAdapter);
        }
        if(mIsOrder){
            initMarketData();
        }else{
            initOrderData();

        }
    }

    /**
     * Fetches the user's entries for the current marketType with the stored token, then sets the
     * item and delete handlers. Every call sets these handlers again on the same adapter,
     * including the refresh after a delete.
     */
    final void initMarketData() {
        final String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().centerMarketMy(token,marketType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<MarketDataInfo>>>(){
                    @Override
                    public void onNext(BaseInfo<List<MarketDataInfo>> info) {
                        // Only a zero code with non-null data replaces the rows. Any other
                        // response leaves the list as it was, for example still showing the
                        // previous tab's rows after a tab switch.
                        if(info.code == 0) {
                            if(info.data != null){
                                 mAdapter.setNewData(info.data);

                            }
                        }
                    }
                } );
        //item 点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, so the id opened is the one in the
            // rows last passed to setNewData.
            MarketDataInfo info = mAdapter.getItem(position);
            int marketId = info.id;

            // Inside the lambda, this is the activity, and it serves as the context for opening
            // the detail screen.
            MarketDetailActivity.Companion.jumpTo(this,marketId);
        });
        //item子view 点击事件
        mAdapter.addChildClickViewIds(R.id.delTv);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delTv) {
                // Deletes the tapped entry by its numeric id with the token read when this loader
                // last ran. The list reloads only when the server reports success, so a failed
                // delete leaves the rows unchanged.
                int marketId = mAdapter.getData().get(position).getId();
                ApiFactory.getInstance().getSuPeiApi().marketDel(token,marketId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseInfo>(){
                            @Override
                            public void onNext(BaseInfo info) {
                                if(info.succeed()) {
                                    initMarketData();//重新请求数据
                                }
                            }
                        } );
            }
        });

    }

    /**
     * Follows the same flow as initMarketData but for the trade log: it loads marketTxLog rows for
     * the current marketType into mOrderAdapter and sets the delete and detail handlers on each
     * call.
     */
    final void initOrderData() {
        final String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().marketTxLog(token,marketType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<MarketListBean.OrderBean>>>(){
                    @Override
                    public void onNext(BaseInfo<List<MarketListBean.OrderBean>> info) {
                        if(info.code == 0) {
                            if(info.data != null){
                                mOrderAdapter.setNewData(info.data);

                            }
                        }
                    }
                } );

        //item子view 点击事件
        mOrderAdapter.addChildClickViewIds(R.id.delTv);
        mOrderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delTv) {
                // Orders are deleted by their string orderId, and success starts a fresh load of
                // the same marketType.
                String orderId = mOrderAdapter.getData().get(position).getOrderId();
                ApiFactory.getInstance().getSuPeiApi().marketOrderDel(token,orderId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseInfo>(){
                            @Override
                            public void onNext(BaseInfo info) {
                                if(info.succeed()) {
                                    initOrderData();//重新请求数据
                                }
                            }
                        } );
            }
        });

        //item click
        mOrderAdapter.setOnItemClickListener((adapter,view,position)->{
            // Opens MarketOrderDetailsActivity with the row's orderId under the extra key
            // "orderId".
            String orderId = mOrderAdapter.getData().get(position).getOrderId();

            Intent intent = new Intent(MarketOrderListActivity.this, MarketOrderDetailsActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);

        });
    }

}
