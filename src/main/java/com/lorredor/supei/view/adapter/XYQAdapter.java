/*
 * Renders a feed of Circle posts: add appends pages, addToTop prepends newer ones, and clear
 * empties the list, each followed by notifyDataSetChanged. getView recycles item_xyq rows through
 * a tag-stored ViewHolder and fills in author, text, counts and time. It then picks one media
 * layout per post from its content type: an image grid for posts with a picture list, an audio bar
 * for type 2, or neither. Grid cell widths are derived from SuPeiApp.screenWidth.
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

public class XYQAdapter extends BaseAdapter {

    private List<Circle> circles=new ArrayList<Circle>();
    private Activity mActivity;
	private LayoutInflater mInflater;

	public XYQAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // The cast requires the context passed in to be an Activity. getView later uses it to
        // resolve the praise colours.
        mActivity=(Activity) context;
    }

	public void clear(){
	    circles.clear();
	    notifyDataSetChanged();
	}

	public void add(List<Circle> circles){
        this.circles.addAll(circles);
        notifyDataSetChanged();
    }
	
	/**
	 * Inserts the whole list at index 0, keeping its internal order ahead of the existing posts.
	 */
	public void addToTop(List<Circle> circles) {
        this.circles.addAll(0, circles);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_xyq, null);
            holder = new ViewHolder();
            holder.nickNameTxt = convertView.findViewById(R.id.nick_name_txt);
            holder.avatarImg = convertView.findViewById(R.id.avatar_img);
            holder.timeTxt = convertView.findViewById(R.id.time_txt);
            holder.universityTxt= convertView.findViewById(R.id.university_txt);
            holder.likeImg = convertView.findViewById(R.id.like_img);
            holder.contentTxt = convertView.findViewById(R.id.content_txt);
            holder.pictureGrid = convertView.findViewById(R.id.picture_grid);
            holder.praiseTxt = convertView.findViewById(R.id.praise_txt);
            holder.commentTxt= convertView.findViewById(R.id.comment_txt);
            holder.audioPanel=convertView.findViewById(R.id.audio_panel);
            holder.audioLengthTxt = convertView.findViewById(R.id.audio_length_txt);
            holder.audioSpaceTxt = convertView.findViewById(R.id.audio_space_txt);
            convertView.setTag(holder);
        }
		else {
            holder = (ViewHolder) convertView.getTag();
        }
		Circle circle = circles.get(position);
		holder.nickNameTxt.setText(circle.getNickName());
		// Each inline <img src='...'/> tag is replaced by the [图片] placeholder and line breaks are
		// removed, so a list row shows flat text. The lazy .+? stops each match at the first
		// closing tag.
		String content = circle.getContent().replaceAll("<img src='.+?'/>", "[图片]").replaceAll("\n", "");
		holder.contentTxt.setText(content);
		holder.contentTxt.setLineSpacing(0, 1.3f);
		holder.praiseTxt.setText(circle.getPrasiseCount() + "");
		holder.commentTxt.setText(circle.getCommentCount() + "");
		holder.timeTxt.setText(circle.getTime());
		holder.universityTxt.setText(circle.getUniversity());
		// Only the value 1 counts as praised; every other value shows the plain icon and colour.
		if(circle.isPraised()==1){
		    holder.likeImg.setImageResource(R.drawable.icon_like_on);
		    holder.praiseTxt.setTextColor(mActivity.getColor(R.color.item_xyq_num_on_color));
		}else{
		    holder.likeImg.setImageResource(R.drawable.icon_like);
		    holder.praiseTxt.setTextColor(mActivity.getColor(R.color.item_xyq_num_color));
		}
        // Pictures take precedence unless the post is type 2, so a type 2 post always goes to the
        // audio branch even if it carries a picture list.
        if(circle.getPictures()!=null && circle.getContentType()!=2){
            holder.audioPanel.setVisibility(View.GONE);
            holder.pictureGrid.setVisibility(View.VISIBLE);
            ArrayList<String>  imageData=new ArrayList<>();
            for(int i=0;i<circle.getPictures().size();i++){
                if (i == 3) {//最多显示3张图片
                    break;
                }
                imageData.add(circle.getPictures().get(i));
            }
            // A new ShowImageAdapter is built on every bind, with the third argument true only for
            // content type 3.
            ShowImageAdapter adapter = new ShowImageAdapter(imageData, convertView.getContext(),circle.getContentType()==3);
            holder.pictureGrid.setAdapter(adapter);
            // Sizing uses the full picture count, not the copied subset. With a 1080 px screen and
            // 2 pictures, the grid gets 2 columns, imageWidth 540 and a second width of 360. With
            // 0 or 3 or more pictures, it gets 3 columns, 360 and 270.
            if (circle.getPictures().size() < 3 && circle.getPictures().size() > 0) {

                holder.pictureGrid.setNumColumns(circle.getPictures().size());
                final int imageWidth = SuPeiApp.screenWidth / circle.getPictures().size();
                final int videoWidth = SuPeiApp.screenWidth / 3;
                adapter.setImageWidth(imageWidth,videoWidth);

            } else {
                holder.pictureGrid.setNumColumns(3);
                final int imageWidth = SuPeiApp.screenWidth / 3;
                final int imWidth = SuPeiApp.screenWidth / 4;
                adapter.setImageWidth(imageWidth,imWidth);
            }
        }else if(circle.getContentType()==2){
            holder.pictureGrid.setVisibility(View.GONE);
            holder.audioPanel.setVisibility(View.VISIBLE);
            // Splits the length in seconds: 75 gives min 1 and sec 15, shown as 1'15", while 42
            // shows only 42".
            int min=circle.getContentLength()/60;
            int sec=circle.getContentLength()%60;
            if(min!=0){
                holder.audioLengthTxt.setText(min+"'"+sec+"\"");
            }else{
                holder.audioLengthTxt.setText(sec+"\"");
            }
            // The spacer grows 10 px per second beyond 5 s and is capped at 300. So 20 s gives
            // 150, and 40 s gives 350, capped to 300. At 5 s or less, the layout params are left
            // untouched.
            int width=(circle.getContentLength()-5)*10;
            if(width>0){
                width=width>300?300:width;
                ViewGroup.LayoutParams params= holder.audioSpaceTxt.getLayoutParams();
                params.width=width;
                holder.audioSpaceTxt.setLayoutParams(params);
            }
        }else{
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
        private LinearLayout audioPanel;
		private TextView audioLengthTxt;
        private TextView audioSpaceTxt;
	}

}
