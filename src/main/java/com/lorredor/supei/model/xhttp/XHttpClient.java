/*
 * Collects a URL, parameters and headers; request then builds the matching request object, copies
 * the settings into it and runs it on a new thread. The result reaches the callback through the
 * request's Handler, on the thread that called request.
 */
package com.lorredor.supei.model.xhttp;

import android.content.Context;

import java.util.HashMap;

/**
 * Xhttp客户端类 来发起请求 封装了XHttpRequest的功能 免去了对XHttpRequest对象的困扰 只处理对于请求的使用 而不处理请求的相关类型
 *
 */
public class XHttpClient {

    public static final String TAG = "XHttpClient";
    public static final int TYPE_POST = 0x01;
    public static final int TYPE_GET = 0x02;
    public static final int TYPE_PUT = 0x03;
    public static final int TYPE_DELETE = 0x04;

    /**
     * Shared by every request from this client; putParam adds to this map, setParams replaces it.
     */
    private HashMap<String, Object> params;
    private HashMap<String, String> headers;
    private String url;
    private Context mContext;

    public XHttpClient(String url) {
        super();
        this.params = new HashMap<String, Object>();
        this.headers = new HashMap<String, String>();
        this.url = url;
    }

    public void putParam(String key, Object value) {
        this.params.put(key, value);
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 发起请求的函数
     *
     * @param type
     * @param callback
     */
    public void request(int type, final TextCallback callback) {
        // Building here creates the request's Handler on the calling thread, so that thread needs
        // a Looper.
        final XHttpRequest request = getRequest(type);
        // Parameters are copied into the request's own map, while headers are passed as the same
        // map.
        request.putParam(params);
        request.setHeaders(headers);
        // The request methods block on the network call, so each call gets its own thread.
        new Thread() {

            @Override
            public void run() {
                request.request(callback);
            }
        }.start();
    }

    private XHttpRequest getRequest(int type) {
        XHttpRequest request = null;
        switch (type) {
            case TYPE_POST:
                request = new XPost(url);
                break;
            case TYPE_GET:
                request = new XGet(url);
                break;
            case TYPE_PUT:
                request = new XPut(url);
                break;
            case TYPE_DELETE:
                request = new XDelete(url);
                break;
            default:
                break;
        }
        return request;
    }

}
