/*
 * Shows a swipeable set of images that arrives as a JSON string in the "message" extra. The JSON
 * is parsed into a BigImageBean, and its image list feeds an ImagePagerAdapter on the ViewPager.
 * The pager opens at the bean's current index when that index lies inside the list. The back
 * button finishes the activity.
 */
package com.lorredor.supei.view.activity.mine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.BannerInfo;
import com.lorredor.supei.model.bean.mine.BigImageBean;
import com.lorredor.supei.view.base.SuPeiActivity;

import java.util.ArrayList;
import java.util.List;

public class BigImageActivity extends SuPeiActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected boolean usedStatusBarDarkFont() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_diy_back).setOnClickListener(v->finish());
        ViewPager viewPager = findViewById(R.id.image_view_page);
        String message = getIntent().getStringExtra("message");
        // With no extra, or an empty one, no adapter is set and the pager stays empty.
        if (!StringUtils.isEmpty(message)) {
            BigImageBean bigImageBean = GsonUtils.getGson().fromJson(message, BigImageBean.class);
            viewPager.setAdapter(new ImagePagerAdapter(this,bigImageBean.getImages()));
            int currentIndex = bigImageBean.getCurrentIndex();
            // An index outside [0, size) falls back to 0. For example, with 3 images, index 5
            // opens the first image and index 2 opens the third.
            viewPager.setCurrentItem((currentIndex < 0 || currentIndex >= bigImageBean.getImages().size()) ? 0 : currentIndex);
        }
        List<BannerInfo> bannerInfoList = new ArrayList<>();
        List<Object> club_banners = new ArrayList<>();

        for (int i = 0; i < bannerInfoList.size(); i++) {
            club_banners.add(bannerInfoList.get(i).bannerImageURL);
        }


    }

}
