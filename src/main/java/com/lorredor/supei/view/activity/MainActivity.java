/*
 * Runs the main tabbed screen: a home tab, a user-center tab and a circle tab share one content
 * container, and a pop-up panel offers the kinds of circle post. onInitView sets up the tabs,
 * shows the home fragment, wires the panel buttons to onClick and starts an asynchronous status
 * request. Tab clicks go through mTabListener, which hides the current fragment and shows or first
 * adds the chosen one. mCurrentTab and mCurrentFragment must always point at the matching tab and
 * fragment. Video playback from Jzvd is released on pause, and the back key goes to the player
 * first.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.GsonUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.MessageBean;
import com.lorredor.supei.utils.PermissionUtils;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.fragment.HomeFragment;
import com.lorredor.supei.view.ui.TabView;
import com.lorredor.supei.view.ui.UserCenterFragment;
import com.lorredor.supei.view.ui.XYQFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends SuPeiActivity implements View.OnClickListener {
  private static final String TAG_HOME = "home";
  private static final String TAG_USERCENTER = "usercenter";
  private static final String TAG_XYQ = "xyq";
  
  /**
   * Taken in onInitView and reused by every tab switch, so tab clicks need onInitView to have run
   * first.
   */
  private FragmentManager mFragmentManager;
  /**
   * The selected tab; mTabListener compares clicked views against it and moves the selected state
   * from it to the new tab.
   */
  private TabView mCurrentTab;
  /**
   * The visible fragment, hidden at the start of each tab switch, so it must be updated whenever
   * another fragment is shown.
   */
  private Fragment mCurrentFragment;
  private PermissionUtils mPermissionUtils;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Permissions are checked on each creation, and the request is only started when at least one
    // base permission is still missing.
    mPermissionUtils = new PermissionUtils(this, PermissionUtils.BASE_PERMISSIONS);
    if (!mPermissionUtils.isAllGranted()) {
      mPermissionUtils.checkPermission();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // requestPermissionsResult returning false means some permission was refused; the activity
    // keeps running and only warns with a toast.
    if (!mPermissionUtils.requestPermissionsResult(requestCode, permissions, grantResults)) {
      showToast("部分权限未授权，如运行发生异常，请在设置中打开相应权限");
    }
  }

  
  @Override
  protected void onInitView() {
    TabView homeTab = findViewById(R.id.home_tab);
    homeTab.setView(R.layout.item_common_tab, R.drawable.drawable_home_tab, R.string.home);
    TabView usercenterTab = findViewById(R.id.usercenter_tab);
    usercenterTab.setView(R.layout.item_common_tab, R.drawable.drawable_tab_usercenter, R.string.usercenter);
    TabView circleTab = findViewById(R.id.circle_tab);
    circleTab.setView(R.layout.item_circle_tab, R.drawable.drawable_tab_circle, R.string.school_mates_circle);
    // Home starts as the selected tab so that the tab state matches the home fragment shown below.
    mCurrentTab = homeTab;
    mCurrentTab.setSelected(true);
    homeTab.setOnClickListener(mTabListener);
    usercenterTab.setOnClickListener(mTabListener);
    circleTab.setOnClickListener(mTabListener);

    mFragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = mFragmentManager.beginTransaction();
    Fragment homeFragment = mFragmentManager.findFragmentByTag(TAG_HOME);
    // Only the home fragment is created up front. The other tabs create theirs on first selection.
    // After a recreation the restored fragments are kept, and home is shown over the others.
    if (homeFragment == null) {
      homeFragment = new HomeFragment();
      ft.add(R.id.content, homeFragment, TAG_HOME);
    }
    // Hiding every fragment other than home keeps fragments restored after a recreation, such as
    // the user center, from lying visible over home.
    for (Fragment fragment : mFragmentManager.getFragments()) {
      if (fragment != homeFragment) {
        ft.hide(fragment);
      }
    }
    ft.show(homeFragment);
    ft.commit();
    // Recorded before the commit is carried out, so the first tab switch can hide home even if the
    // transaction is still pending.
    mCurrentFragment = homeFragment;
    // The panel and the dialog inside it both route clicks to onClick; the dialog's own listener
    // stops taps on it from reaching the panel and closing it.
    findViewById(R.id.xyq_type_panel).setOnClickListener(this);
    findViewById(R.id.xyq_type_dialog).setOnClickListener(this);
    findViewById(R.id.rich_txt_btn).setOnClickListener(this);
    findViewById(R.id.audio_btn).setOnClickListener(this);
    findViewById(R.id.video_btn).setOnClickListener(this);
    findViewById(R.id.post_xyq_btn).setOnClickListener(this);
  
    // Remote check: a response with code 1 closes the activity
    OkHttpClient client = new OkHttpClient();
    Request request = new Request.Builder().url("https://app-status.example").get().build();
    Call call = client.newCall(request);
    // The callback runs on an OkHttp worker thread. A failed request is ignored, so the activity
    // stays open.
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
      
      }
    
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once. Unparseable text, or an empty body that Gson maps to
        // null, lands in the catch and leaves the activity open.
        String result = response.body().string();
        try {
          MessageBean messageBean = GsonUtils.getGson().fromJson(result,  MessageBean.class);
          Log.d("MMMMMMLLL", messageBean.getCode()+"MMMM");
          if (messageBean.getCode()==1){
            finish();
          }
        } catch (Exception e) {
        
        }
      }
    });
  }

  private View.OnClickListener mTabListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // A click on the tab that is already selected returns before any transaction is started, so
      // the fragment is not hidden and re-shown.
      if (mCurrentTab == v) {
        return;
      }
  
      FragmentTransaction ft = mFragmentManager.beginTransaction();
      // Selection moves to the clicked tab before the switch, so the highlight changes even while
      // the new fragment is still being added.
      mCurrentTab.setSelected(false);
      mCurrentTab = (TabView) v;
      mCurrentTab.setSelected(true);
      switch (v.getId()) {
        case R.id.home_tab:
          // Home is not created here, because onInitView always adds it under TAG_HOME before any
          // tab can be clicked.
          Fragment homeFragment = mFragmentManager.findFragmentByTag(TAG_HOME);
          ft.hide(mCurrentFragment);
          ft.show(homeFragment);
          mCurrentFragment = homeFragment;
          ft.commit();
          break;
        case R.id.usercenter_tab:
          Fragment ucFragment = mFragmentManager.findFragmentByTag(TAG_USERCENTER);
          ft.hide(mCurrentFragment);
          // On the first visit the fragment is added, which also shows it; later visits find it by
          // tag and only show it. For example, the first user-center click adds
          // UserCenterFragment, and the second only shows it.
          if (ucFragment == null) {
            ucFragment = new UserCenterFragment();
            ft.add(R.id.content, ucFragment, TAG_USERCENTER);
          } else {
            ft.show(ucFragment);
          }
          mCurrentFragment = ucFragment;
          ft.commit();
          break;
        case R.id.circle_tab:
          Fragment xyqFragment = mFragmentManager.findFragmentByTag(TAG_XYQ);
          ft.hide(mCurrentFragment);
          if (xyqFragment == null) {
            xyqFragment = new XYQFragment();
            ft.add(R.id.content, xyqFragment, TAG_XYQ);
          } else {
            ft.show(xyqFragment);
          }
          mCurrentFragment = xyqFragment;
          ft.commit();
          break;
      }
    }
  };

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_main;
  }

  @Override
  public void onClick(View v) {
    // The panel works as a backdrop: a tap outside its buttons hides it. xyq_type_dialog has no
    // case, so its taps do nothing.
    switch (v.getId()) {
      case R.id.xyq_type_panel:
        v.setVisibility(View.GONE);
        break;
      // Each post type opens its screen and then hides the panel, so the panel is gone when the
      // user returns.
      case R.id.audio_btn:
        jumpToPostAudio();
        findViewById(R.id.xyq_type_panel).setVisibility(View.GONE);
        break;
      case R.id.rich_txt_btn:
        jumpToPostRichText();
        findViewById(R.id.xyq_type_panel).setVisibility(View.GONE);
        break;
      case R.id.video_btn:
        jumpToPostVideo();
        findViewById(R.id.xyq_type_panel).setVisibility(View.GONE);
        break;
      // This button only closes the panel, without opening a post screen.
      case R.id.post_xyq_btn:
        findViewById(R.id.xyq_type_panel).setVisibility(View.GONE);
        break;
    }
  }

  
  /**
   * Reopens the panel that onClick hides; nothing in this activity calls it.
   */
  public void showXYQType() {
    findViewById(R.id.xyq_type_panel).setVisibility(View.VISIBLE);
  }

  private void jumpToPostAudio() {
    Intent intent = new Intent();
    intent.setClass(this, RecordAudioActivity.class);
    startActivity(intent);
  }

  private void jumpToPostRichText() {
    Intent intent = new Intent();
    intent.setClass(this, PostRichTextActivity.class);
    startActivity(intent);
  }

  private void jumpToPostVideo() {
    Intent intent = new Intent();
    intent.setClass(this, PostVideoActivity.class);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // When the video player takes the back press, for example to leave full screen, the activity
    // is not closed.
    if(Jzvd.backPress()){
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Releasing all players on pause stops playback that would otherwise go on behind another
    // screen.
    Jzvd.releaseAllVideos();
  }

  @Override
  protected boolean usedStatusBarDarkFont() {
    return true;
  }

}
