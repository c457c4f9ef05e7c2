/*
 * Holds the shared log tag that XHttpRequest.printLog writes under.
 */
package com.lorredor.supei.model.xhttp;

public class XConstant {
    public static final String TAG = "xhttp";
}
