/*
 * Singleton that puts a memory cache in front of a disk cache and also offers static helpers that
 * crop, round, circle and scale bitmaps on a Canvas. Memory-cache limits live in static fields
 * that the constructor reads, so init must run before any instance is created for them to apply.
 * getInstance otherwise builds one lazily with the defaults. The loadBitmap methods return a
 * memory hit at once and otherwise hand the file or resource to the memory cache, which loads it
 * under the given name. The disk side stores files in a fixed directory chosen by
 * BitmapDiskCache's no-argument constructor.
 */
package com.lorredor.supei.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

// 图片管理类
public class BitmapManager {
    private final String TAG = "BitmapManager";
    /*缓存图片最大宽度*/
    private static int MAX_BITMAP_WIDTH = 1080;
    /*缓存图片最大高度*/
    private static int MAX_BITMAP_HEIGHT = 1280;
    /*缓存最大字节*/
    private static int maxCacheSize = 1080 * 1280 * 3;
    /*BitmapManager实例*/
    private static BitmapManager mBitmapManager;
    /*缓存屏幕密度*/
    public static float SCREEN_DENSITY = 1.0f;
    /*像素*/
    public static int screenWidth = 720;

    /*硬盘缓存*/
    private BitmapDiskCache mBitmapDiskCache;
    /*内存缓存*/
    private BitmapMemoryCache bitmapMemoryCache;

    private BitmapManager() {
        // The static limits are copied at construction, so changing them later has no effect on
        // this instance.
        bitmapMemoryCache = new BitmapMemoryCache(MAX_BITMAP_WIDTH, MAX_BITMAP_HEIGHT, maxCacheSize);
        mBitmapDiskCache = new BitmapDiskCache();
    }

    /**
     * Width, height and size are stored before construction because the constructor reads them.
     * Any earlier instance is replaced along with its memory cache.
     */
    public static void init(int maxWidth, int maxHeight, int maxSize) {
        MAX_BITMAP_HEIGHT = maxHeight;
        MAX_BITMAP_WIDTH = maxWidth;
        maxCacheSize = maxSize;
        mBitmapManager = new BitmapManager();
    }

    public static BitmapManager getInstance() {
        // If init was never called, the instance uses the 1080 x 1280 defaults.
        if (mBitmapManager == null) {
            mBitmapManager = new BitmapManager();
        }
        return mBitmapManager;
    }

    /**
     * 功能描述：转圆角
     */
    public static Bitmap toTopRoundCorner(Bitmap bitmap, int pixels, int width, int height) {
        int bm_w = bitmap.getWidth();
        int bm_h = height;

        if (bitmap.getHeight() < height) {
            // When the source is shorter than height, the radius and width shrink by the same
            // ratio. For example, a 400x300 source with height 600 gives a ratio of 0.5, so pixels
            // 20 becomes 10, the width becomes 200 and the height 300. The compound assignment
            // truncates back to int.
            pixels *= (float) bitmap.getHeight() / (float) height;
            bm_w *= (float) bitmap.getHeight() / (float) height;
            bm_h = bitmap.getHeight();
        }

        Bitmap output = Bitmap.createBitmap(bm_w,
                bm_h, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bm_w, bm_h);
        final Rect rect2 = new Rect(0, pixels, bm_w, bm_h);
        final RectF rectF = new RectF(rect);
        final RectF rectF2 = new RectF(rect2);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps source pixels only where the mask drawn before is opaque, so the mask's
        // colour never shows.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        paint.setXfermode(null);
        // With the xfermode cleared, this fills the lower band opaquely so its square corners
        // become part of the mask.
        canvas.drawRect(rectF2, paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect2, rect2, paint);

        return output;
    }

