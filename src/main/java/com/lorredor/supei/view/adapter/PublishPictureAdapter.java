/*
 * Shows picture file paths in a RecyclerView, decoding each file into a bitmap and giving every
 * item a delete button that removes its path from the list and redraws. Item taps go through the
 * adapter's own onClick, which reads the position stored as the item view's tag during binding and
 * passes it to the registered OnItemClickListener. The list is held by reference, so removals also
 * change the caller's list; setHideList and setOpenList swap in another list and refresh.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.R;

import java.util.List;

public class PublishPictureAdapter extends RecyclerView.Adapter<PublishPictureAdapter.ViewHolder> implements View.OnClickListener{

    private static final String TAG = "publishPictureAdapter";
    private List<String> pictureList;
    private Context mContext;
    private           int              mType;
    private           OnItemClickListener mOnItemClickListener = null;

    public PublishPictureAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.pictureList = list ;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View    view   = LayoutInflater.from(mContext).inflate(R.layout.item_publish_picture, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter is the click listener for each created item view; the position it reports
        // comes from the tag written at bind time, not at creation.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Stored as a boxed Integer so onClick can cast it back with (int); rebinding a recycled
        // view overwrites it with the new position.
        holder.itemView.setTag(position);
        // Decodes the file at full size on every bind; decodeFile returns null when the file
        // cannot be decoded, and setImageBitmap(null) then leaves the image empty.
        Bitmap bitmap= BitmapFactory.decodeFile(pictureList.get(position));
        holder.ivGoodsImages.setImageBitmap(bitmap);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the position captured when this holder was bound, then
                // redraws the whole list so every remaining item is rebound with a fresh position
                // and listener.
                pictureList.remove(position);
                PublishPictureAdapter.this.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Only bound item views carry this tag; the cast unboxes the Integer stored in
            // onBindViewHolder.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setHideList(List<String> list) {
        // Keeps the given list itself rather than a copy, then redraws; setOpenList does the same.
        this.pictureList = list;
        notifyDataSetChanged();
    }

    public void setOpenList(List<String> list) {
        this.pictureList = list;
        notifyDataSetChanged();
    }


    /**
     * 创建一个回调接口
     */
    public  interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置回调
     */
    public void setOnItemClickListener(OnItemClickListener listener ) {
        this.mOnItemClickListener = listener ;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView   ivGoodsImages;
        ImageView    ivDelete;

        public ViewHolder(View v) {
            super(v);
            ivGoodsImages = v.findViewById(R.id.iv_picture);
            ivDelete =v.findViewById(R.id.iv_delete);
        }
    }
}
