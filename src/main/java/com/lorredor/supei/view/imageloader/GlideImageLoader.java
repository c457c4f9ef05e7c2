/*
 * Loads banner images whose items are BannerInfo objects: it picks one of two URL fields and has
 * Glide load that URL into an ImageView built from the given context.
 */
package com.lorredor.supei.view.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.model.bean.BannerInfo;
import com.evtevex.xmbanner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    /**
     * loding image
     */
    private String url;
    
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        BannerInfo bannerInfo = (BannerInfo) path;
        // The id selects the source: an id of 0 uses bannerImageURL, and any other id, such as 7,
        // uses imageUrl.
        if (bannerInfo.id == 0) {
            url = bannerInfo.bannerImageURL;
        } else {
            url = bannerInfo.imageUrl;
        }
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }


    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

}
