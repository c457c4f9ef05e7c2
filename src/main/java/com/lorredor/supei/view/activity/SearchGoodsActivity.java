/*
 * Runs the goods search screen: it shows the stored search history as tappable tags, sends the
 * typed query to the server, and fills four horizontal lists from the reply. onCreate calls
 * initView, which sets up the history tags and click handlers and then calls initData to create
 * the four list adapters. Those adapters must exist before any search reply arrives, because
 * onNext writes into all of them. A successful reply also starts a once-per-second countdown in
 * CountDownTimerHandler, held in mHandler. A new search resets mHandler and onDestroy nulls it, so
 * at most one countdown chain runs at a time.
 */
package com.lorredor.supei.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.CapusActivity;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.IndexData;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.bean.Used;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.SpUtils;
import com.lorredor.supei.view.adapter.CapusActivityAdapter;
import com.lorredor.supei.view.adapter.GoodsAdapter;
import com.lorredor.supei.view.adapter.MarketAdapter;
import com.lorredor.supei.view.adapter.UsedAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.HorizontalListView;
import com.lorredor.supei.view.widget.flowlayout.FlowLayout;
import com.lorredor.supei.view.widget.flowlayout.TagAdapter;
import com.lorredor.supei.view.widget.flowlayout.TagFlowLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener so that a single switch in onClick serves the back, search and
 * navigation views registered in initView.
 */
