/*
 * Shows a user's profile page with two tabs, their moments and their photo album. onCreate builds
 * the views, reads the userId extra, sets up the tab strip and starts getTalkData, which fetches
 * the profile and moment list by that id. When that reply arrives, setUserInfo fills the header
 * and only then calls getPictureData, so the album is requested only after a profile has been
 * shown. The album adapter and the urls list are filled from the same list in the same order,
 * which lets a tapped grid position serve directly as the preview index. Deleting a moment reruns
 * getTalkData, which refreshes the header, the moments and the album together.
 */
package com.lorredor.supei.view.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galhttprequest.LogUtil;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.CenterDataInfo;
import com.lorredor.supei.model.bean.PictureBean;
import com.lorredor.supei.model.bean.UserInfo;
import com.lorredor.supei.model.bean.xyq.MomentBeanUserInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.MyPictureAdapter;
import com.lorredor.supei.view.adapter.TabItemAdapter;
import com.lorredor.supei.view.adapter.xyq.XyqNewAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends SuPeiActivity {

    private ImageView circleImageView;
    private TextView tvName;
    private TextView tvSchool;
    private TextView tvPraise;//获赞
    private TextView tvVisit;//到访
    private ImageView ivSex;//性别icon
    private XyqNewAdapter mNewAdapter;

    private MyPictureAdapter mAdapter;

    /**
     * The same instance is handed to mAdapter at construction and refilled in place on each album
     * load, rather than replaced.
     */
    private List<PictureBean> list = new ArrayList<>();

    /**
     * Image URLs in the same order as list, fed to the full-screen preview: item i here is picture
     * i of the album grid.
     */
    private List<String> urls = new ArrayList<>();
    private int type;
    /**
     * Id of the profile being shown, from the "userId" extra; it is 0 when the extra is missing.
     * The profile and album requests both send it.
     */
    private int userId;

    //动态
    private RecyclerView recyclerView1;
    //相册
    private RecyclerView recyclerView2;

    /**
     * Two-column vertical staggered layout for the album grid.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and adapters are built before the extras are read; the requests that need userId
        // start afterwards, in initData.
        onInitView("");
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getIntExtra("userId", 0);
        initTab();
        initData();
    }

    private void initData() {
        getTalkData();
    }

    private void getTalkData() {
        final String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().getUserInfoById(token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<MomentBeanUserInfo>>() {
                    @Override
                    public void onNext(BaseInfo<MomentBeanUserInfo> customerInfo) {
                        // The envelope and its data are both checked. When either is null nothing
                        // on screen changes and no failure toast appears, because setUserInfo is
                        // never reached.
                        if (customerInfo != null) {
                            if (customerInfo.data != null) {
                                // setNewData replaces the whole moment list, so a reload after a
                                // delete shows the server's current list.
                                mNewAdapter.setNewData(customerInfo.data.getMomentList());
                                setUserInfo(customerInfo.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtil.d("MMMM" + t.toString());
                    }

                });
    }

    /**
     * 获取相册
     */
    private void getPictureData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .getPictureList(token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<PictureBean>>>() {
                    @Override
                    public void onNext(BaseInfo<List<PictureBean>> baseInfo) {
                        // Only code 0 updates the album; any other code leaves the previous
                        // pictures and urls untouched.
                        if (baseInfo != null && baseInfo.code == 0) {
                            list.clear();
                            list.addAll(baseInfo.data);
                            mAdapter.setHideList(list);

                            // Rebuilt straight after list so both keep the same length and order;
                            // for example three pictures give urls 0 to 2 matching grid positions
                            // 0 to 2.
                            urls.clear();
                            for (int i = 0; i < list.size(); i++) {
                                urls.add(list.get(i).getImageUrl());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onInitView(String titleString) {
        super.onInitView();
        initView();
        initRvTalk();
        initRvPicture();

    }


    private void initRvPicture() {
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setHasFixedSize(true);
        // The list sits inside the page's own scrolling, so its nested scrolling is turned off.
        recyclerView2.setNestedScrollingEnabled(false);//取消滑动冲突

        mAdapter = new MyPictureAdapter(this, list);
        mAdapter.setType(1);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(staggeredGridLayoutManager);

        recyclerView2.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new MyPictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid position is used as the preview start index, which lines up because
                // urls is built from list in the same order.
                ImagePreview.getInstance()
                        .setContext(UserInfoActivity.this)
                        // 设置起始位置
                        .setIndex(position)
                        .setImageList(urls)
                        .start();
            }
        });
        // The album starts hidden so the moments tab is what shows first; initTab selects tab 0 to
        // match.
        recyclerView2.setVisibility(View.GONE);

    }

    private void initRvTalk() {
        recyclerView1 = findViewById(R.id.recyclerView1);
        mNewAdapter = new XyqNewAdapter(false, this);
        mNewAdapter.setType(1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setAdapter(mNewAdapter);
        // Tapping a moment opens its comment page through ARouter, passing the moment's messageId.
        mNewAdapter.setOnItemClickListener((adapter, view, position) -> {
            int messageId = mNewAdapter.getData().get(position).getMessageId();
            ARouter.getInstance()
                    .build("/SuiPei/xyqComment")
                    .withInt("messageId", messageId)
                    .navigation();

        });

        //删除动态
        mNewAdapter.addChildClickViewIds(R.id.delete_img);
        // Only child views registered with addChildClickViewIds reach this listener; the id check
        // picks out the delete icon.
        mNewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete_img) {
                deleteAct(position);
            }
        });
    }


    /**
     * 删除动态
     */
    private void deleteAct(int position) {
        // The id is read from the adapter's current data at the tapped position before the
        // request, while that position still refers to the tapped row.
        int messageId = mNewAdapter.getData().get(position).getMessageId();
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().momentDel(token, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo baseInfo) {
                        // On success the whole page reloads from the server instead of removing
                        // the row locally; other codes leave the list as it was.
                        if (baseInfo.code == 0) {
                            getTalkData();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtil.d("MMMM" + t.toString());
                    }

                });
    }

    private void initView() {
        circleImageView = findViewById(R.id.circleImageView);
        tvName = findViewById(R.id.nickname_txt);
        tvSchool = findViewById(R.id.university_txt);
        tvPraise = findViewById(R.id.tv_huozan);
        tvVisit = findViewById(R.id.tv_daofang);
        ivSex = findViewById(R.id.iv_sex);
    }

    /**
     * Fetches the signed-in user's center data using only the token; on success it reads the user
     * info out of the response.
     */
    public void executeUserCenter() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance()
                .getSuPeiApi()
                .center(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<CenterDataInfo>>() {
                    @Override
                    public void onNext(BaseInfo<CenterDataInfo> investorInfo) {
                        if (investorInfo.succeed()) {
                            UserInfo user = investorInfo.data.userInfo;
                        }
                    }
                });
    }

    private void setUserInfo(MomentBeanUserInfo user) {
        if (user == null) {
            showToast("获取个人信息失败");
            return;
        }
        // Glide loads the avatar asynchronously into circleImageView.
        Glide.with(this).load(user.getUserHeadPortrait())
                .into(circleImageView);
        tvName.setText(user.getUserName());
        tvSchool.setText(user.getSchoolName());

        // Only "2" (registration's 女) shows the woman icon. Any other value, including null,
        // shows the man icon.
        if ("2".equals(user.getSex())) {
            ivSex.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_woman));

        } else
            ivSex.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_man));

        // Counts get a text suffix, so for example 12 visitors shows as "12 到访".
        tvVisit.setText(user.getVisitorNum() + " 到访");
        tvPraise.setText(user.getLikeQuantity() + " 获赞");

        // Chained here so the album is requested only once a profile has arrived and been shown.
        getPictureData();

    }

    private void initTab() {
        final TabItemAdapter tabItemAdapter = new TabItemAdapter(this);
        List<String> list = new ArrayList<>();
        list.add("动态");
        list.add("相册");
        tabItemAdapter.addData(list);
        // Tab 0 starts selected, matching the moments list being visible and the album hidden.
        tabItemAdapter.setSelection(0);
        tabItemAdapter.setStyle(R.layout.item_order_tab, getColor(R.color.lable_txt_color_33));

        GridView gridView = findViewById(R.id.tab_list);
        gridView.setAdapter(tabItemAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tabItemAdapter.setSelection(position);
                // Switching tabs only swaps which list is visible and fetches nothing; a position
                // other than 0 or 1 changes only the highlight.
                switch (position) {
                    case 0:
                        recyclerView1.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.GONE);
                        break;
                    case 1:
                        recyclerView1.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
}
