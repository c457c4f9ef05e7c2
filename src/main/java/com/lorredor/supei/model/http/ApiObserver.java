/*
 * RxJava observer that only logs each item, each error and completion. Subclasses override onNext
 * or onError and call super to keep that logging.
 */
package com.lorredor.supei.model.http;

import com.apkfuns.logutils.LogUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e);
    }

    @Override
    public void onComplete() {
        LogUtils.i("onComplete: ");
    }

    @Override
    public void onNext(T t) {
        LogUtils.i(t);
    }
}
