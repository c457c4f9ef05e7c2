/*
 * Holds payment signing fields; WX_PAY is the fixed string Sign=WXPay.
 */
package com.lorredor.supei.model.bean;

public class WXOrderInfo {
    public static final String WX_PAY = "Sign=WXPay";
    public String apiKey;
    public String mchId;
    public String nonceStr;
    public String sign;
    public String timeStamp;
    public String orderId;
}
