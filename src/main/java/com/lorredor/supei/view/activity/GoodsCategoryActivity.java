/*
 * Shows a two-level goods category browser filled from fixed lists. The left list holds eight
 * primary types, and tapping one only tells its adapter which index is selected. The right
 * expandable list is filled once in init with two subcategory groups of label items and is not
 * changed by a selection.
 */
package com.lorredor.supei.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.SubCategory;
import com.lorredor.supei.model.bean.Type;
import com.lorredor.supei.model.entity.LableItemEntity;
import com.lorredor.supei.view.adapter.PrimaryTypeAdapter;
import com.lorredor.supei.view.adapter.SubCategoryAdapter;
import com.lorredor.supei.view.widget.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryActivity extends Activity {

    private PrimaryTypeAdapter mPrimaryTypeAdapter;
    private SubCategoryAdapter mSubCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category);
        init();
        getPrimaryCategory();
    }

    /**
     * Must run before getPrimaryCategory, which adds to the adapter created here.
     */
    protected void init() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsCategoryActivity.this.finish();
            }
        });
        ListView list = findViewById(R.id.main_category_list);
        mPrimaryTypeAdapter = new PrimaryTypeAdapter(this);
        list.setAdapter(mPrimaryTypeAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes only the tapped position; the subcategory list is not refilled here.
                mPrimaryTypeAdapter.selectType(i);
            }
        });
        ExpandListView subList = findViewById(R.id.sub_category_list);
        mSubCategoryAdapter = new SubCategoryAdapter(this);
        subList.setAdapter(mSubCategoryAdapter);
        // The sub list gets its data once, at setup.
        mSubCategoryAdapter.setData(getSubCategory(""));
    }

    /**
     * Adds eight types in a fixed order, so position 0 is "饮食生鲜" and position 7 is "其他".
     */
    private void getPrimaryCategory() {
        List<Type> items = new ArrayList<>();
        Type item = new Type();
        item.setName("饮食生鲜");
        items.add(item);
        item = new Type();
        item.setName("潮流数码");
        items.add(item);
        item = new Type();
        item.setName("水果生鲜");
        items.add(item);
        item = new Type();
        item.setName("美妆个护");
        items.add(item);
        item = new Type();
        item.setName("居家百货");
        items.add(item);
        item = new Type();
        item.setName("健康乳品");
        items.add(item);
        item = new Type();
        item.setName("电器百货");
        items.add(item);
        item = new Type();
        item.setName("其他");
        items.add(item);

        mPrimaryTypeAdapter.addData(items);
    }

    /**
     * Builds two groups, the first with six labels and the second with three.
     */
    private List<SubCategory> getSubCategory(String primaryId) {
        List<SubCategory> items = new ArrayList<>();
        SubCategory subItem = new SubCategory();
        subItem.setName("潮流数码");
        List<LableItemEntity> nameItems = new ArrayList<>();
        LableItemEntity nameItem = new LableItemEntity();
        nameItem.setName("无线鼠标");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("蓝牙音箱");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("无线蓝牙");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("数据线");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("苹果手机");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("apple pencil");
        nameItems.add(nameItem);
        // Adding the group before setting its labels still works because the list holds the same
        // object that setCategories changes.
        items.add(subItem);
        subItem.setCategories(nameItems);

        subItem = new SubCategory();
        subItem.setName("水果生鲜");
        nameItems = new ArrayList<>();
        nameItem = new LableItemEntity();
        nameItem.setName("爱媛果粒橙");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("美国樱桃");
        nameItems.add(nameItem);
        nameItem = new LableItemEntity();
        nameItem.setName("红心火龙果");
        nameItems.add(nameItem);
        // Here the labels are set before the group is added, the reverse of the first group; the
        // result is the same.
        subItem.setCategories(nameItems);
        items.add(subItem);
        return items;
    }

}
