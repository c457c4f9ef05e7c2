/*
 * Loads banner images whose items are plain URL strings: Glide fetches each one into an ImageView
 * built from the given context.
 */
package com.lorredor.supei.view.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtevex.xmbanner.loader.ImageLoader;

public class GlideImage2Loader extends ImageLoader {

    /**
     * loding image
     */
    private String url;
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        url = (String) path;
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }


    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

}
