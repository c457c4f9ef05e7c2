/*
 * Declares a presenter for the mall's personal page and a view callback, getSelfInfo, but holds no
 * request logic of its own.
 */
package com.lorredor.supei.presenter;

import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

/**
 * 商城-我的页面数据
 */
public class MallMyPresenter extends BasePresenter<HomePresenter.IHomeView> {

    public interface IMyView extends IView {
        void getSelfInfo();
    }

}
