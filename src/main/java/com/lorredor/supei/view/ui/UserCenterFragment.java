/*
 * Shows the signed-in user's profile header above a row of seven tabs, each of whose pages is a
 * child fragment swapped inside one container. The presenter's page request starts in
 * onActivityCreated. When it reports back through onExecuteUserCenter, the header text, counts,
 * sex icon and avatar are filled, and userId is stored for the info screen and the picture tab.
 * Each tab click goes to a show method that finds its child by tag, adds it on first use, hides
 * the page held in mCurrentFragment and records the new one. mCurrentFragment must therefore
 * always name the visible child. The settings button and the user panel open separate activities.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.CenterDataInfo;
import com.lorredor.supei.model.bean.UserInfo;
import com.lorredor.supei.presenter.UserCenterPresenter;
import com.lorredor.supei.view.activity.SettingActivity;
import com.lorredor.supei.view.activity.UserInfoActivity;
import com.lorredor.supei.view.adapter.TabItemAdapter;
import com.lorredor.supei.view.widget.HorizontalListView;
import com.evtevex.presenter.presenter.CreatePresenter;
import com.evtevex.presenter.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation is paired with the BaseFragment type argument, so the inherited mPresenter is a
 * UserCenterPresenter and drives the page request. The fragment is that presenter's view callback
 * and also the click handler for the settings button and the user panel.
 */
@CreatePresenter(UserCenterPresenter.class)
public class UserCenterFragment extends BaseFragment<UserCenterPresenter> implements UserCenterPresenter.IUserCenterView, View.OnClickListener {

    /**
     * Holds the child currently shown in R.id.content. Every show method hides this fragment
     * before showing another, so it must be reassigned after each commit and is never null once
     * init has run.
     */
    private Fragment mCurrentFragment;
    private TabItemAdapter mTabItemAdapter;
    private TextView postNumTxt;
    private TextView activityNumTxt;
    private TextView dealNumTxt;
    private TextView orderNumTxt;
    private TextView nicknameTxt;
    private TextView universityTxt;
    private ImageView circleImageView;
    private ImageView ivSex;
    private LinearLayout userInfoPanel;
    /**
     * Stays 0 until onExecuteUserCenter copies it from the response. It is read when opening the
     * info screen and when the picture tab is first created.
     */
    private int userId;


