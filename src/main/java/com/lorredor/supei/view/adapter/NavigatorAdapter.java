/*
 * Serves three fixed guide pages to a ViewPager, inflating every page once in the constructor and
 * reusing those same View objects for the life of the adapter. instantiateItem attaches the stored
 * view and returns it as the page key, isViewFromObject matches views by identity, and destroyItem
 * detaches the view again.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorredor.supei.R;

import java.util.ArrayList;

public class NavigatorAdapter extends PagerAdapter {
    private int[] imageRes = new int[]{R.drawable.drawable_guide_1,
        R.drawable.drawable_guide_2, R.drawable.drawable_guide_3};
    private Context mContext;
    private ArrayList<View> items;

    public NavigatorAdapter(Context context) {
        // mContext must be set before the loop, because getView inflates with it.
        mContext = context;
        items = new ArrayList<>();
        for (int i = 0; i < imageRes.length; i++) {
            items.add(getView(i));
        }
    }

    @Override
    public int getCount() {
        return imageRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(items.get(position));
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(items.get(position));
    }

    public View getView(int position) {
        ViewHolder holder = new ViewHolder();
        // The view is inflated with no parent, so the ViewPager container only gains it in
        // instantiateItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_navigator, null);
        holder.pictureImg = view.findViewById(R.id.picture_img);
        holder.pictureImg.setBackgroundResource(imageRes[position]);
        return view;
    }

    private class ViewHolder {
        public ImageView pictureImg;
    }
}
