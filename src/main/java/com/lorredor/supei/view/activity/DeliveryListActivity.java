/*
 * Shows a paged, pull-to-refresh list of delivery tasks, filtered by a tab row and sorted through
 * two drop-down pickers. Several things funnel into srlRefreshLayout.autoRefresh: the first load,
 * tab taps and two bus events. Its onRefresh resets the presenter's page and requests the selected
 * tab's type id, while load-more asks the presenter for the next page. The presenter answers
 * through onExecuteDelivery, which copies its data list into TaskAdapter and closes both
 * indicators. Tapping a task opens DeliveryDetailActivity with that task's id.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.presenter.DeliveryPresenter;
import com.lorredor.supei.view.activity.order.SelectTypeWindow;
import com.lorredor.supei.view.adapter.TabItemAdapter;
import com.lorredor.supei.view.adapter.TaskAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.HorizontalListView;
import com.evtevex.presenter.model.CommonEvent;
import com.evtevex.presenter.presenter.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(DeliveryPresenter.class)
public class DeliveryListActivity extends SuPeiActivity<DeliveryPresenter> implements DeliveryPresenter.IDeliveryView, View.OnClickListener{

  @BindView(R.id.back_btn)
  ImageView backBtn;
  @BindView(R.id.title_txt)
  TextView titleTxt;
  @BindView(R.id.right_img_btn)
  ImageView rightImgBtn;
  @BindView(R.id.post_btn)
  LinearLayout postBtn;
  @BindView(R.id.titleBar)
  RelativeLayout titleBar;
  @BindView(R.id.tab_list)
  HorizontalListView tabList;
  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.srl_refresh_layout)
  SmartRefreshLayout srlRefreshLayout;

  /**
   * RecyclerView的适配器
   */
  private TaskAdapter mAdapter;

  private TabItemAdapter mTabItemAdapter;
  /**
   * 标签列表数据：用于切换不同的订单类型界面
   */
  private String[] typeIds = {
      "00",
      "01",
      "02",
      "03",
      "04"
  };
  /**
   * 当前订单类型索引值
   */
  private int mTypePosition;

  @Override
  protected boolean usedEventBus() {
    // Returning true marks this screen as an event-bus user for the base class. onEvent below is
    // its subscriber.
    return true;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_delivery_list;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters here. Tabs and mAdapter are set up before onInitSmartRefreshLayout, whose
    // autoRefresh starts the first load, and that load's result is written into mAdapter.
    super.onCreate(savedInstanceState);
    onInitView(getString(R.string.delivery_list));
    onInitHorizontalListView();
    onInitRecyclerView();
    onInitSmartRefreshLayout();
    findViewById(R.id.post_btn).setOnClickListener(this);
    findViewById(R.id.right_img_btn).setOnClickListener(this);
    TextView taskTv = findViewById(R.id.taskTv);
    TextView moneyTv = findViewById(R.id.moneyTv);

    taskTv.setOnClickListener(v -> {
      SelectTypeWindow selectTypeWindow = new SelectTypeWindow(this);
      selectTypeWindow.showAsDropDown(taskTv);
      // The task picker maps window index 1 to sort type 1 and any other index to 2. The money
      // picker below maps to 3 and 4, so the four sort types come from two pickers.
      selectTypeWindow.setChangeText(1, index -> {
        if (index == 1) {
          mPresenter.setSortType(1);
          taskTv.setText("最新发布");
        } else {
          mPresenter.setSortType(2);
          taskTv.setText("浏览最多");
        }
        // Highlights the active picker in #13b5b1 and resets the other picker's label and colour,
        // so only one sort criterion appears selected.
        taskTv.setTextColor(Color.parseColor("#13b5b1"));
        moneyTv.setText("赏金排序");
        moneyTv.setTextColor(Color.parseColor("#707070"));
      });
    });
    moneyTv.setOnClickListener(v -> {
      SelectTypeWindow selectTypeWindow = new SelectTypeWindow(this);
      selectTypeWindow.showAsDropDown(moneyTv);
      selectTypeWindow.setChangeText(2, index -> {
        if (index == 1) {
          mPresenter.setSortType(3);
          moneyTv.setText("赏金升序");
        } else {
          mPresenter.setSortType(4);
          moneyTv.setText("赏金降序");
        }
        taskTv.setTextColor(Color.parseColor("#707070"));
        moneyTv.setTextColor(Color.parseColor("#13b5b1"));
        taskTv.setText("任务排序");
      });
    });
  }



  private void onInitRecyclerView(){
    rv.setLayoutManager(new LinearLayoutManager(mContext));
    rv.setHasFixedSize(true);
    mAdapter = new TaskAdapter();
    rv.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      // position indexes the adapter's current data, which onExecuteDelivery replaces wholesale.
      // Items are cast to TaskInfo.
      TaskInfo delivery = (TaskInfo) adapter.getData().get(position);
      DeliveryDetailActivity.jumpTo(mContext, delivery.taskId, false);
    });
  }

  private void onInitSmartRefreshLayout(){
    srlRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // The page counter is advanced before the request so that the next page is fetched. With
        // no more pages, the footer switches to its no-more-data state and no request is made.
        if (mPresenter.hasMore()) {
          mPresenter.updateCurrentPage();
          mPresenter.executePageRequest();
        } else {
          mAdapter.notifyDataSetChanged();
          refreshLayout.finishLoadMoreWithNoMoreData();
        }
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // The page is reset first, so a refresh after several loaded pages starts over. For
        // example, tab 2 sends "02".
        mPresenter.resetCurrentPage();
        mPresenter.executeDelivery(typeIds[mTypePosition]);
      }
    });
    // Starts the initial load with mTypePosition 0, which sends type id "00".
    srlRefreshLayout.autoRefresh();
  }

  private void onInitHorizontalListView() {
    // Five labels, one per entry of typeIds. The tab position is used directly as the typeIds
    // index, so both lists must keep the same length and order.
    List<String> tabs = new ArrayList<String>();
    tabs.add("全部任务");
    tabs.add("跑腿送餐");
    tabs.add("代取货物");
    tabs.add("学习娱乐");
    tabs.add("其他");
    mTabItemAdapter = new TabItemAdapter(this);
    mTabItemAdapter.setStyle(R.layout.item_big_tab);
    mTabItemAdapter.addData(tabs);
    HorizontalListView tabListView = findViewById(R.id.tab_list);
    tabListView.setOnItemClickListener((parent, view, position, id) -> {
      mTabItemAdapter.setSelection(position);
      // Storing the position before autoRefresh makes onRefresh read the newly chosen type.
      mTypePosition = position;
      srlRefreshLayout.autoRefresh();
    });
    tabListView.setAdapter(mTabItemAdapter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.post_btn:
        jumpToPost();
        break;
      case R.id.right_img_btn:
        jumpToNotify();
        break;
    }
  }

  private void jumpToPost() {
    Intent intent = new Intent();
    intent.setClass(this , PostDeliveryActivity.class);
    startActivity(intent);
  }

  private void jumpToNotify() {
    Intent intent = new Intent();
    intent.setClass(this , NotifyActivity.class);
    startActivity(intent);
  }

  @Override
  public void onExecuteDelivery() {
    // This one callback serves both refresh and load-more, so it sets the whole list and finishes
    // both indicators.
    mAdapter.setList(mPresenter.getDataList());
    srlRefreshLayout.finishRefresh();
    srlRefreshLayout.finishLoadMore();
  }

  @Subscribe
  public void onEvent(CommonEvent target) {
    LogUtils.i("onEvent:" + target.what);
    // Either event reloads the currently selected type from its first page.
    if ("event_pt_submit_succeed".equals(target.what)) {
      srlRefreshLayout.autoRefresh();
    } else if ("event_pt_add_succeed".equals(target.what)) {
      srlRefreshLayout.autoRefresh();
    }
  }
}
