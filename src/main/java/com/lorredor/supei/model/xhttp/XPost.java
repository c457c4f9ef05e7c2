/*
 * Sends the parameters as a JSON body in an HTTP POST and reports the outcome to the callback on
 * the Handler's thread. It runs synchronously and logs the URL, body, status and response text.
 */
package com.lorredor.supei.model.xhttp;

import com.lorredor.supei.utils.LogUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class XPost extends XHttpRequest {

    private static final String TAG = "XPost";

    public XPost(String url) {
        super(url);
    }

    @Override
    public void request(final TextCallback callback) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {

            String json = ParamFormater.formatToJSON(params);
            LogUtility.LOGI(TAG, "请求地址是：" + url);
            LogUtility.LOGI(TAG, "请求 参数：" + json);
            // The body is encoded as UTF-8 and marked application/json.
            StringEntity stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
            // Caller headers are set after Accept, and setHeader replaces a header of the same
            // name, so they can override it.
            httpPost.setHeader("Accept", "application/json");
            if (null != headers) {
                for (String headName : headers.keySet()) {
                    httpPost.setHeader(headName, headers.get(headName));
                }
            }
            // Blocks until the server answers; network errors fall to the catch blocks below.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            LogUtility.LOGI(TAG, "请求返回码：" + statusCode);
            // Only status 200 counts as success; the body is then read as UTF-8 text and passed to
            // onSuccess.
            if (statusCode == SUCCESS_CODE) {
                final String response = EntityUtils.toString(httpResponse.getEntity(), DEFAULT_CODEC);
                LogUtility.LOGI(TAG, "请求返回内容： " + response);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // With a null callback the result is dropped.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
                // Returning here keeps the generic failure post at the end from also firing.
                return;
            } else {
                // Any other status gets a server-failure message, distinct from the one used for
                // exceptions.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError("请求服务器失败");
                        }
                    }
                });
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an exception: it is printed, then onError gets a generic failure
        // message.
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
