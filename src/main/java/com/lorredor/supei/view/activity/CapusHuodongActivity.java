/*
 * Builds the campus activity screen from three views fed by one presenter query: a swipeable
 * recommended pager with a dot indicator, a grid, and a vertical list. onCreate wires up all three
 * adapters first and only then starts the query, so they exist when the presenter answers through
 * onExecuteHDQuery. That callback hands out activity types by their position in the result: the
 * first goes to the pager, the second to the grid and the third to the list. A tap in any of the
 * three sections opens HuodongDetailActivity with the tapped entry's activeId.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.lorredor.supei.model.bean.ActiveTypeInfo;
import com.lorredor.supei.presenter.HDQueryPresenter;
import com.lorredor.supei.view.adapter.ActivityGridAdapter;
import com.lorredor.supei.view.adapter.ActivityPagerAdapter;
import com.lorredor.supei.view.adapter.OfflineActiveAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.LinePointIndicator;
import com.lorredor.supei.view.widget.MyViewPager;
import com.evtevex.divider.RvItemDecoration;
import com.evtevex.presenter.presenter.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(HDQueryPresenter.class)
public class CapusHuodongActivity extends SuPeiActivity<HDQueryPresenter> implements HDQueryPresenter.IHDQueryView {

    /**
     * Custom pager that holds the first activity type; its child clicks are reported by position
     * through setOnChildClickListener.
     */
    private MyViewPager vp_activity;
    private ActivityPagerAdapter mViewPagerAdapter;
    private LinePointIndicator mRecommandIndicator;
    private ActivityGridAdapter mActivityGridAdapter;

    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;

    private OfflineActiveAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three init calls must run before the query below, because onExecuteHDQuery writes
        // straight into mViewPagerAdapter, mActivityGridAdapter and mAdapter.
        onInitView(getString(R.string.activity_list));
        onInitViewPager();
        onInitGridView();
        onInitRecyclerView();
        // 执行查询
        mPresenter.executeHDQuery();
    }

    /**
     * 初始化活动列表
     */
    private void onInitRecyclerView() {
        rvActivity.setLayoutManager(new LinearLayoutManager(mContext));
        rvActivity.setHasFixedSize(true);
        // Puts a 10dp gap in the c_f2f2f7 colour between rows of the vertical list.
        rvActivity.addItemDecoration(new RvItemDecoration.Builder(mContext)
                .bgColor(R.color.c_f2f2f7)
                .widthDp(10)
                .setOrientation(RecyclerView.VERTICAL)
                .createLinear());

        // 创建适配器
        mAdapter = new OfflineActiveAdapter();
        rvActivity.setAdapter(mAdapter);
        // The position indexes the adapter's current data, so the id sent on is the one set by the
        // last setList call.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            int activeId = mAdapter.getData().get(position).activeId;
            HuodongDetailActivity.jumpTo(mContext, activeId);
        });
        // The title bar's right image button opens the notification screen; it is wired here only
        // because this init runs after the layout is in place.
        findViewById(R.id.right_img_btn).setOnClickListener(v -> {
            jumpToNotify(); //消息通知
        });
    }

    private void jumpToNotify() {
        Intent intent = new Intent();
        intent.setClass(this, NotifyActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化九宫格列表Adapter
     */
    private void onInitGridView() {
        GridView gridView = findViewById(R.id.tuanjian_list);
        mActivityGridAdapter = new ActivityGridAdapter(this);
        gridView.setAdapter(mActivityGridAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            int activeId = mActivityGridAdapter.getItem(position).activeId;
            HuodongDetailActivity.jumpTo(mContext, activeId);
        });
    }

    /**
     * 初始化活动列表ViewPager
     */
    private void onInitViewPager() {
        mRecommandIndicator = findViewById(R.id.recommand_indicator);
        vp_activity = findViewById(R.id.recommand_activity_list);
        // Keeps up to four pages on each side of the current one, so nearby recommendation pages
        // stay built while swiping.
        vp_activity.setOffscreenPageLimit(4);
        vp_activity.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_16));
        // Only page selection matters here: it moves the indicator dot to the new page, and the
        // scroll callbacks are left empty.
        vp_activity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mRecommandIndicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPagerAdapter = new ActivityPagerAdapter(this);
        vp_activity.setAdapter(mViewPagerAdapter);
        vp_activity.setOnChildClickListener(position -> {

            // The position is looked up in the pager adapter's data list, which holds the copy
            // made from the first activity type.
            int activeId = mViewPagerAdapter.getData().get(position).activeId;
            HuodongDetailActivity.jumpTo(mContext, activeId);
        });
    }

    @Override
    public void onExecuteHDQuery() {
        // Types are dispatched by index. With two types the list section stays empty, and with
        // four or more every type after the third is ignored.
        List<ActiveTypeInfo> activeTypes = mPresenter.getData().activeType;
        for (int i = 0; i < activeTypes.size(); i++) {
            ActiveTypeInfo activeType = activeTypes.get(i);
            if (i == 0) {
                // The indicator count below is taken from this same list, so the dot count always
                // matches the number of pages set.
                ArrayList<ActiveInfo> activitys = new ArrayList<ActiveInfo>();
                activitys.addAll(activeType.activeList);
                mViewPagerAdapter.setData(activitys);
                mRecommandIndicator.setCount(activitys.size());
                // Asks for a new layout so the indicator is measured again for its new dot count.
                mRecommandIndicator.requestLayout();
            } else if (i == 1) {
                mActivityGridAdapter.setData(activeType.activeList);

            } else if (i == 2) {
                mAdapter.setList(activeType.activeList);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capus_huodong;
    }
}
