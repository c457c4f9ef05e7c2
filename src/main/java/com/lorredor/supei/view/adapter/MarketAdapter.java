/*
 * Binds a list of market entries to rows that show the product name, poster name, cover image,
 * avatar and like count, and lets each row toggle a like through the server. Callers fill the
 * adapter with setData to replace its contents or addData to append, and getView reuses rows
 * through a ViewHolder kept in the view tag. Tapping a row's like area sends a like or unlike
 * request chosen by the item's likeStatus, runs it on the IO scheduler and handles the reply on
 * the main thread. A successful reply is reported only through the optional ActCallBack, whose
 * refresh lets the owning screen reload; the row itself is not changed.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MarketAdapter extends BaseAdapter {

    private Context mContext;
    private List<MarketDataInfo> mDatas;
    /**
     * Row layout resource; 0 means no custom layout was given, so getView inflates
     * R.layout.item_market instead.
     */
    private int mLayoutId = 0;
    /**
     * When true, every bound row stretches its cover image to MATCH_PARENT width.
     */
    private boolean mFullWidthCover = false;
    /**
     * Optional, and null for the first two constructors, in which case like and unlike replies
     * produce no toast and no refresh.
     */
    private ActCallBack mCallBack;

    /**
     * The given layout must contain every view id looked up in getView, because a missing id
     * leaves a null holder field and binding then throws.
     */
    public MarketAdapter(Context context,int layoutId) {
        mContext = context;
        mDatas = new ArrayList<>();
        mLayoutId = layoutId;
    }
    public MarketAdapter(Context context,boolean fullWidthCover) {
        mContext = context;
        mDatas = new ArrayList<>();
        mFullWidthCover = fullWidthCover;
    }
    public MarketAdapter(Context context,boolean fullWidthCover,ActCallBack callBack) {
        mContext = context;
        mDatas = new ArrayList<>();
        mFullWidthCover = fullWidthCover;
        mCallBack = callBack;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again; null is ignored and keeps the current rows.
     */
    public void setData(List<MarketDataInfo> data){
        if(data == null){
            return;
        }
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, e.g. a first page of 10 followed by a second page of 10
     * gives getCount() 20; null is ignored.
     */
    public void addData(List<MarketDataInfo> data){
        if(data == null){
            return;
        }
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates and looks up its views; a recycled row reuses the holder
        // stored in its tag.
        if(convertView == null){
            if(mLayoutId != 0){
                convertView = LayoutInflater.from(mContext).inflate(mLayoutId,null);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market,null);
            }
            viewHolder = new ViewHolder();
            viewHolder.nameTxt = convertView.findViewById(R.id.market_name_txt);
            viewHolder.nickNameTxt = convertView.findViewById(R.id.nick_name_txt);
            viewHolder.praiseTxt = convertView.findViewById(R.id.praise_txt);
            viewHolder.like_img = convertView.findViewById(R.id.like_img);
            viewHolder.picture_img = convertView.findViewById(R.id.picture_img);
            viewHolder.avatar_img = convertView.findViewById(R.id.avatar_img);
            viewHolder.likeView = convertView.findViewById(R.id.likeView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketDataInfo item = mDatas.get(position);
        viewHolder.nameTxt.setText(item.prodName);
        viewHolder.nickNameTxt.setText(item.userName);
        // The cast requires picture_img to sit inside a LinearLayout; because the flag is fixed
        // for the adapter's lifetime, every row gets the same width.
        if(mFullWidthCover == true){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.picture_img.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            viewHolder.picture_img.setLayoutParams(params);
        }

        // Glide is tied to the parent's context so loads follow its lifecycle, and loading into a
        // recycled view replaces that view's earlier request.
        Glide.with(parent.getContext())
                .load(item.marketCoverPhoto)
                .into(viewHolder.picture_img);
        Glide.with(parent.getContext())
                .load(item.userHeadPortrait)
                .into(viewHolder.avatar_img);
        // Concatenating with an empty string passes text; passing the int directly would select
        // setText(int), which treats the number as a string resource id.
        viewHolder.praiseTxt.setText(""+item.likeQuantity);
        // The icon follows the count, not likeStatus: likeQuantity 0 shows icon_like, while 1 or
        // more (e.g. 3) shows icon_like_on.
        if(item.likeQuantity >=1){
            viewHolder.like_img.setImageResource(R.drawable.icon_like_on);
        }else{
            viewHolder.like_img.setImageResource(R.drawable.icon_like);
        }
        // A new listener is set on every bind so that it captures the item now at this position,
        // not the one a recycled row showed before.
        viewHolder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
                ISuPeiApi suPeiApi = ApiFactory.getInstance().getSuPeiApi();
                // Only a likeStatus of exactly "0" sends marketLike; any other value, including
                // null, sends marketUnLike.
                if("0".equals(item.likeStatus)){
                    suPeiApi.marketLike(token,item.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver<BaseInfo>() {
                                @Override
                                public void onNext(BaseInfo info) {
                                    // Both succeed() and code 0 must hold; any other reply is
                                    // dropped without feedback.
                                    if (info.succeed() && info.code == 0) {
                                        if(mCallBack!=null){
                                            ToastUtils.showShort(info.message);
                                            mCallBack.refresh();
                                        }
                                    }
                                }
                            });
                }else{
                    suPeiApi.marketUnLike(token,item.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver<BaseInfo>() {
                                @Override
                                public void onNext(BaseInfo info) {
                                    if (info.succeed() && info.code == 0) {
                                        if(mCallBack!=null){
                                            ToastUtils.showShort(info.message);
                                            mCallBack.refresh();
                                        }
                                    }
                                }
                            });
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one row's view lookups and is stored as that row's tag.
     */
    private class ViewHolder{
        private TextView nameTxt;
        private TextView nickNameTxt;
        private TextView praiseTxt;
        private ImageView picture_img;
        private ImageView like_img;
        private ImageView avatar_img;
        private LinearLayout likeView;
    }

    /**
     * Implemented by the owning screen; refresh runs on the main thread after a successful like or
     * unlike.
     */
    public interface ActCallBack {
        void refresh();
    }
}
