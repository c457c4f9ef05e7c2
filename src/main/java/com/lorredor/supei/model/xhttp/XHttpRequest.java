/*
 * Base for the HTTP method classes. It holds the URL, parameters, headers and a Handler, and
 * leaves request to subclasses, which send the call and post the result to the callback through
 * mHandler.
 */
package com.lorredor.supei.model.xhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lorredor.supei.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

public abstract class XHttpRequest {

    /**
     * 默认编码
     */
    protected static final String DEFAULT_CODEC = "UTF-8";

    /**
     * HTTP请求成功的状态码
     */
    protected static final int SUCCESS_CODE = 200;

    /**
     * 请求的地址
     */
    protected String url;

    /**
     * 请求时携带的请求参数
     */
    protected HashMap<String, Object> params;
    /**
     * Null until setHeaders is called; subclasses check for null before use.
     */
    protected Map<String, String> headers;

    /**
     * 用handler将主线程成员引用保存一在类里 用于直接处理请求结果
     */
    protected Handler mHandler;
    protected Context mContext;

    public XHttpRequest(String url) {
        super();
        this.url = url;
        this.params = new HashMap<String, Object>();
        // new Handler() binds to the Looper of the thread running the constructor, so posted
        // callbacks run there; constructing on a thread without a Looper throws.
        mHandler = new Handler();
    }

    public XHttpRequest(String url, Activity context) {
        super();
        this.url = url;
        this.params = new HashMap<String, Object>();
        mHandler = new Handler();
        this.mContext = context;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public void putParam(Map<String, Object> map) {
        params.putAll(map);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 抽象方法 给子类实现
     *
     * @param callback
     */
    public abstract void request(TextCallback callback);

    public void printLog(String text) {
        LogUtility.LOGI(XConstant.TAG, text);
    }

}
