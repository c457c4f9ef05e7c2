/*
 * Sends the parameters as a JSON body in an HTTP PUT and reports the result on the Handler's
 * thread, like XPost but without logging.
 */
package com.lorredor.supei.model.xhttp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class XPut extends XHttpRequest {

    public XPut(String url) {
        super(url);
    }

    @Override
    public void request(final TextCallback callback) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPut httpPut = new HttpPut(url);
        try {
            String json = ParamFormater.formatToJSON(params);
            // The body is encoded as UTF-8 and marked application/json.
            StringEntity stringEntity = new StringEntity(json, "utf-8");
            stringEntity.setContentType("application/json");
            httpPut.setEntity(stringEntity);
            // Caller headers are set after Accept, so a same-named one replaces it.
            httpPut.setHeader("Accept", "application/json");
            if (null != headers) {
                for (String headName : headers.keySet()) {
                    httpPut.setHeader(headName, headers.get(headName));
                }
            }
            // Blocks until the server responds; network errors land in the catch blocks below.
            HttpResponse httpResponse = httpClient.execute(httpPut);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only 200 is success; any other status skips this branch and its return and reaches
            // the same error post as an exception, so onError gets one message for both cases.
            if (statusCode == SUCCESS_CODE) {
                final String response = EntityUtils.toString(httpResponse.getEntity(), DEFAULT_CODEC);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // With a null callback the result goes nowhere.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
                // Returning here keeps the final error post from running after success.
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Posted through mHandler, as success is.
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