public class SearchGoodsActivity extends SuPeiActivity implements View.OnClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.ll_activity)
    LinearLayout llActivity;

    @BindView(R.id.ll_second_goods)
    LinearLayout llSecondGoods;

    @BindView(R.id.ll_carefully)
    LinearLayout llCarefully;

    @BindView(R.id.hourTv)
    TextView hourTv;

    @BindView(R.id.minTv)
    TextView minTv;

    @BindView(R.id.secTV)
    TextView secTV;

    /**
     * Holds the stored history as last read from SpUtils and is replaced whole after each save or
     * clear. The tag click handler indexes into it by position, so it must stay the same list the
     * adapter was given.
     */
    private List<String> recordList = new ArrayList<>();

    private TagAdapter mRecordsAdapter;

    private GoodsAdapter mGoodsAdapter;

    private CapusActivityAdapter mCapusActivityAdapter;

    private MarketAdapter mMarketItemAdapter;

    /**
     * Both fields keep the data of the last successful search and are overwritten by the next one.
     */
    private IndexData indexData;

    private List<Goods> goodsInfo;

    private UsedAdapter mUsedAdapter;

    /**
     * Stays null until a search yields an end time still in the future. The handler checks this
     * field before re-posting, so onDestroy setting it to null ends the chain.
     */
    private CountDownTimerHandler mHandler;

    /**
     * The what value of every countdown message; the handler acts on no other value.
     */
    public static final int COUNTDOWN_CODE = 100001;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Starts in the empty state: the results scroll view stays hidden until a search succeeds.
     */
    private void initView() {
        tvEmpty.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        recordList = SpUtils.getSearchHistory(this);

        // Builds one TextView per history entry from tv_history, inflated with attachToRoot false
        // so that the flow layout adds the view itself.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tvRecords = (TextView) LayoutInflater.from(SearchGoodsActivity.this)
                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                tvRecords.setText(s);
                return tvRecords;
            }
        };

        tagFlowLayout.setAdapter(mRecordsAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag only copies its text into the search box and moves the cursor to
                // the end; the search is sent only when tv_search is pressed.
                etSearch.setText("");
                etSearch.setText(recordList.get(position));
                etSearch.setSelection(etSearch.length());
            }
        });

        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {

            }
        });

        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {

            }
        });

        // Runs after every layout pass of the tag layout, when the tags have been measured and
        // placed.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tagFlowLayout.isOverFlow();
                tagFlowLayout.isLimit();
            }
        });

        // Asks for confirmation first; the first listener (cancel) only dismisses the dialog.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads the list from storage after clearing it, so the shown tags match
                        // what SpUtils keeps; setting the adapter again makes the layout rebuild
                        // its tags.
                        tagFlowLayout.setLimit(true);
                        SpUtils.clear(SearchGoodsActivity.this);
                        recordList = SpUtils.getSearchHistory(SearchGoodsActivity.this);
                        mRecordsAdapter.setData(recordList);
                        tagFlowLayout.setAdapter(mRecordsAdapter);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });

        // Both are handled by the switch in onClick below.
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        findViewById(R.id.ll_hot).setOnClickListener(this);
        findViewById(R.id.ll_all_goods).setOnClickListener(this);
        findViewById(R.id.jinengTv).setOnClickListener(this);
        findViewById(R.id.jumpMarkTv).setOnClickListener(this);

        initData();
    }

    /**
     * A tap maps the position to a Goods item through the adapter and opens its detail by goodsId;
     * the items are the ones set in searchGoodsList.
     */
    private void initHotGoods() {
        final HorizontalListView goodsContent = findViewById(R.id.miaosha_list);
        mGoodsAdapter = new GoodsAdapter(this);
        goodsContent.setAdapter(mGoodsAdapter);
        goodsContent.setOnItemClickListener((parent, view, position, id) -> {
            Goods item = (Goods) goodsContent.getAdapter().getItem(position);
            int goodsId = item.goodsId;
            MallGoodsDetailActivity.jumpTo(goodsId);
        });
    }

    private void initHotActivity() {
        final HorizontalListView goodsContent = findViewById(R.id.activity_list);
        mCapusActivityAdapter = new CapusActivityAdapter(this);
        // The lambda reads mCapusActivityAdapter only when a tap happens, which is after the
        // adapter has been assigned on the next line.
        goodsContent.setOnItemClickListener((parent, view, position, id) -> {
            CapusActivity listInfo = (CapusActivity) mCapusActivityAdapter.getItem(position);
            int activeId = listInfo.activeId;
            HuodongDetailActivity.jumpTo(mContext, activeId);
        });
        goodsContent.setAdapter(mCapusActivityAdapter);
    }

    private void initUsed() {
        final HorizontalListView goodsContent = findViewById(R.id.used_list);
        // The listener is registered before mUsedAdapter is assigned. This works because the field
        // is read at tap time, after the assignment further down has run.
        goodsContent.setOnItemClickListener((parent, view, position, id) -> {
            Used listInfo = (Used) mUsedAdapter.getItem(position);
            int goodsId = listInfo.id;
            MarketDetailActivity.Companion.jumpTo(mContext, goodsId);
        });

        mUsedAdapter = new UsedAdapter(this);
        goodsContent.setAdapter(mUsedAdapter);
    }

    private void initMarket() {
        final HorizontalListView listView = findViewById(R.id.market_list);
        // Market items open the same detail screen as second-hand items, keyed by their id.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MarketDataInfo listInfo = (MarketDataInfo) mMarketItemAdapter.getItem(position);
            int goodsId = listInfo.id;
            MarketDetailActivity.Companion.jumpTo(mContext, goodsId);
        });
        mMarketItemAdapter = new MarketAdapter(this, false);
        listView.setAdapter(mMarketItemAdapter);
    }

    /**
     * Creates all four adapters. onNext in searchGoodsList calls setData on each, so these must
     * run before the first search.
     */
    private void initData() {
        initHotGoods();
        initHotActivity();
        initUsed();
        initMarket();
    }

    /**
     * Holds the most recent confirmation dialog so the button listeners built in initView can
     * dismiss it; each showDialog call replaces it.
     */
    private AlertDialog dialog;

    /**
     * The caller supplies both button handlers. A ColorDrawable with no color set is transparent,
     * so it clears the default window background and only the custom layout's own background
     * shows.
     */
    private void showDialog(View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);

        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_search_record, null);

        View tvCancel = dialogView.findViewById(R.id.tv_cancel);
        View tvConfirm = dialogView.findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(cancelClickListener);
        tvConfirm.setOnClickListener(confirmClickListener);

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setView(dialogView);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // An empty query is not saved to history, but the history is still reloaded and
                // the request is still sent with the empty text.
                String search = etSearch.getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    SpUtils.saveSearchHistory(SearchGoodsActivity.this, search);
                }
                // Reloads from storage so that recordList reflects whatever saveSearchHistory
                // stored, including its ordering and handling of repeats.
                recordList = SpUtils.getSearchHistory(SearchGoodsActivity.this);
                mRecordsAdapter.setData(recordList);
                tagFlowLayout.setAdapter(mRecordsAdapter);
                searchGoodsList();
                break;
            case R.id.jumpMarkTv:
                MallMainActivity.jumpTo();
                break;
            // Both ids share one branch, so either view opens MarketActivity.
            case R.id.jinengTv:
            case R.id.ll_all_goods:
                jumpToMarket();
                break;
            case R.id.ll_hot:
                jumpToCapusActivity();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void jumpToMarket() {
        Intent intent = new Intent();
        intent.setClass(this, MarketActivity.class);
        startActivity(intent);

    }

    private void jumpToCapusActivity() {
        Intent intent = new Intent();
        intent.setClass(this, CapusHuodongActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the token on every call and sends the raw box text. The request runs on the io
     * scheduler, and the result comes back on the main thread because onNext updates views.
     */
    private void searchGoodsList() {
        UserManager instance = UserManager.getInstance(SuPeiApp.getInstance());
        String token = instance.getToken();
        ApiFactory.getInstance().getSuPeiApi().searchGoods(token, etSearch.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<IndexData>>() {

                    @Override
                    public void onNext(BaseInfo<IndexData> baseInfo) {
                        // A reply that is not a success changes nothing: earlier results and the
                        // empty or visible state stay as they were.
                        if (baseInfo.succeed()) {
                            indexData = baseInfo.data;
                            // Flash-sale goods always go into their list; unlike the other three,
                            // that section is never hidden when empty.
                            goodsInfo = indexData.flashSale.goodsInfo;
                            mGoodsAdapter.setData(goodsInfo);

                            List<CapusActivity> activeInfo = indexData.activeInfo;
                            // The activity and second-hand adapters are cleared before new data is
                            // set, while the market adapter only gets setData.
                            mCapusActivityAdapter.clear();
                            mCapusActivityAdapter.setData(activeInfo);
                            if (activeInfo.size() == 0) {
                                llActivity.setVisibility(View.GONE);
                            } else {
                                llActivity.setVisibility(View.VISIBLE);
                            }
                            List<Used> secondHandMarket = indexData.secondHandMarket;
                            mUsedAdapter.clear();
                            mUsedAdapter.setData(secondHandMarket);
                            if (secondHandMarket.size() == 0) {
                                llSecondGoods.setVisibility(View.GONE);
                            } else {
                                llSecondGoods.setVisibility(View.VISIBLE);
                            }

                            List<MarketDataInfo> carefullyMarket = indexData.carefullyMarket;
                            mMarketItemAdapter.setData(carefullyMarket);
                            if (carefullyMarket.size() == 0) {
                                llCarefully.setVisibility(View.GONE);
                            } else {
                                llCarefully.setVisibility(View.VISIBLE);
                            }

                            // The screen switches from the empty state to the results only after
                            // every list has been filled.
                            tvEmpty.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            startCountDown(baseInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 处理倒计时
     */
    private void startCountDown(BaseInfo<IndexData> baseInfo) {

        // flashSaleEndTime is a time of day that is joined to today's date. For example, at
        // 14:00:00 with "18:30:00" the end lies 4.5 hours ahead, which gives 16200 seconds.
        String flashSaleEndTime = baseInfo.data.flashSale.flashSaleEndTime;

        try {
            Calendar instance = Calendar.getInstance();
            Integer year = instance.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the +1. Month and day are not zero-padded,
            // but SimpleDateFormat parsing still accepts single digits for MM and dd.
            Integer month = instance.get(Calendar.MONTH);
            month += 1;
            Integer date = instance.get(Calendar.DATE);
            String timeStr = year + "-" + month + "-" + date + " " + flashSaleEndTime;
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date endTimeDate = simpleDateFormat.parse(timeStr);
            // Gives the span from now to the end time in milliseconds, positive while the end is
            // still ahead; the division below truncates it to whole seconds.
            long timeSpanByNow = TimeUtils.getTimeSpanByNow(endTimeDate, TimeConstants.MSEC);
            int endTime = (int) (timeSpanByNow / 1000);
            // If today's end time has already passed, no countdown starts and the labels keep
            // their previous text.
            if (endTime > 0) {
                // A countdown of an earlier search stops before this one starts.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                // A new handler is made for each search. onNext runs on the main thread, so the
                // no-argument Handler binds to the main looper and may touch the views.
                mHandler = new CountDownTimerHandler();
                Message msg = Message.obtain();
                msg.what = COUNTDOWN_CODE;
                msg.arg1 = endTime;
                // The first tick comes one second later and carries the full count, so the labels
                // first update after a one-second delay.
                mHandler.sendMessageDelayed(msg, 1000);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each message carries the remaining seconds in arg1. The handler renders them as hours,
     * minutes and seconds and posts the next message with one second less. For example, 3725 shows
     * "01", "02", "05". Hours are not capped at 24, so 90000 shows "25".
     */
    private class CountDownTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == COUNTDOWN_CODE) {
                int countDown = msg.arg1;
                if (countDown > 0) {
                    int second = countDown % 60;
                    int min = (countDown / 60) % 60;
                    String hour = String.format("%02d", countDown / 3600);
                    String minStr = String.format("%02d", min);
                    String second1 = String.format("%02d", second);
                    // Checking mHandler stops rendering and re-posting once onDestroy has nulled
                    // the field.
                    if (mHandler != null) {
                        hourTv.setText(hour);
                        minTv.setText(minStr);
                        secTV.setText(second1);
                        Message message = Message.obtain();
                        message.what = COUNTDOWN_CODE;
                        message.arg1 = countDown - 1;
                        sendMessageDelayed(message, 1000);
                    }
                } else {
                    // At zero nothing more is posted, so the chain ends here.
                    removeCallbacksAndMessages(null);
                    removeMessages(0);
                }
            }
        }
    }

    /**
     * Removes any pending ticks and nulls the field, so a message already being handled will not
     * post another.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }
}
