/*
 * Shows a goods detail screen filled with fixed sample text, with the original price drawn struck
 * through. Tapping either the detail tab layout or the go_chart_btn view opens ChartActivity. The
 * activity handles both clicks itself through one onClick.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.lorredor.supei.R;
import com.lorredor.supei.view.base.SuPeiActivity;

@Deprecated
public class GoodsDetailActivity extends SuPeiActivity implements View.OnClickListener{
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInitView is called here explicitly after super.onCreate.
        onInitView();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        getTextView(R.id.goods_name_txt).setText("恒福 茶水分离泡茶杯玻璃杯女茶杯");
        getTextView(R.id.goods_detail_txt).setText("月售 249 仅剩 92份");
        getTextView(R.id.current_price_txt).setText("329.0");
        getTextView(R.id.original_price_txt).setText("￥368.0");
        getTextView(R.id.sales_count_txt).setText("92人已买");
        // Paint.setFlags replaces the paint's whole flag set with the strike-through flag alone.
        getTextView(R.id.original_price_txt).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.layout_tab_goods_detail).setOnClickListener(this);
        findViewById(R.id.go_chart_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both ids fall through to the same case, so the tab and the button act the same way.
        switch (view.getId()){
            case R.id.go_chart_btn:
            case R.id.layout_tab_goods_detail:
                goChart();
                break;
            default:
                break;
        }
    }

    /**
     * Opens ChartActivity with an explicit class intent and no extras.
     */
    private void goChart(){
        Intent in = new Intent();
        in.setClass(this, ChartActivity.class);
        startActivity(in);
    }
}
