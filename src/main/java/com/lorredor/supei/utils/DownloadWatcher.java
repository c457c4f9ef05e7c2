/*
 * Callbacks reporting a download's total length, bytes received, completion or failure.
 */
package com.lorredor.supei.utils;

public interface DownloadWatcher{
    void onGetLength(int length);
    void onGetBytes(int len);
    void onCompleted();
    void onFailed();
}