    /**
     * 功能描述：转圆角
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        int width;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }
        pixels = width / 12;
        Bitmap output = Bitmap.createBitmap(width,
                width, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, width);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 功能描述：转圆角
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int firstPixels, int secondPixels) {
        int width;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }
        Bitmap output = Bitmap.createBitmap(width,
                width, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, width);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawPath(getPath(rectF, firstPixels, secondPixels), paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private static Path getPath(RectF rectF, int firstPixels, int secondPixels) {
        Path wallpath = new Path();
        // Path radii come in x,y pairs ordered top-left, top-right, bottom-right, bottom-left, so
        // indices 0 to 3 cover the top corners and 4 to 7 the bottom ones.
        float radii[] = new float[8];
        float f1 = firstPixels;
        float f2 = secondPixels;
        radii[0] = f1;
        radii[1] = f1;
        radii[2] = f1;
        radii[3] = f1;

        radii[4] = f2;
        radii[5] = f2;
        radii[6] = f2;
        radii[7] = f2;
        wallpath.addRoundRect(rectF, radii, Direction.CCW);
        return wallpath;
    }

    public static boolean isDiskCacheExits(String filePath) {
        File f = new File(filePath);
        // File.length returns 0 for a missing file, so both missing and empty files give false
        // before the existence check.
        if (f.length() == 0) {
            return false;
        }
        if (f.exists() && f.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能描述：转化成圆形
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        if(bitmap == null){
            return null;
        }
        Bitmap output;
        if(bitmap.getWidth() > bitmap.getHeight()){
        	output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Config.ARGB_4444);
        }else{
        	output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);// 填充背景色
        Matrix matrix = new Matrix();
        int w = output.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        int color = Color.parseColor("#ffffff");
        paint.setColor(color);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, including the
        // clipped bitmap.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        int radius = w / 2;
        canvas.drawCircle(radius, radius, radius, paint);

        Path path = new Path();
        path.addCircle(radius, radius, radius - 2, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, matrix, paint);
        return output;
    }

    public static Bitmap getScaledBitmap(float ratio, Bitmap bitmap) {
        // Sizes are truncated, so ratio 0.5 on 401x300 gives 200x150.
        int new_width = (int) (ratio * bitmap.getWidth());
        int new_height = (int) (ratio * bitmap.getHeight());
        // RGB_565 has no alpha, so transparent source pixels come out over the white fill.
        Bitmap output = Bitmap.createBitmap(new_width, new_height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);
        int color = Color.WHITE;
        paint.setColor(color);
        canvas.drawBitmap(bitmap, matrix, paint);
        return output;
    }

    public static Bitmap getBitmap(int width, int height, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        // X and Y scale independently to hit the exact size, so the aspect ratio can change. A
        // 200x100 source sent to 100x100 scales by 0.5 and 1.0.
        matrix.postScale(((float) width) / ((float) bitmap.getWidth()),
                ((float) height) / ((float) bitmap.getHeight()));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);
        int color = Color.WHITE;
        paint.setColor(color);
        canvas.drawBitmap(bitmap, matrix, paint);
        return output;
    }

    /*清楚内存缓存*/
    public void clearMemoryCache() {
        this.bitmapMemoryCache.clearStack();
    }

    /*判断是否在内存中包含*/
    public boolean isBitmapContainsInMemory(String uniqueName) {
        return this.bitmapMemoryCache.contains(uniqueName);
    }

    /*判断是否在硬盘中包含*/
    public boolean isBitmapContainsInDisk(String uniqueName) {
        return this.mBitmapDiskCache.isCacheExist(uniqueName);
    }

    /*获得硬盘文件的路径*/
    public String getBitmapDiskCachePath(String uniqueName) {
        return this.mBitmapDiskCache.getCachePath(uniqueName);
    }

    /*将bitmap保存至硬盘中*/
    public void saveDiskCache(String uniqueName, Bitmap bitmap) {
        // An existing file under the name is never overwritten.
        if (!mBitmapDiskCache.isCacheExist(uniqueName)) {
            this.mBitmapDiskCache.saveBitmapToDisk(uniqueName, bitmap);
        }
    }

