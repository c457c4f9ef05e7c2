/*
 * Binds each moment in a feed list to a row that shows the author, text, counts and one media kind
 * (an image grid, an audio clip or a video), and wires the row's taps. The mTag flag, set at
 * construction, picks which of two like/comment bars and whether the report label is visible. Like
 * taps call like or unlike on the server, then ask the owner to reload through refreshClass. All
 * rows share one MediaPlayer, which the owner should stop and release through onDestory.
 */
package com.lorredor.supei.view.adapter.xyq;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.UserInfoActivity;
import com.lorredor.supei.view.adapter.ShowImageAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * LoadMoreModule lets the base adapter's load-more support attach to this list.
 */
public class XyqNewAdapter extends BaseQuickAdapter<MomentBean.MomentListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Kept apart from getContext() and used only to start the user info screen.
     */
    private Context mContext;

    /**
     * Each audio tap, save one that pauses the clip playing, releases this player and replaces it
     * with a new one, so only one clip plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The link last given to mediaPlayer.
     */
    private String mPlayingLink;

    /**
     * Called after a like or unlike request succeeds with code 0, and left null by the
     * two-argument constructor, so those rows then do not reload.
     */
    refreshClass mRefresh;

    /**
     * A type of 1 turns off the avatar tap; any other value, including the default 0, opens the
     * user's profile.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    private int mType;

    /**
     * True shows conmmentView and the report label and hides comment_View; false does the reverse.
     */
    private boolean mTag;

    /**
     * A player is made here so that onDestory and the isPlaying check in the audio tap always have
     * one to act on.
     */
    public XyqNewAdapter(boolean mTag, Context mContext) {
        super(R.layout.item_xyq);
        this.mTag = mTag;
        this.mContext = mContext;
        mediaPlayer = new MediaPlayer();
    }

    public XyqNewAdapter(Context mContext, boolean mTag, refreshClass mRefresh) {
        super(R.layout.item_xyq);
        this.mTag = mTag;
        this.mContext = mContext;
        mediaPlayer = new MediaPlayer();
        this.mRefresh = mRefresh;
    }

    /**
     * Runs for each row as it is bound, so every branch sets all three media panels' visibility to
     * keep a recycled row from keeping the last row's media kind.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, MomentBean.MomentListBean bean) {



        LinearLayout audio_panel = viewHolder.findView(R.id.audio_panel);//音频
        GridView picture_grid = viewHolder.findView(R.id.picture_grid);//图片
        JzvdStd video_panel = viewHolder.findView(R.id.jzvdStd);//视频

        ImageView avatar_img = viewHolder.findView(R.id.avatar_img);//头像
        ImageView audioIv = viewHolder.findView(R.id.audioIv);//音频播放

        LinearLayout conmmentView = viewHolder.findView(R.id.conmmentView);//回复布局
        LinearLayout likeView = viewHolder.findView(R.id.likeView);// like按钮 布局
        LinearLayout conmmentView1 = viewHolder.findView(R.id.comment_View);//回复布局


        // Both bars are filled with the same counts and icons below, so switching mTag only
        // changes which of them is seen.
        try {
        if (mTag) {
            conmmentView1.setVisibility(View.GONE);
            conmmentView.setVisibility(View.VISIBLE);
        } else {
            conmmentView1.setVisibility(View.VISIBLE);
            conmmentView.setVisibility(View.GONE);

        }

            Glide.with(getContext()).load(bean.getUserHeadPortrait()).into(avatar_img);//头像

        // Counts become text by appending an empty string, and the audio length gets an "s"
        // suffix, so 12 shows as "12s".
        viewHolder
                .setText(R.id.nick_name_txt, bean.getUserName())
                .setText(R.id.time_txt, bean.getPublishTime())
                .setText(R.id.university_txt, bean.getSchoolName())
                .setText(R.id.content_txt, bean.getMessage())
                .setText(R.id.comment_txt, bean.getCommentQuantity() + "")
                .setText(R.id.comment_txt_1, bean.getCommentQuantity() + "")
                .setText(R.id.audio_length_txt, bean.getReferenceLinkLength() + "s");//评论数量

        if (mTag) {
            viewHolder.findView(R.id.reportTv).setVisibility(View.VISIBLE);
        } else {
            viewHolder.findView(R.id.reportTv).setVisibility(View.GONE);

        }


        ImageView like_img = viewHolder.findView(R.id.like_img);// like按钮
        ImageView like_img_1 = viewHolder.findView(R.id.like_img_1);// like按钮

        TextView praise_txt = viewHolder.findView(R.id.praise_txt);// 点赞数量
        TextView praise_txt_1 = viewHolder.findView(R.id.praise_txt_1);// 点赞数量


        // The icon and count colour follow the like count, not likeStatus: a moment with 3 likes
        // shows the lit icon, and one with 0 shows the plain icon.
        if (bean.getLikeQuantity() > 0) {
            like_img.setImageResource(R.drawable.icon_like_on);
            like_img_1.setImageResource(R.drawable.icon_like_on);
            praise_txt.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_on_color));
            praise_txt_1.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_on_color));
        } else {
            like_img.setImageResource(R.drawable.icon_like);
            like_img_1.setImageResource(R.drawable.icon_like);
            praise_txt.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_color));
            praise_txt_1.setTextColor(getContext().getResources().getColor(R.color.item_xyq_num_color));
        }
        praise_txt.setText(bean.getLikeQuantity() + "");//点赞数量
        praise_txt_1.setText(bean.getLikeQuantity() + "");//点赞数量

        // msgType "1" is images and "2" is audio; any other value, null included, falls to the
        // video branch.
        String msgType = bean.getMsgType();

        if ("1".equals(msgType)) {
            // 图文类
            ArrayList<String> list = new ArrayList<>();
            // A null image list leaves the grid adapter with an empty list instead of failing.
            if (bean.getMsgImage() != null) {
                for (int i = 0; i < bean.getMsgImage().size(); i++) {
                    list.add(bean.getMsgImage().get(i).getImageUrl());
                }
            }

            picture_grid.setVisibility(View.VISIBLE);
            audio_panel.setVisibility(View.GONE);
            video_panel.setVisibility(View.GONE);

            // A new grid adapter is made on each bind, so a recycled row always shows this
            // moment's images.
            ShowImageAdapter showImageAdapter = new ShowImageAdapter(list, getContext(), false);
            picture_grid.setAdapter(showImageAdapter);


        } else if ("2".equals(msgType)) {
            // 音频类
            picture_grid.setVisibility(View.GONE);
            audio_panel.setVisibility(View.VISIBLE);
            video_panel.setVisibility(View.GONE);

        } else {
            // 视频类

            video_panel.setVisibility(View.VISIBLE);
            audio_panel.setVisibility(View.GONE);
            picture_grid.setVisibility(View.GONE);

            // The video link is given with an empty title.
            video_panel.setUp(bean.getReferenceLink(), "");

            ImageView posterImageView = video_panel.posterImageView;
            posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // With no cover link, the poster falls back to loading the video link itself.
            if (StringUtils.isEmpty(bean.getReferenceLinkImage())) {
                Glide.with(getContext()).load(bean.getReferenceLink()).into(posterImageView);
            } else {
                Glide.with(getContext()).load(bean.getReferenceLinkImage()).into(posterImageView);
            }
            // This is a static setting on Jzvd, so it applies to every player, not only this
            // row's.
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL);
        }




        // A tap on the clip that is playing pauses it. Any other tap starts this row's clip, which
        // is prepared off the UI thread and plays once ready. A failure in setup is only logged.
        audio_panel.setOnClickListener(view -> {

            // isPlaying is tested first so mPlayingLink, which stays null until the first audio
            // tap, is never dereferenced while the constructor's player has not played.
            if (mediaPlayer.isPlaying() && mPlayingLink.equals(bean.getReferenceLink())) {
                mediaPlayer.pause();
                audioIv.setBackgroundResource(R.drawable.audio_3);

            } else {
                try {
                    // The old player is stopped and released before its field is replaced, so two
                    // clips never overlap.
                    onDestory();
                    mediaPlayer = new MediaPlayer();
                    mPlayingLink = bean.getReferenceLink();
                    mediaPlayer.setDataSource (bean.getReferenceLink());
                    // prepareAsync returns at once; the clip starts only in this callback, once
                    // the player is ready.
                    mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                audioIv.setBackgroundResource(R.drawable.picture_icon_audio);
            }

            // The listener goes on whichever player is current after the branch above, so the
            // finished clip's row icon resets to audio_3.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioIv.setBackgroundResource(R.drawable.audio_3);
                }
            });

        });

        // likeStatus "0" sends a like and any other value sends an unlike; a null likeStatus
        // throws inside the tap handler.
        likeView.setOnClickListener(view -> {
            String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
            if (bean.getLikeStatus().equals("0")) {
                ApiFactory.getInstance().getSuPeiApi().momentLike(
                        token,
                        bean.getMessageId()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseInfo>() {

                            @Override
                            public void onNext(BaseInfo baseInfo) {
                                ToastUtils.showShort(baseInfo.message);
                                // The server's message is shown whatever the result, but the list
                                // is reloaded only when succeed() holds and the code is 0.
                                if (baseInfo.succeed()) {
                                    switch (baseInfo.code) {
                                        case 0: {
                                            if (mRefresh != null) {
                                                mRefresh.refreshIng();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        });
            } else {
                ApiFactory.getInstance().getSuPeiApi().momentUnLike(
                        token,
                        bean.getMessageId()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseInfo>() {

                            @Override
                            public void onNext(BaseInfo baseInfo) {
                                ToastUtils.showShort(baseInfo.message);
                                if (baseInfo.succeed()) {
                                    switch (baseInfo.code) {
                                        case 0: {
                                            if (mRefresh != null) {
                                                mRefresh.refreshIng();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        });
            }
        });
        // comment_View, the bar shown when mTag is false, runs the same like and unlike requests
        // as likeView.
        conmmentView1.setOnClickListener(view -> {
            String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
            if (bean.getLikeStatus().equals("0")) {
                ApiFactory.getInstance().getSuPeiApi().momentLike(
                        token,
                        bean.getMessageId()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseInfo>() {

                            @Override
                            public void onNext(BaseInfo baseInfo) {
                                ToastUtils.showShort(baseInfo.message);
                                if (baseInfo.succeed()) {
                                    switch (baseInfo.code) {
                                        case 0: {
                                            if (mRefresh != null) {
                                                mRefresh.refreshIng();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        });
            } else {
                ApiFactory.getInstance().getSuPeiApi().momentUnLike(
                        token,
                        bean.getMessageId()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseInfo>() {

                            @Override
                            public void onNext(BaseInfo baseInfo) {
                                ToastUtils.showShort(baseInfo.message);
                                if (baseInfo.succeed()) {
                                    switch (baseInfo.code) {
                                        case 0: {
                                            if (mRefresh != null) {
                                                mRefresh.refreshIng();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        });
            }
        });


        avatar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile opening is blocked only when setType was given 1.
                if (mType != 1) {
                    jumpToInfo(bean.getUserId());
                }
            }
        });

    }catch (Exception e){

    }
    }

    /**
     * Uses the context passed to the constructor, not the adapter's getContext(), and tags the
     * request with type 1 alongside the user's id.
     */
    private void jumpToInfo(int userId) {
        Intent intent = new Intent();
        intent.setClass(mContext, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    /**
     * Owner callback used to reload the list after a like change.
     */
    public interface refreshClass {
        void refreshIng();
    }

    /**
     * Stops and releases the current player; the field keeps the released instance, so the next
     * audio tap must replace it, which the tap handler does.
     */
    public void onDestory() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

    }

}