    /**
     * Tags identify each tab's child in the child FragmentManager, so findFragmentByTag can reuse
     * an existing page instead of adding a duplicate, including pages restored after recreation.
     */
    private final static String TAB_PAOTUI = "paotui";
    private final static String TAB_PURSE = "purse";
    private final static String TAB_HUODONG = "huodong";
    private final static String TAB_MARKET = "market";
    private final static String TAB_MALL = "mall";
    private final static String TAB_DONGTAI = "dongtai";
    private final static String TAB_PICTURE = "picture";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_usecenter;
    }

    /**
     * Inflates the layout here and wires every view before returning. attachToRoot is false
     * because the fragment system attaches the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container,
                false);
        init(root);
        return root;
    }

    private void init(View view) {
        postNumTxt = view.findViewById(R.id.post_num_txt);
        activityNumTxt = view.findViewById(R.id.activity_num_txt);
        dealNumTxt = view.findViewById(R.id.deal_num_txt);
        orderNumTxt = view.findViewById(R.id.order_num_txt);
        // Initial counts that stay on screen until onExecuteUserCenter overwrites all four with
        // the server values.
        postNumTxt.setText("8");
        activityNumTxt.setText("16");
        dealNumTxt.setText("2");
        orderNumTxt.setText("61");

        nicknameTxt = view.findViewById(R.id.nickname_txt);
        universityTxt = view.findViewById(R.id.university_txt);
        circleImageView = view.findViewById(R.id.circleImageView);
        ivSex = view.findViewById(R.id.iv_sex);
        userInfoPanel = view.findViewById(R.id.userinfo_panel);
        // Labels are added in the order the click switch expects: position 0 maps to the
        // TAB_PAOTUI page and 6 to TAB_PICTURE. Adding or reordering a label needs the switch
        // changed to match.
        HorizontalListView tabListView = view.findViewById(R.id.tab_list);
        mTabItemAdapter = new TabItemAdapter(getActivity());
        tabListView.setAdapter(mTabItemAdapter);
        List<String> tabList = new ArrayList<>();
        tabList.add("跑腿 ");
        tabList.add("钱包 ");
        tabList.add("活动 ");
        tabList.add("集市 ");
        tabList.add("商城 ");
        tabList.add("动态 ");
        tabList.add("相册 ");
        mTabItemAdapter.addData(tabList);
        tabListView.setOnItemClickListener((parent, view1, position, id) -> {
            // The highlight moves first, so the tab row updates even when the chosen page is
            // already visible and its show method returns early.
            mTabItemAdapter.setSelection(position);
            switch (position) {
                case 0:
                    showMyPaotui();
                    break;
                case 1:
                    showMyPurse();
                    break;
                case 2:
                    showMyHuodong();
                    break;
                case 3:
                    showMyMarket();
                    break;
                case 4:
                    showMall();
                    break;
                case 5:
                    showMyXYQ();
                    break;
                case 6:
                    showMyPicture();
                    break;
                default:
                    break;
            }
        });
        // The first tab is added with no hide step because the container is still empty. Storing
        // it in mCurrentFragment gives the first switch something to hide. After a recreation the
        // restored children are kept, and only the first tab, where the highlight starts, is shown.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment paotuiFragment = fm.findFragmentByTag(TAB_PAOTUI);
        if (paotuiFragment == null) {
            paotuiFragment = new MyPaotuiFragment();
            transaction.add(R.id.content, paotuiFragment, TAB_PAOTUI);
        }
        for (Fragment child : fm.getFragments()) {
            if (child != paotuiFragment) {
                transaction.hide(child);
            }
        }
        transaction.show(paotuiFragment);
        transaction.commit();
        mCurrentFragment = paotuiFragment;

        view.findViewById(R.id.setting_btn).setOnClickListener(this);
        userInfoPanel.setOnClickListener(this);
    }

    /**
     * Only this tab receives arguments. The userId at creation time goes into a Bundle, and later
     * taps reuse the tag-found fragment, so a userId that changes afterwards never reaches it; a
     * tap before the request completes passes 0.
     */
    private void showMyPicture() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myPictureFragment = fm.findFragmentByTag(TAB_PICTURE);
        if (myPictureFragment == null) {
            Bundle arg = new Bundle();
            arg.putSerializable("user_id", userId);
            myPictureFragment = new MyPictureFragment();
            myPictureFragment.setArguments(arg);
            // Hiding and adding in one transaction keeps the old page and the new one from ever
            // being visible together.
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.content, myPictureFragment, TAB_PICTURE);
        } else {
            // Tapping the visible tab again returns before commit. The transaction is dropped
            // uncommitted and mCurrentFragment stays unchanged.
            if (mCurrentFragment == myPictureFragment) {
                return;
            }
            transaction.hide(mCurrentFragment);
            transaction.show(myPictureFragment);
        }
        transaction.commit();
        mCurrentFragment = myPictureFragment;
    }

    private void showMyPaotui() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myPaotuiFragment = fm.findFragmentByTag(TAB_PAOTUI);
        if (myPaotuiFragment == null) {
            myPaotuiFragment = new MyPaotuiFragment();
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.content, myPaotuiFragment, TAB_PAOTUI);

        } else {
            if (mCurrentFragment == myPaotuiFragment) {
                return;
            }
            transaction.hide(mCurrentFragment);
            transaction.show(myPaotuiFragment);
        }
        transaction.commit();
        mCurrentFragment = myPaotuiFragment;
    }

    /**
     * On first use the add is queued and then followed by hide and show in the same transaction. A
     * freshly created fragment can never equal mCurrentFragment, so the early return fires only
     * when the purse page is already visible.
     */
    private void showMyPurse() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myPurseFragment = fm.findFragmentByTag(TAB_PURSE);
        if (myPurseFragment == null) {
            myPurseFragment = new MyPurseFragment();
            transaction.add(R.id.content, myPurseFragment, TAB_PURSE);
        }
        if (mCurrentFragment == myPurseFragment) {
            return;
        }
        transaction.hide(mCurrentFragment);
        transaction.show(myPurseFragment);
        transaction.commit();
        mCurrentFragment = myPurseFragment;
    }

    private void showMyHuodong() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myHuodongFragment = fm.findFragmentByTag(TAB_HUODONG);
        if (myHuodongFragment == null) {
            myHuodongFragment = new MyHuodongFragment();
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.content, myHuodongFragment, TAB_HUODONG);
        } else {
            if (mCurrentFragment == myHuodongFragment) {
                return;
            }
            transaction.hide(mCurrentFragment);
            transaction.show(myHuodongFragment);
        }
        transaction.commit();
        mCurrentFragment = myHuodongFragment;
    }

    /**
     * Follows the same order as showMyPurse: a new fragment is added and then shown explicitly in
     * one transaction.
     */
    private void showMyMarket() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myMarketFragment = fm.findFragmentByTag(TAB_MARKET);
        if (myMarketFragment == null) {
            myMarketFragment = new MyMarketFragment();
            transaction.add(R.id.content, myMarketFragment, TAB_MARKET);
        }
        if (mCurrentFragment == myMarketFragment) {
            return;
        }
        transaction.hide(mCurrentFragment);
        transaction.show(myMarketFragment);
        transaction.commit();
        mCurrentFragment = myMarketFragment;
    }

    /**
     * Switches to the TAB_DONGTAI page, which holds a MyXYQFragment.
     */
    private void showMyXYQ() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myXYQFragment = fm.findFragmentByTag(TAB_DONGTAI);
        if (myXYQFragment == null) {
            myXYQFragment = new MyXYQFragment();
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.content, myXYQFragment, TAB_DONGTAI);
        } else {
            if (mCurrentFragment == myXYQFragment) {
                return;
            }
            transaction.hide(mCurrentFragment);
            transaction.show(myXYQFragment);
        }
        transaction.commit();
        mCurrentFragment = myXYQFragment;
    }

    private void showMall() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment myMallFragment = fm.findFragmentByTag(TAB_MALL);
        if (myMallFragment == null) {
            myMallFragment = new MyMallFragment();
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.content, myMallFragment, TAB_MALL);
        } else {
            if (mCurrentFragment == myMallFragment) {
                return;
            }
            transaction.hide(mCurrentFragment);
            transaction.show(myMallFragment);
        }
        transaction.commit();
        mCurrentFragment = myMallFragment;
    }

    @Override
    public void onClick(View v) {
        // Only the settings button and the user panel are registered with this listener in init,
        // and any other id falls through without effect.
        switch (v.getId()) {
            case R.id.setting_btn:
                jumpToSetting();
                break;
            case R.id.userinfo_panel:
                jumpToInfo();
                break;
        }
    }

    private void jumpToSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void jumpToInfo() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserInfoActivity.class);
        // Sends the stored userId, which is still 0 if the page request has not completed.
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment lifecycle runs onActivityCreated after onCreateView, so the text views that
        // onExecuteUserCenter writes to are already bound when the request starts.
        mPresenter.executePageRequest();
    }

    @Override
    public void onExecuteUserCenter() {
        // Reads the result the presenter holds after executePageRequest. info and its userInfo are
        // dereferenced without checks, so both must be set before this callback fires.
        CenterDataInfo info = mPresenter.getCenterDataInfo();
        UserInfo userInfo = info.userInfo;
        userId = userInfo.getUserId();
        nicknameTxt.setText(userInfo.userNickname);
        universityTxt.setText(userInfo.schoolName);
        activityNumTxt.setText(String.valueOf(info.activeNum));
        orderNumTxt.setText(String.valueOf(info.mallOrderNum));
        dealNumTxt.setText(String.valueOf(info.marketTxnNum));
        postNumTxt.setText(String.valueOf(info.ptTaskNum));
        // Only "2" (registration's 女) selects the woman icon. Any other value, including null,
        // shows the man icon, and the "2".equals form cannot throw on null.
        if ("2".equals(userInfo.getSex())) {
            ivSex.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_woman));
        } else {
            ivSex.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_man));
        }
        // Glide loads the avatar asynchronously into the round image view and ties the load to the
        // host activity. requireActivity throws if the fragment is no longer attached when this
        // runs.
        Glide.with(requireActivity())
                .load(userInfo.userHeadPortrait)
                .into(circleImageView);
    }
}
