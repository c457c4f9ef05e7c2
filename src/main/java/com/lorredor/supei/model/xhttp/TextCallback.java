package com.lorredor.supei.model.xhttp;

/**
 * A non-null callback receives exactly one of these per request.
 */
public interface TextCallback {

    /**
     * 请求失败回调
     *
     * @param err
     */
    public void onError(String err);

    /**
     * 请求成功回调
     *
     * @param text
     */
    public void onSuccess(String text);

}
