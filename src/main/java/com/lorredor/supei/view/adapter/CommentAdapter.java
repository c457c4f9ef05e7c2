/*
 * Binds CommentInfo entries to comment rows showing an avatar, a nick name, a time, the text and a
 * like count. Comments are appended with add, placed in front with addToTop or removed with clear,
 * and each of these is followed by notifyDataSetChanged. Taps on the reply text and on the like
 * icon go to an optional OnReplyListener with the comment at that position. The actual reply and
 * like handling is left to the owner.
 */
package com.lorredor.supei.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的ListView适配器
*/
public class CommentAdapter extends BaseAdapter {
	
	private Activity mActivity;
	private List<CommentInfo> comments = new ArrayList<>();
	private LayoutInflater mInflater;
	
	/**
	 * The context is cast to Activity, so passing any other kind of Context throws
	 * ClassCastException.
	 */
	public  CommentAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mActivity = (Activity) context;
	}

	private OnReplyListener mReplyListener;

	public void setReplyListener(OnReplyListener replyListener) {
		mReplyListener = replyListener;
	}

	public void clear(){
		comments.clear();
		notifyDataSetChanged();
	}

	public void add(List<CommentInfo> data){
		if (data != null) {
			comments.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * Inserts the whole batch at index 0 in its given order, ahead of older comments. Unlike add
	 * there is no null check, and ArrayList.addAll throws NullPointerException for a null list.
	 */
	public void addToTop(List<CommentInfo> data){
		comments.addAll(0, data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.nickNameTxt = convertView.findViewById(R.id.nick_name_txt);
			holder.avatarImg = convertView.findViewById(R.id.avatar_img);
			holder.timeTxt = convertView.findViewById(R.id.time_txt);
			holder.likeImg = convertView.findViewById(R.id.like_img);
			holder.contentTxt = convertView.findViewById(R.id.content_txt);
			holder.praiseTxt = convertView.findViewById(R.id.praise_txt);
			holder.tvReply = convertView.findViewById(R.id.tv_reply);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CommentInfo info = comments.get(position);
		holder.nickNameTxt.setText(info.userName);
		// Each img tag is replaced by a picture placeholder and line breaks are removed, and the
		// lazy match keeps two tags separate. For example, hi<img src='a.png'/>\nyo becomes
		// hi[图片]yo.
		String contentText = info.commentContent.replaceAll("<img src='.+?'/>","[图片]").replaceAll("\n","");
		holder.contentTxt.setText(contentText);
		holder.contentTxt.setLineSpacing(0f, 1.3f);
		// A zero count shows as empty text, and the branch below also hides the view for counts
		// under 1.
		holder.praiseTxt.setText(info.likeQuantity == 0 ? "" : String.valueOf(info.likeQuantity));
		holder.timeTxt.setText(info.commentTime);


		// A count of at least 1 shows the filled like icon. Both branches reset the icon and the
		// visibility because rows are recycled.
		if (info.likeQuantity >= 1) {
			holder.likeImg.setImageResource(R.drawable.icon_like_on);
			holder.praiseTxt.setVisibility(View.VISIBLE);
		} else {
			holder.likeImg.setImageResource(R.drawable.icon_like);
			holder.praiseTxt.setVisibility(View.GONE);
		}

		Glide.with(holder.avatarImg)
				.load(info.userHeadPortrait)
				.apply(RequestOptions.circleCropTransform())
				.into(holder.avatarImg);
		
		// Looks up the comment by the captured position at click time, so the listener gets
		// whatever the list holds at that index when tapped.
		holder.tvReply.setOnClickListener(v -> {
			if (mReplyListener != null) {
				mReplyListener.onReply(comments.get(position));
			}
		});

		holder.likeImg.setOnClickListener(v -> {
			if (mReplyListener != null) {
				mReplyListener.onLike(comments.get(position));
			}
		});

		return convertView;
	}
	
	private class ViewHolder {
		private TextView nickNameTxt;
		private TextView contentTxt;
		private TextView praiseTxt;
		private ImageView avatarImg;
		private ImageView likeImg;
		private TextView timeTxt;
		private TextView tvReply;
	}

	/**
	 * Callbacks for the two row actions; both are skipped when no listener has been set.
	 */
	public interface OnReplyListener{
		void onReply(CommentInfo info);
		void onLike(CommentInfo info);
	}

}
