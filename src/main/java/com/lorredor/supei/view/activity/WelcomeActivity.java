/*
 * Launch screen that shows either a first-run guide or a splash that logs in automatically with
 * stored credentials. On the splash path, a two-second delayed message races the login callback.
 * loginStatus lets whichever of the two arrives second do the navigating: the first one only
 * records its outcome. The later one then goes to MainActivity on success, or to LoginActivity
 * otherwise. With no stored phone or password, autoLogin does nothing and the delayed message
 * sends the user to the login screen. The guide ends when the user taps the guide page at index 2
 * or the skip text, and either way it records that the guide has been seen.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.lorredor.supei.R;
import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.model.user.UserInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.utils.UrlAddress;
import com.lorredor.supei.view.adapter.NavigatorAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.MyViewPager;

public class WelcomeActivity extends SuPeiActivity {

    private ImageView loginIv;

    private static final int LOGIN_STATUS_NONE = -1;

    private static final int LOGIN_STATUS_COMPLETED = 0;

    private static final int LOGIN_STATUS_SUCCESS = 1;

    private static final int LOGIN_STATUS_FAILED = 2;

    /**
     * NONE means neither side has finished yet; COMPLETED means the timer fired first; SUCCESS or
     * FAILED means login finished first.
     */
    private int loginStatus = LOGIN_STATUS_NONE;

    private int MSG_JUMP = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the activity is already finishing, for example because the user left through the
            // guide, the delayed message does nothing.
            if (WelcomeActivity.this.isFinishing()) {
                return;
            }
            String[] userData = mUserDataUtil.getUser();
            String phone = userData[0];
            String psw = userData[1];
            // This is the same credential check as in autoLogin. When it fails, no login was
            // started, so the user goes straight to the login screen.
            if (TextUtil.isEmpty(phone) || TextUtil.isEmpty(psw)) {
                jumpToLogin();
                return;
            }
            synchronized (this) {
                // The timer arrived first, so it only records that and leaves navigation to the
                // login callback.
                if (getLoginStatus() == LOGIN_STATUS_NONE) {
                    setLoginStatus(LOGIN_STATUS_COMPLETED);
                } else if (getLoginStatus() == LOGIN_STATUS_SUCCESS) {
                    goMain();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("自动登录失败，请手动登录");
                        }
                    });
                    jumpToLogin();
                }
            }
        }
    };

    private UserDataUtil mUserDataUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserDataUtil = new UserDataUtil(this);
        loginIv = findViewById(R.id.loginIv);
        // isNavigated is false until the guide has been seen once.
        if (!mUserDataUtil.isNavigated()) {
            initGuide();
        } else {
            initWelcome();
        }
        // jumpMainTv is looked up after initGuide, which only touches it inside the page-change
        // callback, so it is set by the time a page is selected.
        jumpMainTv = findViewById(R.id.jumpMainTv);

        jumpMainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToLogin();
                // Marking the guide as seen here means the next launch goes to the splash and
                // auto-login path.
                mUserDataUtil.setNavigated();
            }
        });
    }

    private TextView jumpMainTv;

    private void initGuide() {
        MyViewPager viewPager = findViewById(R.id.image_container);
        viewPager.setVisibility(View.VISIBLE);
        loginIv.setVisibility(View.GONE);
        viewPager.setOnChildClickListener(new MyViewPager.OnChildClickListener() {
            @Override
            public void onChildClick(int position) {
                // Only a tap on the page at index 2 ends the guide.
                if (position == 2) {
                    jumpToLogin();
                    mUserDataUtil.setNavigated();
                }
            }
        });
        NavigatorAdapter mAdapter = new NavigatorAdapter(this);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The skip text shows only while the page at index 2 is selected.
                if (i == 2) {
                    jumpMainTv.setVisibility(View.VISIBLE);
                } else {
                    jumpMainTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initWelcome() {
        findViewById(R.id.image_container).setVisibility(View.GONE);
        loginIv.setVisibility(View.VISIBLE);
        // This delay gives the splash a minimum of 2000 ms before the handler decides where to go.
        mHandler.sendEmptyMessageDelayed(MSG_JUMP, 2000);
        autoLogin();
    }

    private void setLoginStatus(int status) {
        loginStatus = status;
    }


    private void autoLogin() {
        String[] userData = mUserDataUtil.getUser();
        String phone = userData[0];
        String psw = userData[1];
        if (TextUtil.isEmpty(phone) || TextUtil.isEmpty(psw)) {
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(phone);
        userInfo.setPassword(psw);
        mUserManager.login(userInfo, UrlAddress.LOGIN_URL, new UserManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                synchronized (this) {
                    // Login finished first, so it records success for the handler to act on when
                    // the two seconds are up.
                    if (getLoginStatus() == LOGIN_STATUS_NONE) {
                        setLoginStatus(LOGIN_STATUS_SUCCESS);
                    } else {
                        goMain();
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // Failure follows the same handshake: it records FAILED if it arrives first, and
                // otherwise tells the user and opens the login screen.
                if (getLoginStatus() == LOGIN_STATUS_NONE) {
                    setLoginStatus(LOGIN_STATUS_FAILED);
                } else {
                    showToast("自动登录失败，请手动登录");
                    jumpToLogin();
                }
            }
        });
    }

    private int getLoginStatus() {
        return loginStatus;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    private void jumpToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // finish removes the welcome screen, so pressing back does not return to it.
        finish();
    }

    private void goMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitImmersionBar() {
        // Dark status-bar text and dark navigation icons.
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
    }

    @Override
    protected boolean usedAnimation() {
        return false;
    }
}
