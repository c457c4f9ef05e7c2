/*
 * Shows the mall home: a row of flash-sale time slots, the goods of the chosen slot and a list of
 * recommended goods cards. onInitView creates the three adapters and sets the click handlers.
 * getData loads the mall home JSON and fills those adapters, so it needs onInitView to have run
 * first. Picking a time slot replaces the flash-sale goods with that slot's goods. Goods taps open
 * the detail screen, and the buttons open the notice or category screens.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.bean.MiaoshaTime;
import com.lorredor.supei.model.xhttp.TextCallback;
import com.lorredor.supei.model.xhttp.XHttpClient;
import com.lorredor.supei.presenter.MallPresenter;
import com.lorredor.supei.utils.HttpRequestUtil;
import com.lorredor.supei.utils.UrlAddress;
import com.lorredor.supei.view.adapter.GoodsAdapter;
import com.lorredor.supei.view.adapter.GoodsCardAdapter;
import com.lorredor.supei.view.adapter.MiaoshaTimeAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.ExpandListView;
import com.lorredor.supei.view.widget.HorizontalListView;
import com.evtevex.presenter.presenter.CreatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CreatePresenter(MallPresenter.class)
@Deprecated
public class MallActivity extends SuPeiActivity<MallPresenter> implements MallPresenter.IMallPresenterView,View.OnClickListener{

  /**
   * Holds the goods of the selected flash-sale slot; replaced on each slot click and, on load,
   * with the first slot's goods.
   */
  private GoodsAdapter mGoodsAdapter; // 秒杀商品

  /**
   * Supplies the time slots; each item is a MiaoshaTime carrying its own goods list.
   */
  private MiaoshaTimeAdapter mMiaoshaTimeAdapter; // 秒杀时间列表

  private GoodsCardAdapter mGoodsCardAdapter; // 推荐商品

  private Map<String, List<MiaoshaTime>> timeMap = new HashMap<>();

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_mall;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mPresenter is used only after super.onCreate has returned.
    mPresenter.executeMall();
  }

  @Override
  protected void onInitView() {
    super.onInitView();
    findViewById(R.id.notify_btn).setOnClickListener(this);
    findViewById(R.id.all_btn).setOnClickListener(this);
    findViewById(R.id.digital_btn).setOnClickListener(this);
    findViewById(R.id.makeups_btn).setOnClickListener(this);
    findViewById(R.id.foods_btn).setOnClickListener(this);
    HorizontalListView grouponList = findViewById(R.id.miaosha_list);
    // Every flash-sale item opens the same detail screen; the position and id are not put in the
    // intent.
    grouponList.setOnItemClickListener((parent, view, position, id) -> {
      Intent intent = new Intent();
      intent.setClass(MallActivity.this, GoodsDetailActivity.class);
      startActivity(intent);
    });
    // The adapter fields are set inside the setAdapter calls; getData's callback writes into them
    // and would fail if it ran before this.
    grouponList.setAdapter(mGoodsAdapter = new GoodsAdapter(this));
    HorizontalListView timeList = findViewById(R.id.time_list);
    timeList.setAdapter(mMiaoshaTimeAdapter = new MiaoshaTimeAdapter(this));
    timeList.setOnItemClickListener((parent, view, position, id) -> {
      // The highlight moves first, then the goods row gets the goods of the tapped slot. For
      // example, tapping position 2 shows the third slot's goods.
      mMiaoshaTimeAdapter.setSelection(position);
      MiaoshaTime time = (MiaoshaTime) mMiaoshaTimeAdapter.getItem(position);
      mGoodsAdapter.setData(time.getGoodsList());
    });
    ExpandListView goodsCardList = findViewById(R.id.goods_card_list);
    goodsCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent = new Intent();
        intent.setClass(MallActivity.this, GoodsDetailActivity.class);
        startActivity(intent);
      }
    });
    goodsCardList.setAdapter(mGoodsCardAdapter = new GoodsCardAdapter(this));
  }

  @Override
  protected void getData() {
    // The request carries the shared public parameters from HttpRequestUtil, and progress is shown
    // until either callback dismisses it.
    final XHttpClient httpClient = new XHttpClient(UrlAddress.MALL_HOME_URL);
    HttpRequestUtil.constructPublicParam(httpClient);
    showProgress();
    httpClient.request(2, new TextCallback() {
      @Override
      public void onSuccess(String result) {
        // Progress is dismissed before parsing, so a JSON error or a non-zero code still removes
        // the spinner.
        dismissProgress();
        try {
          JSONObject json = new JSONObject(result);
          int code = json.getInt("code");
          // Only code 0 fills the views; any other code leaves the lists as they were, with no
          // message.
          if (code == 0) {
            JSONObject responseObj = json.getJSONObject("data");
            // Each flashSale entry becomes one MiaoshaTime with its begin time, end time and a
            // goods list.
            JSONArray timeArray = responseObj.getJSONArray("flashSale");
            List<MiaoshaTime> miaoshaTimeList = new ArrayList<>();
            for (int i = 0; i < timeArray.length(); i++) {
              JSONObject item = timeArray.getJSONObject(i);
              MiaoshaTime time = new MiaoshaTime();
              time.setTime(item.getString("flashSaleBeginTime"));
              time.setEndTime(item.getString("flashSaleEndTime"));
              List<Goods> goodsList = new ArrayList<>();
              JSONArray goodsArray = item.getJSONArray("goodsInfo");
              for (int j = 0; j < goodsArray.length(); j++) {

              }
              time.setGoodsList(goodsList);
              miaoshaTimeList.add(time);
            }
            // The first slot's goods are shown at once. With an empty flashSale array the goods
            // row keeps its old data, but the slot list is still set to empty.
            if (miaoshaTimeList.size() > 0) {
              mGoodsAdapter.setData(miaoshaTimeList.get(0).getGoodsList());
            }
            mMiaoshaTimeAdapter.setData(miaoshaTimeList);
            // hostGoodsList feeds the recommended cards below the flash-sale section.
            JSONArray goodsArray = responseObj.getJSONArray("hostGoodsList");
            List<Goods> goodsList = new ArrayList<>();
            for (int i = 0; i < goodsArray.length(); i++) {
            }
            mGoodsCardAdapter.addData(goodsList);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(String exception) {
        dismissProgress();
      }
    });
  }

  @Override
  public void onExecuteMallPresenter() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.notify_btn:
        jumpToNotify();
        break;
      // All four category buttons share one branch and pass 0.
      case R.id.all_btn:
      case R.id.makeups_btn:
      case R.id.foods_btn:
      case R.id.digital_btn:
        jumpToCategory(0);
        break;
    }
  }

  private void jumpToCategory(int category) {
    Intent intent = new Intent();
    intent.setClass(this, GoodsCategoryActivity.class);
    startActivity(intent);
  }

  private void jumpToNotify() {
    Intent intent = new Intent();
    intent.setClass(this, NotifyActivity.class);
    startActivity(intent);
  }
}
