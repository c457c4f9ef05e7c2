package com.lorredor.supei.model.xhttp;

import org.apache.http.client.methods.HttpDelete;

/**
 * DELETE: as XGet (params in the query string), with the DELETE method.
 */
public class XDelete extends XGet {

    private static final String TAG = "XDelete";

    public XDelete(String url) {
        super(url);
    }

    @Override
    public void request(final TextCallback callback) {
        execute(new HttpDelete(urlWithParams()), TAG, callback);
    }

}
