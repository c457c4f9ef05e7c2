/*
 * Drives the home screen: it binds the banner, four horizontal lists and the navigation buttons,
 * asks the presenter for the home data, and fills them when the presenter calls back.
 * onViewCreated runs init, which creates the adapters. onActivityCreated then calls executeHome,
 * and the presenter answers through onExecuteHome, which reads getIndexData() and hands each list
 * to its adapter. onExecuteHome also turns today's flash-sale end time into a second-by-second
 * countdown, run by a Handler that re-posts its own message. onDestroy clears the pending
 * countdown messages.
 */
package com.lorredor.supei.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.BannerInfo;
import com.lorredor.supei.model.bean.CapusActivity;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.bean.Used;
import com.lorredor.supei.presenter.HomePresenter;
import com.lorredor.supei.view.activity.CapusHuodongActivity;
import com.lorredor.supei.view.activity.DeliveryListActivity;
import com.lorredor.supei.view.activity.HuodongDetailActivity;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.MarketActivity;
import com.lorredor.supei.view.activity.MarketDetailActivity;
import com.lorredor.supei.view.activity.NotifyActivity;
import com.lorredor.supei.view.activity.SearchGoodsActivity;
import com.lorredor.supei.view.activity.WebViewActivity;
import com.lorredor.supei.view.adapter.CapusActivityAdapter;
import com.lorredor.supei.view.adapter.GoodsAdapter;
import com.lorredor.supei.view.adapter.MarketAdapter;
import com.lorredor.supei.view.adapter.UsedAdapter;
import com.lorredor.supei.view.imageloader.GlideImageLoader;
import com.lorredor.supei.view.widget.HorizontalListView;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.presenter.view.BaseFragment;
import com.evtevex.xmbanner.XmBanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@CreatePresenter(HomePresenter.class)
public class HomeFragment extends BaseFragment<HomePresenter> implements HomePresenter.IHomeView, View.OnClickListener {

    /**
     * Gets images only when the loaded banner list is non-null; otherwise it keeps whatever it
     * showed before.
     */
    XmBanner xbHome;

    private GoodsAdapter mGoodsAdapter;

    private CapusActivityAdapter mCapusActivityAdapter;

    private UsedAdapter mUsedAdapter;

    private MarketAdapter mMarketItemAdapter;

    private TextView hourTv;

    private TextView minTv;

    private TextView secTV;

    /**
     * Tags countdown messages; each such message carries the remaining seconds in arg1.
     */
    public static final int COUNTDOWN_CODE = 100001;
    /**
     * Stays null until a load finds a flash-sale end time still in the future, so onDestroy checks
     * it before clearing.
     */
    private CountDownTimerHandler mHandler;

