/*
 * Feeds a list of Circle posts into rows built from item_my_xyq, reusing each row's child views
 * through a ViewHolder kept in the row's tag. Callers change the backing list through clear, add
 * and addToTop, and each of these calls notifyDataSetChanged so the list redraws. getView fills in
 * the text, the like state and one media area per post: a picture grid for posts that have
 * pictures and are not audio, an audio panel for content type 2, and neither otherwise.
 */
package com.lorredor.supei.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.bean.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的校友圈 - 适配器
 */
public class MyXYQAdapter extends BaseAdapter {
    /**
     * Backing list for every position the adapter reports; it is changed in place and never
     * reassigned.
     */
    private List<Circle> circles = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity mActivity;

    public MyXYQAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // The cast makes an Activity a precondition, since any other Context fails here with
        // ClassCastException; the Activity is later used for getColor.
        mActivity=(Activity)context;
    }

    public void clear() {
        circles.clear();
        notifyDataSetChanged();
    }

    public void add(List<Circle> data) {
        circles.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts the batch at index 0 and keeps its own order, so putting [c, d] on [a, b] gives [c,
     * d, a, b].
     */
    public void addToTop(List<Circle> data) {
        circles.addAll(0, data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever addToTop or clear changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only on a fresh inflate, and a recycled row reuses the holder
        // from its tag. Every field below must therefore be set on each call, or the previous
        // row's values show through.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_xyq, null);
            holder = new ViewHolder();
            holder.nickNameTxt = convertView.findViewById(R.id.nick_name_txt);
            holder.avatarImg = convertView.findViewById(R.id.avatar_img);
            holder.timeTxt = convertView.findViewById(R.id.time_txt);
            holder.universityTxt = convertView.findViewById(R.id.university_txt);
            holder.likeImg = convertView.findViewById(R.id.like_img);
            holder.contentTxt = convertView.findViewById(R.id.content_txt);
            holder.pictureGrid = convertView.findViewById(R.id.picture_grid);
            holder.praiseTxt = convertView.findViewById(R.id.praise_txt);
            holder.commentTxt = convertView.findViewById(R.id.comment_txt);
            //音频控件
            holder.audioPanel=convertView.findViewById(R.id.audio_panel);
            holder.audioLengthTxt=convertView.findViewById(R.id.audio_length_txt);
            holder.audioSpaceTxt=convertView.findViewById(R.id.audio_space_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        Circle circle = circles.get(position);
        holder.nickNameTxt.setText(circle.getNickName());
        // The lazy pattern replaces each img tag on its own, so "a<img src='x'/>b<img src='y'/>"
        // becomes "a[图片]b[图片]", and all line breaks are removed.
        String content = circle.getContent().replaceAll("<img src='.+?'/>", "[图片]").replaceAll("\n", "");
        holder.contentTxt.setText(content);
        holder.contentTxt.setLineSpacing(0, 1.3f);//设置间距
        holder.praiseTxt.setText(circle.getPrasiseCount() + "");
        holder.commentTxt.setText(circle.getCommentCount() + "");
        holder.timeTxt.setText(circle.getTime());//发布时间
        holder.universityTxt.setText(circle.getUniversity());//哪个大学
        // Only the value 1 counts as liked. Both branches set the icon and the colour because a
        // recycled row may carry the other state.
        if (circle.isPraised() == 1) {
            holder.likeImg.setImageResource(R.drawable.icon_like_on);
            holder.praiseTxt.setTextColor(mActivity.getColor(R.color.item_xyq_num_on_color));
        } else {
            holder.likeImg.setImageResource(R.drawable.icon_like);
            holder.praiseTxt.setTextColor(mActivity.getColor(R.color.item_xyq_num_color));
        }

        //设置grid
        if (circle.getPictures() != null && circle.getContentType()!=2 ){
            //判断有图/视频才显示,且非音频
            holder.audioPanel.setVisibility(View.GONE);
            // Together with hiding the audio panel, this resets a row that may last have shown an
            // audio post.
            holder.pictureGrid.setVisibility(View.VISIBLE);
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < circle.getPictures().size(); i++) {
                // Caps the grid at three images, so any later pictures are not shown.
                if (i == 3) {      //最多只显示3张图片
                    break;
                }
                data.add(circle.getPictures().get(i));
            }
            // The last argument is true only for content type 3.
            ShowImageAdapter adapter = new ShowImageAdapter(data, convertView.getContext(),
                    circle.getContentType() == 3);
            holder.pictureGrid.setAdapter(adapter);
            // With one or two pictures the column count matches the picture count, so on a
            // 1080-pixel screen two pictures get 540 and a second argument of 360. Zero pictures,
            // or three and more, use three columns with 360 and 270.
            if (circle.getPictures().size() < 3 && circle.getPictures().size() > 0) {
                holder.pictureGrid.setNumColumns(circle.getPictures().size());
                adapter.setImageWidth(SuPeiApp.screenWidth / circle.getPictures().size(),  SuPeiApp.screenWidth / 3);
            } else {
                holder.pictureGrid.setNumColumns(3);
                adapter.setImageWidth(SuPeiApp.screenWidth / 3, SuPeiApp.screenWidth / 4);
            }
        }else if (circle.getContentType()==2) {  //判断是否为音频
            holder.pictureGrid.setVisibility(View.GONE);
            holder.audioPanel.setVisibility(View.VISIBLE);
            // Splits the length in seconds into minutes and seconds, so 75 shows as 1'15" and 42
            // shows as 42".
            int mm=circle.getContentLength() / 60;
            int ss=circle.getContentLength()  % 60;
            if (mm!=0) {
                holder.audioLengthTxt.setText(mm+ "'" + ss + "\"");
            } else {
                holder.audioLengthTxt.setText(ss + "\"");
            }
            // Widens the spacer by 10 pixels for each second beyond five, so 20 seconds gives 150
            // and 40 gives 350, which is clamped to 300. At five seconds or less the width is left
            // as it was.
            int length=(circle.getContentLength() - 5) * 10;
            if (length>0) {
                if (length>300) {
                    length=300;
                }
                ViewGroup.LayoutParams layoutParams= holder.audioSpaceTxt.getLayoutParams();
                layoutParams.width= length;
                holder.audioSpaceTxt.setLayoutParams(layoutParams);
            }
        } else {      //没有图、视频、音频
            // Reached when pictures is null and the type is not 2, so both media areas are hidden.
            holder.audioPanel.setVisibility(View.GONE);
            holder.pictureGrid.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView nickNameTxt;
        private ImageView avatarImg;
        private TextView timeTxt;
        private TextView universityTxt;
        private ImageView likeImg;
        private TextView contentTxt;
        private GridView pictureGrid;
        private TextView praiseTxt;
        private TextView commentTxt;
        //音频
        private LinearLayout audioPanel;
        private TextView audioLengthTxt;
        private TextView audioSpaceTxt;
    }
}
