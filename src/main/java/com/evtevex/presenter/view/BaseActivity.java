package com.evtevex.presenter.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity base. onCreate sets the layout of getLayoutResId(), binds ButterKnife fields, sets the
 * status bar (onInitImmersionBar), creates the presenter named by @CreatePresenter into mPresenter
 * with this activity as its view, and registers with EventBus when usedEventBus() says so. All of
 * it is done before the subclass's own onCreate code runs.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView {

    protected Context mContext;
    protected P mPresenter;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (usedAnimation()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
        mUnbinder = ButterKnife.bind(this);
        onInitImmersionBar();
        mPresenter = BasePresenter.createFor(this);
        if (usedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The layout set in onCreate; 0 sets none.
     */
    protected abstract int getLayoutResId();

    /**
     * Sets the status bar, after the layout is set. By default only activities that use a dark
     * status-bar font change it: a white status bar with dark icons, the layout kept below it.
     * Others keep the theme's status bar.
     */
    protected void onInitImmersionBar() {
        if (usedStatusBarDarkFont()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColorInt(Color.WHITE)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    /**
     * Whether the status bar shows dark icons and text (for light pages).
     */
    protected boolean usedStatusBarDarkFont() {
        return false;
    }

    /**
     * Whether the activity fades in when opened and out when finished.
     */
    protected boolean usedAnimation() {
        return true;
    }

    /**
     * Whether this activity receives EventBus events (it then needs a @Subscribe method).
     */
    protected boolean usedEventBus() {
        return false;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        if (usedAnimation()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        if (usedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
