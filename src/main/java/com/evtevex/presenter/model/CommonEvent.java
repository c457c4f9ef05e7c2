package com.evtevex.presenter.model;

/**
 * An event posted with CommonEventBus: a name (what) and optional data.
 */
public class CommonEvent<T> {

    public String what;
    public T data;

    public CommonEvent(String what) {
        this.what = what;
    }

    public CommonEvent(String what, T data) {
        this.what = what;
        this.data = data;
    }
}
