/*
 * Backs a grid for choosing images up to MAX_COUNT: while fewer paths are held, an add cell sits
 * at position 0 and image i appears at grid position i+1; once the list holds exactly MAX_COUNT
 * that cell disappears and positions map straight onto the list. Paths starting with "http" load
 * as remote images, all others as local files. Each delete button removes its path from the shared
 * list, notifies OnImageChangedListener and redraws. addPicture appends without checking the
 * limit.
 */
package com.lorredor.supei.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorredor.supei.R;
import com.lorredor.supei.utils.ImageUtils;

import java.util.List;

public class SelectImageAdapter extends BaseAdapter {
    /**
     * Held by reference and returned by getPictures, so edits here and by the caller affect the
     * same list.
     */
    private List<String>       images;
    private Context            context;
    private LayoutInflater     inflater;

    /**
     * Size at which the add cell is dropped from the grid.
     */
    public static final int MAX_COUNT = 10;

    private OnImageChangedListener mOnImageChangedListener;

    public SelectImageAdapter(List<String> images, Context context) {
        super();
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        this.mOnImageChangedListener = listener;
    }

    public void addPicture(List<String> strPaths) {
        images.addAll(strPaths);
        notifyDataSetChanged();
    }

    public void addPicture(String strPaths) {
        images.add(strPaths);
        notifyDataSetChanged();
    }

    public List<String> getPictures() {
        return images;
    }

    @Override
    public int getCount() {
        // Example: with 3 images the grid has 4 cells, the add cell plus 3 images; with exactly 10
        // it has 10 cells and no add cell.
        if (images.size() == MAX_COUNT){
            return images.size();
        }else {
            return images.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Besides the no-recycled-view case, a fresh view is inflated for the last cell whenever
        // the list is below MAX_COUNT (its index equals images.size() because the count is size
        // plus one).
        if (convertView == null || (images.size() != MAX_COUNT && position == images.size())) {
            convertView = inflater.inflate(R.layout.add_grid_layout, null);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.show_img);
            holder.deleteImg = convertView.findViewById(R.id.delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Full list: grid position equals list index and every cell shows an image with its delete
        // button.
        if (images.size() == MAX_COUNT){
            String path = images.get(position);
            ImageUtils imageUtils = new ImageUtils(context);
            holder.deleteImg.setVisibility(View.VISIBLE);
            if (path.startsWith("http")) {
                imageUtils.loadPictureToSrc(path, holder.img, R.drawable.default_gray_round_rect);
            } else {
                imageUtils.loadLocalPicture(path, holder.img, R.drawable.default_gray_round_rect);
            }
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dropping below MAX_COUNT brings back the add cell after the refresh, so the
                    // remaining images shift one cell right.
                    images.remove(position);

                    // The listener runs before the refresh and sees the already shortened list.
                    if (mOnImageChangedListener != null) {
                        mOnImageChangedListener.onImageChanged();
                    }
                    notifyDataSetChanged();
                }
            });
        }else {
            // The add cell shows the fixed add-picture drawable and hides the delete button.
            if (position == 0){
                holder.deleteImg.setVisibility(View.GONE);
                holder.img.setImageResource(R.drawable.gridview_addpic);
            }else {
                // Offset by one because the add cell takes position 0; for example grid position 3
                // shows images.get(2).
                String path = images.get(position -1);
                ImageUtils imageUtils = new ImageUtils(context);
                holder.deleteImg.setVisibility(View.VISIBLE);
                if (path.startsWith("http")) {
                    imageUtils.loadPictureToSrc(path, holder.img, R.drawable.default_gray_round_rect);
                } else {
                    imageUtils.loadLocalPicture(path, holder.img, R.drawable.default_gray_round_rect);
                }
                holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same one-cell offset as the lookup above, so this deletes
                        // exactly the image shown in this cell.
                        images.remove(position -1);

                        if (mOnImageChangedListener != null) {
                            mOnImageChangedListener.onImageChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
        return convertView;
    }

    public class ViewHolder {
        private ImageView img;
        private ImageView deleteImg;
    }

    public interface OnImageChangedListener {
        public void onImageChanged();
    }


}
