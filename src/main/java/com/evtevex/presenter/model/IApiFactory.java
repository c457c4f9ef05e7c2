package com.evtevex.presenter.model;

import java.io.File;

/**
 * Settings of an app's API factory.
 */
public interface IApiFactory {

    /**
     * Chooses the server the API talks to.
     */
    void setMode(int mode);

    File cacheFile();

    boolean isShowLog();

    long maxCacheSize();
}
