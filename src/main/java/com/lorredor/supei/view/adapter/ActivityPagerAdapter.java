/*
 * Supplies ViewPager pages for ActiveInfo items, each page showing a rounded image, a name, a
 * summary, an address, score text, a rating bar and a comment count. Every page is inflated fresh
 * in instantiateItem, added to the container and returned as its own key. Because of that,
 * isViewFromObject is an identity check and destroyItem simply removes that same view. Data only
 * grows, through setData or addData, each of which notifies the pager, and getData hands out the
 * live list.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.lorredor.supei.view.widget.AvatarRowLayout;
import com.evtevex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ActivityPagerAdapter extends PagerAdapter {
    private List<ActiveInfo> mDatas;

    private Context mContext;
    
    /**
     * Returns the adapter's own list, so any change a caller makes to it bypasses
     * notifyDataSetChanged.
     */
    public List<ActiveInfo> getData() {
    	return mDatas;
    }
    
    public ActivityPagerAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }
    
    /**
     * Appends to the current pages just as addData does; a null list is ignored.
     */
    public void setData(List<ActiveInfo> data) {
    	if(data == null) {
    		return;
    	}
    	mDatas.addAll(data);
    	notifyDataSetChanged();
    }
    
    public void addData(List<ActiveInfo> data) {
    	if(data == null) {
    		return;
    	}
    	if(mDatas == null) {
    		mDatas = new ArrayList<ActiveInfo>();
    	}
    	mDatas.addAll(data);
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so reference equality is
        // enough.
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // There is no view recycling here: each call builds a new page and a new holder, and the
        // holder stored in the tag is not read back within this class.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommand_activity, null);
        ViewHolder holder = new ViewHolder();
        holder.nameTxt = convertView.findViewById(R.id.activity_name_txt);
        holder.addressTxt = convertView.findViewById(R.id.address_txt);
        holder.ratingBar = convertView.findViewById(R.id.rating_bar);
        holder.ratingTxt = convertView.findViewById(R.id.rating_txt);
        holder.detailTxt = convertView.findViewById(R.id.detail_txt);
        holder.avatarRow = convertView.findViewById(R.id.avatar_row);
        holder.participantNumTxt = convertView.findViewById(R.id.participant_num_txt);
        holder.iv_activeImageURL = convertView.findViewById(R.id.iv_activeImageURL);
        convertView.setTag(holder);
        ActiveInfo info = mDatas.get(position);
        // Corner radius in pixels, taken from the dp_2 dimension.
        int radius = UIUtils.getDimensionPixelSize(R.dimen.dp_2);
        Glide.with(holder.iv_activeImageURL)
             .load(info.activeImageURL)
             .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 1)))
             .into(holder.iv_activeImageURL);
    	holder.nameTxt.setText(info.activeName);
    	holder.detailTxt.setText(info.activityResume);
    	holder.addressTxt.setText(info.activityAddr);
    	holder.ratingTxt.setText(info.activityScore);
    	// On every page the bar's range is set to 5 and its rating to a fixed 0.2, independent of
    	// the item's score.
    	holder.ratingBar.setMax(5);
    	holder.ratingBar.setRating(0.2f);
    	// With a count of zero or below, the text stays as the layout defines it.
    	if (info.actCommentNum > 0){
    	    holder.participantNumTxt.setText(""+info.actCommentNum);
    	}
        // The page must be in the container before it is returned, because destroyItem later
        // removes this same view.
        container.addView(convertView);
        return convertView;
    }
    
    static class ViewHolder{
        private TextView nameTxt;
        private TextView detailTxt;
        private TextView ratingTxt;
        private RatingBar ratingBar;
        private TextView addressTxt;
        private TextView participantNumTxt;
        private AvatarRowLayout avatarRow;
        private ImageView iv_activeImageURL;
    }
    
}