    /*将bitmap保存至内存中*/
    public void loadToMemoryCache(String uniqueName, Bitmap bitmap) {
        // The first bitmap put under a name stays, and later calls with the same name do nothing.
        if (!bitmapMemoryCache.contains(uniqueName)) {
            this.bitmapMemoryCache.put(uniqueName, bitmap);
        }
    }

    /*根据唯一标识从内存中取出*/
    public Bitmap getBitmapFromMemory(String uniqueName) {
        if (bitmapMemoryCache.contains(uniqueName))
            return bitmapMemoryCache.getBitmap(uniqueName);
        else
            return null;
    }

    public Bitmap loadBitmapToMemory(String uniqueName, String filePath, boolean needCompressed) {
        Bitmap bitmap;

        if (this.bitmapMemoryCache.contains(uniqueName)) {
            LogUtility.LOGI(TAG, "the bitmap is contained");
            bitmap = this.bitmapMemoryCache.getBitmap(uniqueName);
        } else {
            bitmap = bitmapMemoryCache.loadBitmapFromFile(uniqueName, filePath, needCompressed);
        }
        // A null result removes the name from the memory cache, whether the lookup hit or the file
        // load failed.
        if (bitmap == null) {
            bitmapMemoryCache.remove(uniqueName);
        }
        return bitmap;
    }

    public Bitmap loadCircleBitmapToMemory(String uniqueName, String filePath, int bitmapSize) {
        if (this.bitmapMemoryCache.contains(uniqueName)) {
            LogUtility.LOGI(TAG, "the bitmap is contained");
            return this.bitmapMemoryCache.getBitmap(uniqueName);
        }
        // A memory hit returns whatever is stored under the name, even if it was not loaded as a
        // circle or at this size.
        return bitmapMemoryCache.loadCircledBitmapFromFile(uniqueName, filePath, bitmapSize);

    }

    public Bitmap loadBitmapToMemory(String uniqueName, String filePath, int maxWidth,
                                     int maxHeight) {
        if (bitmapMemoryCache.contains(uniqueName)) {
            LogUtility.LOGI(TAG, "the bitmap is contained");
            return bitmapMemoryCache.getBitmap(uniqueName);
        }
        // A memory hit returns the stored bitmap regardless of the size limits passed in.
        return bitmapMemoryCache.loadBitmapFromFile(uniqueName, filePath, maxWidth, maxHeight);
    }

    public Bitmap loadBitmapToMemory(String uniqueName, String filePath, int maxWidth,
                                     int maxHeight, boolean needCompressed) {
        if (bitmapMemoryCache.contains(uniqueName)) {
            LogUtility.LOGI(TAG, "the bitmap is contained");
            return bitmapMemoryCache.getBitmap(uniqueName);
        }
        return bitmapMemoryCache.loadBitmapFromFile(uniqueName, filePath, maxWidth, maxHeight,
                needCompressed);
    }

    /**
     * Description 从资源中加载bitmap至内存中
     */
    public Bitmap loadBitmapToMemory(String uniqueName, int ResourceID, Resources res) {
        if (bitmapMemoryCache.contains(uniqueName)) {
            LogUtility.LOGI(TAG, "the bitmap is contained");
            return bitmapMemoryCache.getBitmap(uniqueName);
        }
        // Only a memory miss reads the resource; a cached bitmap under the name is returned as is.
        return bitmapMemoryCache.loadBitmapFromResource(uniqueName, ResourceID, res);
    }

    public String composeBitmap(String uniqueName) {
        // Each call writes to the same "tmp.png" path, replacing the previous file.
        String tmpFilePath = FileManager.getSDCardPath()
                + "/com.lorredor.xiaoneitong/cache/"
                + "tmp.png";
        // The unique name is passed as both arguments to loadBitmap; a null result returns null
        // without writing anything.
        Bitmap shareBitmap = bitmapMemoryCache.loadBitmap(uniqueName, uniqueName);
        if(shareBitmap==null){
            return null;
        }
        FileManager.saveBitmapToFile(shareBitmap, tmpFilePath);
        return tmpFilePath;
    }
}
