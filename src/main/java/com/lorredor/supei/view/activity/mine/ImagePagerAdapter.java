/*
 * Feeds a ViewPager with PhotoView pages, each loading one image URL from the list through Glide.
 * When the pager destroys a page, the view is detached and kept in a cache. instantiateItem takes
 * the oldest cached view before building a new one, so page views are recycled rather than rebuilt
 * on every swipe.
 */
package com.lorredor.supei.view.activity.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lorredor.supei.view.widget.phoneview.PhotoView;

import java.util.LinkedList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    List<String> mList;
    private Context mContext;
    private LinkedList<View> mViewCache = new LinkedList<>();

    public ImagePagerAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        if (mList == null || mList.size() < 1) {
            return 0;
        }

        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The detached view is queued for reuse by instantiateItem.
        mViewCache.add(view);
    }

    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity comparison is enough.
        return (view == object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view;
        if (mViewCache.size() == 0) {
            view = new PhotoView(mContext);
        } else {
            view = (PhotoView) mViewCache.removeFirst();
        }
        // A reused view is reset here: it is enabled again, set back to FIT_CENTER and given the
        // new URL by Glide.
        view.enable();
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(mList.get(position)).into(view);
        container.addView(view);
        return view;

    }
}
