package com.evtevex.presenter.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter of an activity or fragment. BaseActivity and BaseFragment create it (no-arg
 * constructor) into mPresenter and attach the view to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {

    Class<? extends BasePresenter> value();
}
