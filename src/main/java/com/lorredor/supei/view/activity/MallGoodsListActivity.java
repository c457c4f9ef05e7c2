package com.lorredor.supei.view.activity;

import android.os.Bundle;

import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.presenter.view.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.lorredor.supei.R;
import com.lorredor.supei.presenter.MallGoodsListPresenter;

/**
 * 商品列表: goods of one catalog (int extra "CATALOG_ID", the route's argument).
 */
@CreatePresenter(MallGoodsListPresenter.class)
public class MallGoodsListActivity extends BaseActivity<MallGoodsListPresenter>
        implements MallGoodsListPresenter.IMallGoodsListView {

    /**
     * The argument name the route declares.
     */
    public static final String CATALOG_ID = "CATALOG_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is missing.
        int catalogId = getIntent().getIntExtra(CATALOG_ID, 0);
        mPresenter.executeMallGoodsList(catalogId);
    }

    @Override
    public void onExecuteMallGoodsList(int type) {
        // The goods are in the presenter's mGoodsList; this screen has no list to show them in yet.
    }

    @Override
    protected void onInitImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(findViewById(R.id.title_view))
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mall_goods_list;
    }
}
