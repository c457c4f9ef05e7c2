/*
 * Loads images into ImageView widgets, either from a local file path or from a URL whose last path
 * segment names a cache file in the com.lorredor.supei/cache directory on the SD card path. Each
 * URL method tags the view with its URL, shows a placeholder, and then uses the cached file
 * through the shared BitmapManager when it exists; when no cached bitmap is set, it downloads the
 * file (through HttpDownloader or GalHttpRequest) and decodes it when the download finishes.
 * Before setting a late result, each callback compares the view's current tag with its URL, so a
 * view that has since been given another URL keeps the newer image. Results from background loads
 * are posted with runOnUiThread, so the Context must be an Activity when those paths run.
 */
package com.lorredor.supei.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galhttprequest.GalDownLoadTask;
import com.galhttprequest.GalDownloadParams;
import com.galhttprequest.GalHttpRequest;

import java.io.File;

public class ImageUtils {

    /**
     * Passing this as ZWResId to loadRounderPicture or loadPictureToSrc skips setting a
     * placeholder; the other methods do not check for it.
     */
    public static final int ZW_PICTURE_NONE = -1;

    private Context mContext;

    /**
     * Shared singleton; loadBitmapToMemory is called with a key (the cache file name, or "res"
     * plus a resource id) and a file path or resource.
     */
    private BitmapManager mBitmapManager;

    /**
     * Used only by loadRounderPicture; the other URL methods download through GalHttpRequest.
     */
    private HttpDownloader mDownloader;

    public ImageUtils(Context context) {
        mContext = context;
        mDownloader = new HttpDownloader();
        mBitmapManager = BitmapManager.getInstance();
    }

