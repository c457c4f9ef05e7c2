/*
 * Adapts Glide to the picture selector's ImageEngine through one shared instance. Each of the four
 * load methods starts its own Glide request bound to the given context. The grid and folder loads
 * fix the decode size and crop. The preview load decodes to a Bitmap so it can measure the image
 * and pick which of two views shows it. It also reports the start and end of loading through the
 * selector's callback.
 */
package com.lorredor.supei.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the picture selector's images (grid, folder covers, preview) with Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Created lazily by createGlideEngine; the engine keeps no per-request state, so one instance
     * serves every caller.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both saw null from each building one.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // No size or transform is given, so Glide sizes the load from the ImageView itself.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a very long image goes to the tiling longImageView (scrollable, zoomable), any other
     * into imageView. The callback shows a loading state until the bitmap is there or has failed.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
            SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable android.graphics.drawable.Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The callback may be null; loading then proceeds with no indicator.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // The indicator is already hidden above, so a null result just leaves both views
                // as they were.
                if (resource == null) {
                    return;
                }
                // The long-image test needs the decoded width and height, which is why this
                // request uses asBitmap. Without a longImageView every image falls to the plain
                // ImageView.
                boolean longImage = longImageView != null
                        && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (longImage) {
                    imageView.setVisibility(View.GONE);
                    longImageView.setVisibility(View.VISIBLE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setImage(ImageSource.cachedBitmap(resource),
                            new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    // Hides the long view so one left visible by an earlier long image does not
                    // cover this one.
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    /** Album cover in the folder list: small, cropped, rounded corners. */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes at 180x180, then CenterCrop before RoundedCorners. Rounding therefore applies to
        // the cropped square; the reverse order would crop away the rounded corners.
        Glide.with(context).load(url).override(180, 180)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    /** Thumbnail in the picking grid. */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // A 200x200 decode keeps grid memory small whatever the source size.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