    private NestedScrollView scrollView;
    /**
     * Loading footer whose visibility the scroll listener sets, two seconds after each scroll
     * event.
     */
    private View bottomView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init(view);
    }

    /**
     * Must finish before onExecuteHome runs, because that callback writes into the adapters and
     * the banner found here.
     */
    private void init(View view) {
        xbHome = view.findViewById(R.id.xb_home);
        scrollView = view.findViewById(R.id.scrollView);
        bottomView = view.findViewById(R.id.load_more_loading_view);
        initHotGoods(view);
        initHotActivity(view);
        initUsed(view);
        initMarket(view);
        hourTv = view.findViewById(R.id.hourTv);
        minTv = view.findViewById(R.id.minTv);
        secTV = view.findViewById(R.id.secTV);
        view.findViewById(R.id.mall_btn).setOnClickListener(this);
        view.findViewById(R.id.market_btn).setOnClickListener(this);
        view.findViewById(R.id.tv_task_all).setOnClickListener(this);
        view.findViewById(R.id.activity_btn).setOnClickListener(this);
        view.findViewById(R.id.paotui_btn).setOnClickListener(this);
        view.findViewById(R.id.notify_btn).setOnClickListener(this);
        view.findViewById(R.id.ll_hot).setOnClickListener(this);
        view.findViewById(R.id.live_ll).setOnClickListener(this);
        view.findViewById(R.id.jinengTv).setOnClickListener(v -> jumpToMarket());
        view.findViewById(R.id.jumpMarkTv).setOnClickListener(v -> MallMainActivity.jumpTo());
        view.findViewById(R.id.hot_activity_txt).setOnClickListener(v -> jumpToDelivery());
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reads the first child only, since a NestedScrollView hosts a single child that
                // holds the whole content.
                int childHeight = scrollView.getChildAt(0).getHeight();                  //获取NestedScrollView子布局的总高度
                int scrollHeight = scrollView.getHeight();                               //获取NestedScrollView布局的高度
                // The footer is shown on every scroll position except the exact bottom.
                int visibility = View.VISIBLE;
                Log.d("MMMMMM", scrollY + "MM");
//        计算滑动距离+NestedScrollView布局的高度==NestedScrollView子控件内容高度时，判定滑动到底部
                if (scrollY + scrollHeight == childHeight) {
                    Log.d("MMMMMM", "滚动到底部");
                    visibility = View.GONE;
                }
                int finalVisibility = visibility;
                // Every scroll event posts its own runnable with the same delay, so they run in
                // posting order and the last scroll event decides the final visibility.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomView.setVisibility(finalVisibility);
                    }
                }, 2000);
            }
        });
    }

    private void initHotGoods(View view) {
        HorizontalListView listView = view.findViewById(R.id.miaosha_list);
        mGoodsAdapter = new GoodsAdapter(getContext());
        listView.setAdapter(mGoodsAdapter);
        // Reads the item back through the list's adapter and opens its detail page by goodsId.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Goods goods = (Goods) listView.getAdapter().getItem(position);
            MallGoodsDetailActivity.jumpTo(goods.goodsId);
        });

    }

    private void initHotActivity(View view) {
        HorizontalListView listView = view.findViewById(R.id.activity_list);
        mCapusActivityAdapter = new CapusActivityAdapter(getContext());
        // Reading the item through the field works because a click can only come after setAdapter
        // below has run.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            CapusActivity capusActivity = (CapusActivity) mCapusActivityAdapter.getItem(position);
            int activeId = capusActivity.activeId;
            HuodongDetailActivity.jumpTo(mContext, activeId);
        });

        listView.setAdapter(mCapusActivityAdapter);
    }

    private void initUsed(View view) {
        HorizontalListView listView = view.findViewById(R.id.used_list);

        // The lambda reads mUsedAdapter at click time, so assigning the field only after this
        // listener is set still works.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Used used = (Used) mUsedAdapter.getItem(position);
            MarketDetailActivity.Companion.jumpTo(mContext, used.id);
        });

        mUsedAdapter = new UsedAdapter(getContext());
        listView.setAdapter(mUsedAdapter);
    }

    private void initMarket(View view) {
        HorizontalListView listView = view.findViewById(R.id.market_list);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            MarketDataInfo market = (MarketDataInfo) mMarketItemAdapter.getItem(position);
            MarketDetailActivity.Companion.jumpTo(mContext, market.id);
        });
        // The refresh callback reloads the whole home page, which ends in another onExecuteHome
        // call that refills every list.
        mMarketItemAdapter = new MarketAdapter(getContext(), false, new MarketAdapter.ActCallBack() {
            @Override
            public void refresh() {
                mPresenter.executeHome();
            }
        });
        listView.setAdapter(mMarketItemAdapter);
    }

    @Override
    public void onClick(View v) {
        // Two pairs share a target: tv_task_all and market_btn both open the market, and
        // activity_btn and ll_hot both open the campus activity list.
        switch (v.getId()) {
            case R.id.mall_btn:
                MallMainActivity.jumpTo();
                break;
            case R.id.tv_task_all:
            case R.id.market_btn:
                jumpToMarket();
                break;
            case R.id.activity_btn:
                jumpToCapusActivity();
                break;
            case R.id.paotui_btn:
                jumpToDelivery();
                break;
            case R.id.notify_btn:
                jumpToNotify();
                break;
            case R.id.live_ll:
                jumpToSearchActivity();
                break;
            case R.id.ll_hot:
                jumpToCapusActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Like the other jump helpers, this uses getActivity(), so it only works while the fragment is
     * attached.
     */
    private void jumpToMarket() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MarketActivity.class);
        getActivity().startActivity(intent);
    }

    private void jumpToCapusActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CapusHuodongActivity.class);
        getActivity().startActivity(intent);
    }

    private void jumpToDelivery() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DeliveryListActivity.class);
        getActivity().startActivity(intent);
    }

    private void jumpToNotify() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NotifyActivity.class);
        getActivity().startActivity(intent);
    }

    private void jumpToSearchActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchGoodsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onExecuteHome() {
        List<BannerInfo> banner = mPresenter.getIndexData().banner;
        // Only the banner list is null-checked; the other four lists go to their adapters as
        // returned.
        if (banner != null) {
            xbHome.setImages(banner).
                    setImageLoader(new GlideImageLoader()).
                    setDelayTime(4000).
                    setOnBannerListener(position -> {
                        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                        intent.putExtra("url", banner.get(position).bannerHrefURL);
                        startActivity(intent);
                    }).start();
        }
        List<Goods> goodsInfo = mPresenter.getIndexData().flashSale.goodsInfo;
        mGoodsAdapter.setData(goodsInfo);
        List<CapusActivity> activeInfo = mPresenter.getIndexData().activeInfo;
        mCapusActivityAdapter.setData(activeInfo);
        List<Used> secondHandMarket = mPresenter.getIndexData().secondHandMarket;
        mUsedAdapter.setData(secondHandMarket);
        List<MarketDataInfo> carefullyMarket = mPresenter.getIndexData().carefullyMarket;
        mMarketItemAdapter.setData(carefullyMarket);
        // Holds just a time of day; the lines below add today's date to make a full timestamp.
        String flashSaleEndTime = mPresenter.getIndexData().flashSale.flashSaleEndTime;
        try {
            Calendar calendar = Calendar.getInstance();
            Integer year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the +1. The parts are not zero-padded, which
            // SimpleDateFormat accepts when parsing, because the count of pattern letters does not
            // fix the field width for numbers.
            Integer month = calendar.get(Calendar.MONTH) + 1;
            Integer day = calendar.get(Calendar.DATE);
            String time = year + "-" + month + "-" + day + " " + flashSaleEndTime;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(time);   //这里是转换操作，转换过程有可能抛出转换异常，需要我们手动捕获或者处理
            // The span is the end time minus now, in milliseconds, so it is positive only while
            // the sale is still running today.
            long mills = TimeUtils.getTimeSpanByNow(date, TimeConstants.MSEC);
            // Whole seconds, truncated: 5,400,500 ms gives 5400 s.
            int sec = (int) (mills / 1000);
            // When the end time has already passed today, no countdown starts and the time labels
            // keep their current text.
            if (sec > 0) {
                mHandler = new CountDownTimerHandler();
                Message message = Message.obtain();
                message.what = COUNTDOWN_CODE;
                message.arg1 = sec;
                // The first tick fires after one second and shows the full remaining time.
                mHandler.sendMessageDelayed(message, 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the adapters and the banner exist before the presenter's
        // callback writes into them.
        mPresenter.executeHome();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, and handleMessage
     * runs there to update the text views.
     */
    private class CountDownTimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNTDOWN_CODE) {
                int time = msg.arg1;
                if (time > 0) {

                    // With time 3725: seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 3725 /
                    // 3600 = 1, shown as 01:02:05. Hours are not capped at 24.
                    int seconds = time % 60; // 每秒
                    int minutes = (time / 60) % 60;// 每分钟
                    int hours = (time / 60 / 60);// 每小时
                    String hour = String.format("%02d", hours);
                    String min = String.format("%02d", minutes);
                    String sec = String.format("%02d", seconds);
                    hourTv.setText(hour);
                    minTv.setText(min);
                    secTV.setText(sec);

                    // A fresh message with one second less keeps the chain going. It stops only
                    // when a message arrives with zero, and zero is never displayed, so the last
                    // text shown is 00:00:01.
                    Message message = Message.obtain();
                    message.what = COUNTDOWN_CODE;
                    message.arg1 = time - 1;
                    sendMessageDelayed(message, 1000);

                } else {
                    // No new message is sent on this branch, which ends the chain; the clearing
                    // calls go through the field, which holds the handler most recently created.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.removeMessages(0);
                }
            }

        }
    }


    /**
     * Clears queued countdown messages so that no tick touches the text views after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
        }

    }
}