    /**
     * Corners are rounded with radius 8 on each axis whose flag is true. Both the cache read and
     * the download run on a new plain Thread, so nothing is decoded on the caller's thread.
     */
    public void loadRounderPicture(final String url, final ImageView pictureImg, int ZWResId,
            final boolean isRoundX, final boolean isRoundY) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        // The tag is set before any asynchronous work so that callbacks can later detect that the
        // view was reassigned to another URL.
        pictureImg.setTag(url);
        if (ZWResId != ZW_PICTURE_NONE) {
            pictureImg.setImageResource(ZWResId);
        }
        int index = url.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        final String key = url.substring(index + 1, url.length());
        final String filePath = FileManager.getSDCardPath() + "/com.lorredor.supei/cache/" + key;
        if (BitmapManager.isDiskCacheExits(filePath)) {
            new Thread() {
                @Override
                public void run() {
                    final Bitmap bitmap = mBitmapManager.loadBitmapToMemory(key, filePath, false);
                    // A cache file that exists but does not decode is deleted, so the next call
                    // for this URL takes the download branch instead.
                    if (bitmap == null) {
                        File file = new File(filePath);
                        file.delete();
                        return;
                    }
                    Activity activity = (Activity) (mContext);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String curTag = (String) pictureImg.getTag();
                            LogUtility
                                    .LOGI("devtag", "the tag is + " + curTag + ",the url is " + url);
                            // The bitmap is applied only if the view still carries this URL; a
                            // recycled list row may have been re-tagged while the thread ran.
                            if (curTag.equals(url) && bitmap != null) {
                                // A true flag gives radius 8 on that axis, and false gives 0,
                                // which leaves that axis square.
                                int x = isRoundX ? 8 : 0;
                                int y = isRoundY ? 8 : 0;
                                pictureImg.setImageBitmap(BitmapManager.toRoundCorner(bitmap, x, y));
                            }
                        }
                    });
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    // downFile is called on this background thread. onFailed does nothing, so on
                    // failure the placeholder stays.
                    mDownloader.downFile(url, filePath, new DownloadWatcher() {

                        @Override
                        public void onGetLength(int length) {
                        }

                        @Override
                        public void onGetBytes(int length) {
                        }

                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onCompleted() {
                            Activity activity = (Activity) mContext;
                            // The downloaded file is decoded on the download callback's thread,
                            // and only setting the bitmap is posted to the UI thread.
                            final Bitmap bitmap = mBitmapManager
                                    .loadBitmapToMemory(key, filePath, false);
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        String curTag = (String) pictureImg.getTag();
                                        LogUtility.LOGI("devtag",
                                                "the tag is + " + curTag + ",the url is " + url);
                                        if (url.equals(curTag)) {
                                            int x = isRoundX ? 8 : 0;
                                            int y = isRoundY ? 8 : 0;
                                            pictureImg.setImageBitmap(BitmapManager
                                                    .toRoundCorner(bitmap, x, y));
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Circle-crops the image. The placeholder is decoded from the resource and always set, with no
     * check for ZW_PICTURE_NONE. A cache hit is decoded and applied synchronously on the caller's
     * thread.
     */
    public void loadCirlcePicture(final String url, final ImageView pictureImg, int ZWResId) {
        if (TextUtil.isEmpty(url)) {
            return;
        }
        pictureImg.setTag(url);
        Bitmap bitmap = mBitmapManager.loadBitmapToMemory("res" + ZWResId, ZWResId, mContext
                .getResources());
        pictureImg.setImageBitmap(bitmap);
        int index = url.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        final String key = url.substring(index + 1, url.length());
        final String filePath = FileManager.getSDCardPath() + "/com.lorredor.supei/cache/" + key;

        if (BitmapManager.isDiskCacheExits(filePath)) {
            Bitmap bitmap2 = mBitmapManager.loadBitmapToMemory(key, filePath, false);
            // If the cached file fails to decode or the tag no longer matches, control falls
            // through and the file is downloaded again.
            if (bitmap2 != null && pictureImg.getTag().equals(url)) {
                pictureImg.setImageBitmap(BitmapManager.toCircle(bitmap2));
                return;
            }
        }
        // The key and filePath are stored in the params, and onLoadFinish reads them back through
        // getTitleName and getFileName, so the decode uses the same key and path.
        GalDownloadParams params = new GalDownloadParams(url, key, filePath, mContext, -1);
        GalHttpRequest.startDownLoadFile(mContext, params,
                new GalDownLoadTask.GalDownLoadTaskListener() {

                    @Override
                    public void onLoadProgress(Context arg0, GalDownloadParams arg1, int arg2,
                            long totalSize, int curSize) {
                    }

                    @Override
                    public void onLoadFinish(Context arg0, GalDownloadParams params) {

                        Activity activity = (Activity) mContext;
                        final Bitmap finalbitmap = mBitmapManager.loadBitmapToMemory(params
                                .getTitleName(), params.getFileName(), false);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (finalbitmap != null
                                        && pictureImg.getTag().equals(url)) {
                                    pictureImg.setImageBitmap(BitmapManager.toCircle(finalbitmap));
                                }
                            }
                        });

                    }

                    @Override
                    public void onLoadFailed(Context arg0, GalDownloadParams arg1, int what) {
                    }

                    @Override
                    public void onLoadCancel(Context arg0, GalDownloadParams arg1) {
                    }

                    @Override
                    public boolean onLoadFileExisting(Context arg0, GalDownloadParams arg1) {
                        return false;
                    }
                });
    }

    /**
     * Reads only an existing local file, with no tag and no download. The placeholder is set first
     * and is replaced only if the file exists and decodes. A path with no slash returns before
     * even the placeholder is shown.
     */
    public void loadLocalPicture(String filePath, ImageView imageView, int zwResId) {
        int index = filePath.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        final String key = filePath.substring(index + 1, filePath.length());
        imageView.setImageResource(zwResId);
        if (BitmapManager.isDiskCacheExits(filePath)) {
            Bitmap bitmap = mBitmapManager.loadBitmapToMemory(key, filePath, false);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Works like loadLocalPicture, but it sets the view's background rather than its image source,
     * and it circle-crops the decoded bitmap.
     */
    public void loadLocalCirclePicture(String filePath, ImageView imageView, int zwResId) {
        int index = filePath.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        final String key = filePath.substring(index + 1, filePath.length());
        imageView.setBackgroundResource(zwResId);
        if (BitmapManager.isDiskCacheExits(filePath)) {
            Bitmap bitmap = mBitmapManager.loadBitmapToMemory(key, filePath, false);
            bitmap = BitmapManager.toCircle(bitmap);
            if (bitmap != null) {
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    /**
     * The placeholder is set before the empty-URL check, so an empty URL still shows it. The tag
     * is set only once the URL is known to contain a slash.
     */
    public void loadPictureToSrc(final String url, final ImageView pictureImg, int ZWResId) {
        if (ZWResId != ZW_PICTURE_NONE) {
            pictureImg.setImageResource(ZWResId);
        }
        if (TextUtil.isEmpty(url)) {
            return;
        }
        int index = url.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        pictureImg.setTag(url);
        final String key = url.substring(index + 1, url.length());
        final String filePath = FileManager.getSDCardPath() + "/com.lorredor.supei/cache/" + key;

        if (BitmapManager.isDiskCacheExits(filePath)) {
            Bitmap bitmap2 = mBitmapManager.loadBitmapToMemory(key, filePath, false);
            if (bitmap2 != null && pictureImg.getTag().equals(url)) {
                pictureImg.setImageBitmap(bitmap2);
                return;
            }
        }
        GalDownloadParams params = new GalDownloadParams(url, key, filePath, mContext, -1);

        GalHttpRequest.startDownLoadFile(mContext, params,
                new GalDownLoadTask.GalDownLoadTaskListener() {

                    @Override
                    public void onLoadProgress(Context arg0, GalDownloadParams arg1, int arg2,
                            long totalSize, int curSize) {

                    }

                    @Override
                    public void onLoadFinish(Context arg0, GalDownloadParams params) {

                        Activity activity = (Activity) mContext;
                        final Bitmap bitmap = mBitmapManager.loadBitmapToMemory(params
                                .getTitleName(), params.getFileName(), false);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bitmap != null && pictureImg.getTag().equals(url)) {
                                    pictureImg.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Context arg0, GalDownloadParams arg1, int what) {
                    }

                    @Override
                    public void onLoadCancel(Context arg0, GalDownloadParams arg1) {
                    }

                    @Override
                    public boolean onLoadFileExisting(Context arg0, GalDownloadParams arg1) {
                        return false;
                    }
                });
    }

    /**
     * Rounds only the top corners: the placeholder uses radius 8, and the loaded image uses radius
     * 12.
     */
    public void loadTopRounderSrc(final String url, final ImageView pictureImg, int ZWResId) {
        int width = pictureImg.getWidth();
        int height = pictureImg.getHeight();
        Bitmap bitmap = mBitmapManager.loadBitmapToMemory("res_" + ZWResId, ZWResId, mContext
                .getResources());
        // An unmeasured view (for example, before its first layout) reports width or height 0, so
        // the bitmap's own size is passed instead.
        if (width == 0 || height == 0) {
            pictureImg.setImageBitmap(BitmapManager.toTopRoundCorner(bitmap, 8,
                    bitmap.getWidth(), bitmap.getHeight()));
        } else {
            pictureImg.setImageBitmap(BitmapManager.toTopRoundCorner(bitmap, 8,
                    pictureImg.getWidth(), pictureImg.getHeight()));
        }

        if (TextUtil.isEmpty(url)) {
            return;
        }
        int index = url.lastIndexOf("/");
        if (index == -1) {
            return;
        }
        pictureImg.setTag(url);
        final String key = url.substring(index + 1, url.length());
        final String filePath = FileManager.getSDCardPath() + "/com.lorredor.supei/cache/" + key;

        if (BitmapManager.isDiskCacheExits(filePath)) {
            Bitmap bitmap2 = mBitmapManager.loadBitmapToMemory(key, filePath, false);
            if (bitmap2 != null && pictureImg.getTag().equals(url)) {
                // This falls back to the cached bitmap's size when the view had not been measured
                // at call time.
                if (width == 0 || height == 0) {
                    width = bitmap2.getWidth();
                    height = bitmap2.getHeight();
                }
                pictureImg.setImageBitmap(BitmapManager.toTopRoundCorner(
                        bitmap2, 12,
                        width, height));
                return;
            }
        }
        GalDownloadParams params = new GalDownloadParams(url, key, filePath, mContext, -1);
        GalHttpRequest.startDownLoadFile(mContext, params,
                new GalDownLoadTask.GalDownLoadTaskListener() {

                    @Override
                    public void onLoadProgress(Context arg0, GalDownloadParams arg1, int arg2,
                            long totalSize, int curSize) {

                    }

                    @Override
                    public void onLoadFinish(Context arg0, GalDownloadParams params) {

                        Activity activity = (Activity) mContext;
                        final Bitmap bitmap = mBitmapManager.loadBitmapToMemory(params
                                .getTitleName(), params.getFileName(), false);
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (bitmap != null && pictureImg.getTag().equals(url)) {
                                    // The view size is read again at callback time, because layout
                                    // may have completed since the method was called.
                                    if (pictureImg.getWidth() == 0 || pictureImg.getHeight() == 0) {
                                        pictureImg.setImageBitmap(BitmapManager
                                                .toTopRoundCorner(bitmap, 12,
                                                        bitmap.getWidth(), bitmap.getHeight()));
                                    } else {
                                        pictureImg.setImageBitmap(BitmapManager
                                                .toTopRoundCorner(bitmap, 12,
                                                        pictureImg.getWidth(), pictureImg.getHeight()));
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Context arg0, GalDownloadParams arg1, int what) {
                    }

                    @Override
                    public void onLoadCancel(Context arg0, GalDownloadParams arg1) {
                    }

                    @Override
                    public boolean onLoadFileExisting(Context arg0, GalDownloadParams arg1) {
                        return false;
                    }
                });
    }
}
