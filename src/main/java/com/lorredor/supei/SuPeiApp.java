/*
 * Android application class that sets app-wide defaults for pull-to-refresh lists in a static
 * block, then in onCreate records itself as the shared instance, caches screen metrics, creates
 * the user manager, registers with the WeChat SDK and starts the ARouter router. Other code
 * reaches this state through getInstance, getUserManager, getWXAPI and the static density and
 * screenWidth fields. These values are only filled once onCreate has run. onTerminate tears the
 * router down again.
 */
package com.lorredor.supei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.user.UserManager;
import com.evtevex.presenter.BaseApp;

public class SuPeiApp extends BaseApp {
    static {
        //设置矢量图兼容
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // 全局设置（优先级最低）
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            // Runs once when the class loads, before any layout exists, so every
            // SmartRefreshLayout starts from these settings unless a layout overrides them.
            layout.setEnableAutoLoadMore(true);                 //是否启用列表惯性滑动到底部时自动加载更多
            layout.setEnableOverScrollDrag(false);              //是否启用越界拖动(仿苹果效果)
            layout.setEnableOverScrollBounce(true);             //是否启用越界回弹
            layout.setEnableLoadMoreWhenContentNotFull(true);   //是否在列表不满一页时候开启上拉加载功能
            layout.setEnableScrollContentWhenRefreshed(true);   //是否在刷新的时候滚动内容
        });

        //全局设置（优先级最低）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context)
                .setSpinnerStyle(SpinnerStyle.FixedBehind));//开启全局固定在贝塞尔曲界面后面

        // Also enables load-more for lists shorter than one page, repeating the initializer's
        // setting whenever a footer is created.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            layout.setEnableLoadMoreWhenContentNotFull(true);
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setSpinnerStyle(SpinnerStyle.Scale); //开启全局固定在载入更多上
            return footer;
        });
    }

    private static SuPeiApp instance;
    public static float density;
    public static int screenWidth;

    @Override
    public void onCreate() {
        // Set before super.onCreate so that getInstance returns this object even if called during
        // the base class's setup; while still null, getInstance would construct a separate
        // SuPeiApp.
        instance = this;
        super.onCreate();

        // Until this runs, the static screenWidth and density fields read as 0.
        getScreenWidth();
        initUserManager();

        //注册到微信
        regToWx();

        // ARouter requires debug and log flags to be set before init.
        ARouter.openDebug();
        ARouter.openLog();
        ARouter.init(this);
    }

    // 获取屏幕分辨率
    public void getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Width is in pixels and density is the dp-to-pixel scale, so a 1080 px wide screen with
        // density 3.0 is 360 dp wide.
        screenWidth = metrics.widthPixels;
        density = metrics.density;
    }

    public static synchronized SuPeiApp getInstance() {
        if (instance == null) {
            instance = new SuPeiApp();
        }
        return instance;
    }

    private UserManager mUserManager;

    private void initUserManager() {
        mUserManager = UserManager.getInstance(this);
    }

    public UserManager getUserManager() {
        return mUserManager;
    }

    @Override
    protected void initDevelopMode() {
        super.initDevelopMode();
        // Runs after the base development setup and switches ApiFactory to mode 0.
        ApiFactory.getInstance().setMode(0);
    }

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信
    private IWXAPI mWXAPI;

    private void regToWx() {
        mWXAPI = WXAPIFactory.createWXAPI(this, APP_ID);
        mWXAPI.registerApp(APP_ID);
        // Each time WeChat sends this refresh broadcast, the app id is registered again on the
        // same IWXAPI client.
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                mWXAPI.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    public IWXAPI getWXAPI() {
        return mWXAPI;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Router resources are released after the base class has finished its own teardown.
        ARouter.getInstance().destroy();
    }
}
