// Stand-in for the BigImageViewPager library's ImagePreview (cc.shinichi.library): collects a context,
// a list of image URLs and a start index, and start() opens the app's own full-screen viewer
// (BigImageActivity) on them.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImagePreview {

    /** Named, not referenced, so that this library stand-in builds apart from the app's screens. */
    private static final String VIEWER = "com.lorredor.supei.view.activity.mine.BigImageActivity";

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context mContext;
    private int mIndex;
    private List<String> mImageList = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        mImageList = imageList;
        return this;
    }

    /**
     * BigImageActivity reads the "message" extra as the JSON of a BigImageBean: {"images": [urls],
     * "currentIndex": index}.
     * Does nothing without a context (e.g. a fragment no longer attached). The context is let go
     * afterwards, so the singleton does not keep an activity alive.
     */
    public void start() {
        Context context = mContext;
        mContext = null;
        if (context == null) {
            return;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("images", mImageList == null ? new ArrayList<String>() : new ArrayList<>(mImageList));
        bean.put("currentIndex", mIndex);
        Intent intent = new Intent().setClassName(context, VIEWER);
        intent.putExtra("message", GsonUtils.getGson().toJson(bean));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
