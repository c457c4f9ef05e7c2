/*
 * Sends each output line of OkHttp's logging interceptor to LogUtils at info level, one call per
 * message.
 */
package com.lorredor.supei.model.http;

import com.apkfuns.logutils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLog implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.i(message);
    }
}
