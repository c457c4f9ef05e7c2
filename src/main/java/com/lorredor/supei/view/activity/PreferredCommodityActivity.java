/*
 * Shows the mall goods that match the search word passed in the "search" extra and lets the user
 * re-sort them. Header views declared with BindView handle back, cart, a sort popup and a sales
 * sort. Each sort choice recolours the header labels and calls getSearchGoods with a sort code
 * from 1 to 4. getSearchGoods always asks for page 1 under catalogId "-1". It replaces both
 * listBeans and the adapter contents with the response, so list taps index into the latest result.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.SearchMallGoodsBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.SearchMallAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城搜索后查看所有商品页面
 */
public class PreferredCommodityActivity extends SuPeiActivity implements  View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.linearlayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.tv_zonghe)
    TextView mTvZonghe;
    @BindView(R.id.tv_xiaoliang)
    TextView mTvXiaoLiang;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;

    private SearchMallAdapter searchMallAdapter;
    /**
     * Latest search result; onItemClick looks up goodsId by list position, so this list must be in
     * the same order the adapter shows.
     */
    private List<SearchMallGoodsBean.ListBean> listBeans = new ArrayList<>();
    private String searchWord;
    private PopupWindow mPop;
    /**
     * Static, so the values are shared by every instance and are overwritten on each onCreate by
     * getScreenPixels.
     */
    public static int screenW, screenH;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_preferred_commodity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves searchWord null, and null is then sent as keyWord.
        searchWord = getIntent().getStringExtra("search");

        ivBack.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        linearLayout1.setOnClickListener(this);
        mTvXiaoLiang.setOnClickListener(this);
        getScreenPixels();

        // The reply is delivered through the main-thread scheduler after onCreate returns, so the
        // adapter set up below already exists when onNext runs.
        getSearchGoods("1");

        ListView listView = findViewById(R.id.order_list);
        searchMallAdapter = new SearchMallAdapter(this);
        listView.setAdapter(searchMallAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // goodsId arrives as a string and is parsed here, so a non-numeric id throws
                // NumberFormatException.
                MallGoodsDetailActivity.jumpTo(Integer.parseInt(listBeans.get(i).getGoodsId()));
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                // 返回按钮
                finish();
                break;
            case R.id.linearlayout1:
                // 综合按钮
                setPopup();
                break;
            case R.id.tv_xiaoliang:
                // 热销按钮
                mTvXiaoLiang.setTextColor(getColor(R.color.theme_color));
                mTvZonghe.setTextColor(getColor(R.color.black));
                getSearchGoods("4");
                break;
            case R.id.iv_cart:
                // 购物车按钮
                Intent intent = new Intent();
                intent.setClass(this, MallMainActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //综合价格 排序按钮
    private void setPopup() {
        // A new popup is inflated on each tap and stored in mPop, so the option handlers dismiss
        // the popup currently shown.
        View popView = getLayoutInflater().inflate(R.layout.top_popup, null);
        TextView tv_zonghe = popView.findViewById(R.id.tv_zonghe);
        TextView tv_shengxu = popView.findViewById(R.id.tv_price_ascending);
        TextView tv_jiangxu = popView.findViewById(R.id.tv_price_descending);

        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPop.dismiss();
                mTvXiaoLiang.setTextColor(getColor(R.color.black));
                // Each of the three options dismisses the popup, highlights the composite label,
                // shows the chosen option's text on it and requests sort code 1, 2 or 3.
                mTvZonghe.setTextColor(getColor(R.color.theme_color));
                mTvZonghe.setText("综合");
                getSearchGoods("1");
            }
        });

        tv_shengxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
                mTvXiaoLiang.setTextColor(getColor(R.color.black));
                mTvZonghe.setTextColor(getColor(R.color.theme_color));
                mTvZonghe.setText("价格升序");
                getSearchGoods("2");
            }
        });

        tv_jiangxu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
                mTvXiaoLiang.setTextColor(getColor(R.color.black));
                mTvZonghe.setTextColor(getColor(R.color.theme_color));
                mTvZonghe.setText("价格降序");
                getSearchGoods("3");
            }
        });

        // Full screen width with height fitted to the content; it is focusable and drops down
        // below linearLayout.
        mPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPop.setOutsideTouchable(false);

        mPop.setFocusable(true);
        mPop.showAsDropDown(linearLayout);
    }

    /**
     * Returns the three sort labels in the same order as sort codes 1 to 3.
     */
    private ArrayList<String> getItemsName() {
        ArrayList<String> mDatas = new ArrayList<>();
        mDatas.add("综合");
        mDatas.add("价格升序");
        mDatas.add("价格降序");
        return mDatas;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.out.println("--onItemClickListener--:");
        }
    };

    public void getScreenPixels() {
        // Fills the static screen size from the default display's metrics.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    /**
     * @param sortType  1综合，2价格升序，3价格降序，4销量,
     */
    private void getSearchGoods(String sortType) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();

        // All parameters are strings; sortType is passed through unchanged as one of the codes
        // listed above.
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalogId", "-1");
        map.put("keyWord", searchWord);
        map.put("page", "1");
        map.put("sortType", sortType);


        ApiFactory.getInstance().getSuPeiApi().mallGoods(token, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<SearchMallGoodsBean>>() {
                    @Override
                    public void onNext(BaseInfo<SearchMallGoodsBean> baseInfo) {

                        listBeans.clear();
                        // listBeans now refers to the response list, so later item taps resolve
                        // against the new order.
                        listBeans = baseInfo.data.list;

                        // The adapter is emptied before the new list is added, so results from
                        // different sort orders never mix.
                        searchMallAdapter.clear();
                        searchMallAdapter.addData(listBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous results stay in listBeans and on screen.
                        super.onError(e);
                    }
                });
    }
}
