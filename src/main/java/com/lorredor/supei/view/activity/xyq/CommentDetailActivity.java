/*
 * Shows one moment with its comment list for the messageId passed in the intent, and lets the user
 * comment on the moment, like a comment, and like or unlike the moment. onCreate injects messageId
 * before the first query, then initData fetches the moment. Its response fills mCommentBean and
 * the comment adapter, and through initView it fills the header views and media panel. Every
 * successful write (comment, comment like, moment like or unlike) calls initData again, so the
 * screen is redrawn from fresh server data rather than patched locally. Video playback is released
 * on pause and the audio player on destroy.
 */
package com.lorredor.supei.view.activity.xyq;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.xyq.MomentCommentBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.ShowImageAdapter;
import com.lorredor.supei.view.adapter.xyq.XyqCommentAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class CommentDetailActivity extends SuPeiActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_xyq;
    }

    /**
     * Filled from the "messageId" int extra by the ARouter injection in onCreate, and stays 0 when
     * the extra is missing. Every query and moment like call sends it.
     */
    @Autowired()
    public int messageId = 0;
    private TextView subMitTv;
    private EditText editText;
    private RecyclerView recyclerView;
    /**
     * Null until the first query returns data; submitAct returns early while it is null.
     */
    private MomentCommentBean mCommentBean;
    /**
     * Replaced with a new instance on each initView call; onDestroy stops and releases whichever
     * one is current.
     */
    private MediaPlayer mediaPlayer;

    private XyqCommentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData below, otherwise messageId is still 0 when the query is sent.
        ARouter.getInstance().inject(this);
        onInitView("评论详情");
        subMitTv = findViewById(R.id.subMit);
        editText = findViewById(R.id.editText);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new XyqCommentAdapter(() -> {});
        recyclerView.setAdapter(mAdapter);
        initData();
        initClick();
    }

    private void initClick() {
        subMitTv.setOnClickListener(v -> {
            String s = editText.getText().toString();
            // StringUtils.isEmpty rejects only null or zero-length text, so input made only of
            // spaces is still submitted.
            if (StringUtils.isEmpty(s)) {
                showToast("请输入评论内容");
                return;
            }
            submitAct(s);
        });
        // Only taps on the like_img view inside a row reach the child listener below, and the
        // position it passes indexes the adapter's data list.
        mAdapter.addChildClickViewIds(R.id.like_img);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.like_img: {
                    likeComment(position);
                    break;
                }
            }
        });
    }

    /**
     * Looks up the comment id at that adapter position and sends a like for it. On success it
     * shows the server message, clears the input box and reloads the whole screen, so the new
     * count comes from the server.
     */
    private void likeComment(int position) {
        int commentId = mAdapter.getData().get(position).getId();
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .like(token, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(@NonNull BaseInfo baseInfo) {
                        if (baseInfo.succeed()) {
                            showToast(baseInfo.message);
                            editText.setText("");
                            initData();
                        }
                    }
                });
    }

    /**
     * Posts the text as a comment on the loaded moment. The message id and author user id come
     * from mCommentBean, so nothing is sent before a query has returned it.
     */
    private void submitAct(String s) {
        if (mCommentBean == null) {
            return;
        }
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .momentComment(token,
                        s,
                        mCommentBean.getMessageId(),
                        mCommentBean.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(@NonNull BaseInfo baseInfo) {
                        if (baseInfo.succeed()) {
                            showToast(baseInfo.message);
                            editText.setText("");
                            initData();
                        }
                    }
                });
    }

    /**
     * Only reachable through the click listener that initView installs, so mCommentBean is already
     * set when it runs.
     */
    private void toggleMomentLike() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();

        // A likeStatus of "0" sends a like for the moment, and any other value, including null,
        // sends an unlike. Both paths reload on success, so the status and count are fetched
        // again.
        if ("0".equals(mCommentBean.getLikeStatus())) {
            ApiFactory.getInstance()
                    .getSuPeiApi()
                    .momentLike(token, messageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(@NonNull BaseInfo baseInfo) {
                            if (baseInfo.succeed()) {
                                showToast(baseInfo.message);
                                initData();
                            }
                        }
                    });
        } else {
            ApiFactory.getInstance()
                    .getSuPeiApi()
                    .momentUnLike(token, messageId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(@NonNull BaseInfo baseInfo) {
                            if (baseInfo.succeed()) {
                                showToast(baseInfo.message);
                                initData();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the moment and its comments for messageId. When the response has null data, the
     * previous bean, list and header views are kept.
     */
    private void initData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .momentCommentQuery(token, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<MomentCommentBean>>() {
                    @Override
                    public void onNext(BaseInfo<MomentCommentBean> momentBeanBaseInfo) {
                        // The bean is replaced before initView runs because initView reads every
                        // header value from mCommentBean.
                        if (momentBeanBaseInfo.data != null) {
                            mCommentBean = momentBeanBaseInfo.data;
                            mAdapter.setNewData(momentBeanBaseInfo.data.getComments());
                            initView();
                        }
                    }
                });
    }

    /**
     * Rebinds the header from mCommentBean and runs after each successful query, so it resets
     * visibility, text and listeners on every reload rather than once.
     */
    private void initView() {
        mediaPlayer = new MediaPlayer();
        LinearLayout audioPanel = findViewById(R.id.audio_panel);
        GridView pictureGrid = findViewById(R.id.picture_grid);
        JzvdStd jzvdStd = findViewById(R.id.jzvdStd);
        ImageView avatarImg = findViewById(R.id.avatar_img);
        Glide.with(this).load(mCommentBean.getUserHeadPortrait()).into(avatarImg);
        TextView nickNameTxt = findViewById(R.id.nick_name_txt);
        TextView timeTxt = findViewById(R.id.time_txt);
        TextView universityTxt = findViewById(R.id.university_txt);
        TextView contentTxt = findViewById(R.id.content_txt);
        TextView audioLengthTxt = findViewById(R.id.audio_length_txt);
        LinearLayout conmmentView = findViewById(R.id.conmmentView);

        conmmentView.setVisibility(View.GONE);

        nickNameTxt.setText(mCommentBean.getUserName());
        timeTxt.setText(mCommentBean.getPublishTime());
        universityTxt.setText(mCommentBean.getSchoolName());
        contentTxt.setText(mCommentBean.getMessage());
        // The length is shown with an s suffix, e.g. a length of 15 gives "15s". It is set for
        // every message type, even when the audio panel is hidden.
        audioLengthTxt.setText(mCommentBean.getReferenceLinkLength() + "s");
        String msgType = mCommentBean.getMsgType();

        if ("1".equals(msgType)) {//图片
            ArrayList<String> pictures = new ArrayList<>();
            // A null image list leaves pictures empty, so the grid gets an adapter with no items.
            if (mCommentBean.getMsgImage() != null) {
                for (int i = 0; i < mCommentBean.getMsgImage().size(); i++) {
                    pictures.add(mCommentBean.getMsgImage().get(i).getImageUrl());
                }
            }
            pictureGrid.setVisibility(View.VISIBLE);
            audioPanel.setVisibility(View.GONE);
            jzvdStd.setVisibility(View.GONE);
            pictureGrid.setAdapter(new ShowImageAdapter(pictures, this, false));
        } else if ("2".equals(msgType)) {//音频
            pictureGrid.setVisibility(View.GONE);
            audioPanel.setVisibility(View.VISIBLE);
            jzvdStd.setVisibility(View.GONE);
        } else {
            // Any msgType other than "1" or "2", including null, is treated as video: the player
            // is set up with referenceLink and an empty second argument, and its poster is loaded
            // from referenceLinkImage.
            jzvdStd.setVisibility(View.VISIBLE);
            audioPanel.setVisibility(View.GONE);
            pictureGrid.setVisibility(View.GONE);
            jzvdStd.setUp(mCommentBean.getReferenceLink(), "");
            ImageView posterImageView = jzvdStd.posterImageView;
            Glide.with(this).load(mCommentBean.getReferenceLinkImage()).into(posterImageView);
            Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        }

        // The first tap loads the audio off the main thread and plays it once prepared. Later taps
        // fail to set the source again and toggle between play and pause.
        audioPanel.setOnClickListener(v -> {
            try {
                mediaPlayer.setDataSource(mCommentBean.getReferenceLink());
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.prepareAsync();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        });

        ImageView likeImg = findViewById(R.id.like_img_2);
        LinearLayout commonView = findViewById(R.id.commonView);
        TextView praiseTxt = findViewById(R.id.praise_txt_2);

        // The icon and count colour follow the like count, not likeStatus: for example, 3 likes
        // shows icon_like_on in the on colour, and 0 likes shows the plain icon.
        if (mCommentBean.getLikeQuantity() > 0) {
            likeImg.setImageResource(R.drawable.icon_like_on);
            praiseTxt.setTextColor(getResources().getColor(R.color.item_xyq_num_on_color));
        } else {
            likeImg.setImageResource(R.drawable.icon_like);
            praiseTxt.setTextColor(getResources().getColor(R.color.item_xyq_num_color));
        }
        praiseTxt.setText(mCommentBean.getLikeQuantity() + "");
        commonView.setOnClickListener(v -> toggleMomentLike());
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd video player when this screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is null only if no query has returned data yet, since initView is where it
        // is created.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

}
