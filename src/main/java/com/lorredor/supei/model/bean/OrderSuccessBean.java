/*
 * Holds the result of placing an order as six String fields, each with its own getter and setter
 * and no logic between them. orderTimeOut and orderAmount are strings too, so callers parse them
 * before timing or arithmetic; unset fields stay null.
 */
package com.lorredor.supei.model.bean;

public class OrderSuccessBean {

    /**
     * orderInfo : string
     * status : string
     * txnLogId : string
     * orderNo : string
     * orderTimeOut : string
     * orderAmount : string
     */

    private String orderInfo;
    private String status;
    /**
     * txnLogId, orderNo and orderInfo also appear in SubmitDataInfo, which carries only those
     * three.
     */
    private String txnLogId;
    private String orderNo;
    private String orderTimeOut;
    private String orderAmount;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTxnLogId() {
        return txnLogId;
    }

    public void setTxnLogId(String txnLogId) {
        this.txnLogId = txnLogId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTimeOut() {
        return orderTimeOut;
    }

    public void setOrderTimeOut(String orderTimeOut) {
        this.orderTimeOut = orderTimeOut;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
