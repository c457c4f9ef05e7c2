package com.evtevex.presenter.presenter;

/**
 * Base of every view a presenter talks to.
 */
public interface IView {

    void showToast(String message);
}
