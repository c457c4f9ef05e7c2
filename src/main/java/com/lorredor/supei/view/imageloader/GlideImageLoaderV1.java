package com.lorredor.supei.view.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorredor.supei.model.bean.GoodsImageInfo;
import com.evtevex.xmbanner.loader.ImageLoader;

/**
 * Banner loader for the V1 (mall) image items: each banner element is a GoodsImageInfo whose
 * imageUrl is shown. GlideImageLoader does the same for BannerInfo, GlideImage2Loader for plain URLs.
 */
public class GlideImageLoaderV1 extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = ((GoodsImageInfo) path).getImageUrl();
        // The request follows the lifecycle of the image view's context.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

}
