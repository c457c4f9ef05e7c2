/*
 * Holds the orderInfo, orderNo and txnLogId strings of a submitted order.
 */
package com.lorredor.supei.model.bean;

public class SubmitDataInfo {
    public String orderInfo;
    public String orderNo;
    public String txnLogId;
}
