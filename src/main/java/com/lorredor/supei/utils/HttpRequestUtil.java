package com.lorredor.supei.utils;

import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.model.xhttp.XHttpClient;

import java.util.HashMap;

public class HttpRequestUtil {

    /**
     * Adds what every request to the backend carries: the login token in the "token" header (as
     * the Retrofit APIs send it). Replaces the client's headers.
     */
    public static void constructPublicParam(XHttpClient httpClient) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", UserManager.getInstance(SuPeiApp.getInstance()).getToken());
        httpClient.setHeaders(headers);
    }
}
