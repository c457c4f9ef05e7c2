/*
 * Sends a blocking bodiless request and posts one outcome through mHandler: urlWithParams builds
 * the query from params, and execute sets headers, runs the request on a fresh DefaultHttpClient
 * and chooses the callback. Non-success statuses report "请求服务器失败" while a thrown IOException or
 * IllegalArgumentException reports "请求失败"; XDelete reuses both helpers with another method.
 */
package com.lorredor.supei.model.xhttp;

import com.lorredor.supei.utils.LogUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * GET: params go into the url's query string (URL-encoded), the text of a 200 reply to
 * onSuccess, anything else to onError; every outcome is delivered through mHandler. It blocks, so
 * run it off the main thread.
 */
public class XGet extends XHttpRequest {

    private static final String TAG = "XGet";

    public XGet(String url) {
        super(url);
    }

    @Override
    public void request(final TextCallback callback) {
        execute(new HttpGet(urlWithParams()), TAG, callback);
    }

    /**
     * url plus params as "?k=v&k2=v2" (or "&..." when url already has a query).
     */
    protected String urlWithParams() {
        // Empty params returns url unchanged, so no stray '?' is added.
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: url "a?x=1" with params {k=v} gives "a?x=1&k=v", url "a" gives "a?k=v"; pairs
        // follow the map's iteration order.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            try {
                // Key and value are both encoded with DEFAULT_CODEC, so a space becomes '+' and a
                // '&' inside a value becomes %26, keeping pairs apart.
                sb.append(URLEncoder.encode(entry.getKey(), DEFAULT_CODEC)).append('=');
                // A null value writes "key=" with nothing after it, not the text "null".
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), DEFAULT_CODEC));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Sends a request without body (GET, DELETE) with Accept: application/json and the headers.
     */
    protected void execute(HttpRequestBase httpRequest, String tag, final TextCallback callback) {
        // A new client per call, so no connection pool or cookies carry over between requests.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            LogUtility.LOGI(tag, "请求地址是：" + httpRequest.getURI());
            httpRequest.setHeader("Accept", "application/json");
            // Custom headers come after Accept and setHeader replaces, so a header named Accept
            // overrides the JSON default.
            if (null != headers) {
                for (String headName : headers.keySet()) {
                    httpRequest.setHeader(headName, headers.get(headName));
                }
            }
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            LogUtility.LOGI(tag, "请求返回码：" + statusCode);
            if (statusCode == SUCCESS_CODE) {
                // The body is read here on the calling thread, so the posted Runnable only hands
                // over the finished string.
                final String response = EntityUtils.toString(httpResponse.getEntity(), DEFAULT_CODEC);
                LogUtility.LOGI(tag, "请求返回内容： " + response);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError("请求服务器失败");
                        }
                    }
                });
            }
            // Returning skips the generic error post below, so that post runs only when an
            // exception ended the try.
            return;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    callback.onError("请求失败");
                }
            }
        });
    }

}
