/*
 * Shows a shopping cart list with a running total and a select-all toggle, and switches the bottom
 * button between paying and deleting. onCreate builds the views, then fills the adapter with three
 * sample rows. Row check changes reported by the adapter and the select-all toggle both end in
 * chartChanged, which recomputes the total and the select-all icon from the rows. The title's
 * right button flips the mode, and only in delete mode does the bottom button remove checked rows.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.ChartGoods;
import com.lorredor.supei.view.adapter.ChartGoodsAdapter;
import com.lorredor.supei.view.adapter.OnChartChangeListener;
import com.lorredor.supei.view.base.SuPeiActivity;

import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends SuPeiActivity implements View.OnClickListener {

    /**
     * Two modes for the bottom bar: in MODE_NORMAL the pay button does nothing here and the pay
     * info panel shows; in MODE_DELETE the button deletes checked rows.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_DELETE = 2;

    private ChartGoodsAdapter mChartGoodsAdapter;

    private ImageView allCheckImg;
    /**
     * Mirrors whether every row is checked; chartChanged rebuilds it from the rows, so it differs
     * from them only between a toggle and that call.
     */
    private boolean isAllCheck = true;

    private int mode = MODE_NORMAL;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and the adapter must exist before initChart hands the adapter its data.
        onInitView();
        initChart();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        getTextView(R.id.txt_right_btn).setText(getString(R.string.edit));
        getImageView(R.id.title_img).setImageResource(R.drawable.chart_title);

        ListView listView = findViewById(R.id.chart_list);
        mChartGoodsAdapter = new ChartGoodsAdapter(this);
        listView.setAdapter(mChartGoodsAdapter);

        allCheckImg = findViewById(R.id.all_check_img);
        allCheckImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first and its new value is pushed into every row; chartChanged
                // then recomputes the flag from the rows, so it ends equal to them.
                isAllCheck = !isAllCheck;
                if (isAllCheck) {
                    allCheckImg.setImageResource(R.drawable.ic_radio_on);
                } else {
                    allCheckImg.setImageResource(R.drawable.ic_radio_off);
                }

                for (int i = 0; i < mChartGoodsAdapter.getCount(); i++) {
                    mChartGoodsAdapter.setSelection(i, isAllCheck);
                }

                chartChanged();
            }
        });

        mChartGoodsAdapter.setOnChartChangeListener(new OnChartChangeListener() {
            @Override
            public void onChartChanged() {
                chartChanged();
            }
        });

        findViewById(R.id.pay_btn).setOnClickListener(this);
        findViewById(R.id.txt_right_btn).setOnClickListener(this);
    }

    private void initChart() {
        List<ChartGoods> goods = new ArrayList<>();
        ChartGoods g = new ChartGoods();
        g.setName("[欧润哲] H&E 情侣简洁生活");
        g.setPrice("19.8");
        g.setNumber("5");
        g.setDetail("Y01A 浅蓝色版");
        goods.add(g);

        g = new ChartGoods();
        g.setName("[欧润哲] H&E 情侣简洁生活");
        g.setPrice("19.8");
        g.setNumber("1");
        g.setDetail("100壳");
        goods.add(g);

        g = new ChartGoods();
        g.setName("[欧润哲] H&E 情侣简洁生活");
        g.setPrice("19.8");
        g.setNumber("3");
        g.setDetail("Y01A 浅蓝色版");
        goods.add(g);

        mChartGoodsAdapter.addData(goods);
    }

    private void chartChanged() {
        // Starts true and is ANDed with each row's check, so an empty list leaves the select-all
        // icon on.
        isAllCheck = true;
        float coast = 0;
        for (int i = 0; i < mChartGoodsAdapter.getCount(); i++) {
            ChartGoods goods = (ChartGoods) mChartGoodsAdapter.getItem(i);
            // Number and price are strings, and a non-numeric value makes parseInt or parseFloat
            // throw. Rows with a count of zero or less add nothing to the total.
            int count = Integer.parseInt(goods.getNumber());
            if (goods.isChecked() && count > 0) {
                String priceStr = goods.getPrice();
                // Any dollar or yuan sign is stripped before parsing. With all three sample rows
                // checked the total is 19.8×5 + 19.8×1 + 19.8×3 = 178.2, shown as 178.20.
                float price = Float.parseFloat(priceStr.replaceAll("\\$|￥", ""));
                coast = coast + price * count;
            }
            isAllCheck &= goods.isChecked();
        }

        //update data here
        mChartGoodsAdapter.notifyDataSetChanged();
        getTextView(R.id.pay_txt).setText(String.format("%.2f", coast));
        if (isAllCheck) {
            allCheckImg.setImageResource(R.drawable.ic_radio_on);
        } else {
            allCheckImg.setImageResource(R.drawable.ic_radio_off);
        }
    }


    @Override
    public void onClick(View v) {
        // pay_btn acts only in delete mode; in normal mode its click is ignored here.
        switch (v.getId()) {
            case R.id.pay_btn:
                if (mode != MODE_NORMAL) {
                    onDeleteClick();
                }
                break;
            case R.id.txt_right_btn:
                // Entering delete mode relabels pay_btn as delete, hides the total panel with
                // INVISIBLE so the layout keeps its space, and relabels the right button as
                // complete; the else branch restores all three.
                if (mode == MODE_NORMAL) {
                    mode = MODE_DELETE;
                    getTextView(R.id.pay_btn).setText(getString(R.string.delete));
                    findViewById(R.id.pay_info_panel).setVisibility(View.INVISIBLE);

                    getTextView(R.id.txt_right_btn).setText(getString(R.string.complete));
                } else {
                    mode = MODE_NORMAL;
                    getTextView(R.id.pay_btn).setText(getString(R.string.jiesuan));
                    findViewById(R.id.pay_info_panel).setVisibility(View.VISIBLE);

                    getTextView(R.id.txt_right_btn).setText(getString(R.string.edit));
                }
                break;
        }
    }

    private void onDeleteClick() {
        // From the last row down, so removing a row does not shift the rows still to be checked.
        for (int i = mChartGoodsAdapter.getCount() - 1; i >= 0; i--) {
            ChartGoods goods = (ChartGoods) mChartGoodsAdapter.getItem(i);
            int count = Integer.parseInt(goods.getNumber());
            // Same filter as the total: only checked rows with a positive count are passed to
            // preDelete.
            if (goods.isChecked() && count > 0) {
                mChartGoodsAdapter.preDelete(i);
            }
        }
        //update data here
        mChartGoodsAdapter.notifyDataSetChanged();
    }
}
