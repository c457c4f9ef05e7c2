package com.lorredor.supei.model.bean;

/**
 * 账户明细的一条. txnType "02" is money going out; amounts are text.
 */
public class DetailAcountBean {
    private String orderType;   //订单类型 (shown as the label)
    private String txnType;     //交易类型 02:支出
    private String txnAmt;      //交易金额
    private String txnTime;     //交易时间
    private String userBalance; //交易后余额

    public String getOrderType() {
        return orderType;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public String getUserBalance() {
        return userBalance;
    }
}
