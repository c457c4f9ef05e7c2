/*
 * Shows a two-pane catalog browser. A left list of top-level catalogs is loaded once, and the
 * right list shows the children of whichever catalog is selected. The router injects catalogId
 * first, then initView creates both adapters, then initData fetches the left list and picks the
 * entry whose id equals catalogId. A later tap on a different left row moves the selection and
 * fetches that row's children through the same getCategoryData call.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.CatalogInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.CategoryRightAdapter;
import com.lorredor.supei.view.adapter.GoodsCatalogAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class CategoryActivity extends SuPeiActivity {

    /**
     * Starts navigation through ARouter, carrying the catalog id as the int extra "catalogId",
     * which the autowired injector reads back.
     */
    public static void jumpTo(int catalogId) {
        ARouter.getInstance().build("/SuiPei/GoodsCatalogActivity")
                .withInt("catalogId", catalogId)
                .navigation();
    }

    @Autowired
    public int catalogId = 0;

    private GoodsCatalogAdapter mAdapter;

    private RecyclerView rv_catalog;
    private String mCatalogId;

    private RecyclerView mRightRv;
    private CategoryRightAdapter mRightAdapter;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because the response handler there compares each catalog id
        // against the injected catalogId.
        ARouter.getInstance().inject(this);
        mCatalogId = getIntent().getStringExtra("catalogId");
        initView();
        initData();
    }

    private void initData() {

        // The token is stored in a field because getCategoryData reuses it for every later request
        // made from a tap.
        token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // Requests the left-hand list with -1 as the catalog argument; this works on the io
        // scheduler, and results come back on the main thread.
        ApiFactory.getInstance().getSuPeiApiV1()
                .goodsCatalog(token, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<List<CatalogInfo>>>() {
                    @Override
                    public void onNext(BaseInfoV1<List<CatalogInfo>> response) {
                        super.onNext(response);
                        if (response.succeed() && response.getCode() == 0) {
                            mAdapter.addData(response.getData());
                            // Selects the first entry whose id matches. For example, with ids [3,
                            // 7, 9] and catalogId 7, position 1 is marked and getCategoryData(7)
                            // runs. If nothing matches, such as the default 0, nothing is selected
                            // and the right list stays empty.
                            for (int i = 0; i < response.getData().size(); i++) {
                                if (catalogId == response.getData().get(i).getCatalogId()) {
                                    mAdapter.setMPosition(i);
                                    mAdapter.notifyDataSetChanged();
                                    int id = mAdapter.getData().get(i).getCatalogId();
                                    getCategoryData(id);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    private void getCategoryData(int catalog_id) {
        ApiFactory.getInstance().getSuPeiApiV1()
                .goodsCatalog(token, catalog_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1<List<CatalogInfo>>>() {
                    @Override
                    public void onNext(BaseInfoV1<List<CatalogInfo>> response) {
                        super.onNext(response);
                        if (response.succeed() && response.getCode() == 0) {
                            // Replaces the right list's data rather than appending, so it only
                            // ever shows the children of the latest catalog to answer.
                            mRightAdapter.setNewData(response.getData());
                        }
                    }
                });
    }

    private void initView() {
        rv_catalog = findViewById(R.id.rv_catalog);
        mRightRv = findViewById(R.id.goods_list);

        mAdapter = new GoodsCatalogAdapter();
        rv_catalog.setLayoutManager(new LinearLayoutManager(this));
        rv_catalog.setAdapter(mAdapter);

        LogUtils.d("MMMMMM" + catalogId);

        mRightAdapter = new CategoryRightAdapter();
        mRightRv.setLayoutManager(new LinearLayoutManager(this));
        mRightRv.setAdapter(mRightAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                int mPosition = mAdapter.getMPosition();
                // A tap on the row that is already selected does nothing, so no repeat request for
                // the same children is sent.
                if (position != mPosition) {
                    mAdapter.setMPosition(position);
                    mAdapter.notifyDataSetChanged();
                    int id = mAdapter.getData().get(position).getCatalogId();
                    getCategoryData(id);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_catalog;
    }

}
