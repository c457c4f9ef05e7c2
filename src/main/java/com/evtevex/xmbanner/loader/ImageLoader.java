package com.evtevex.xmbanner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the banner's images: createImageView makes the view of a page, displayImage shows one
 * element of the image list in it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
