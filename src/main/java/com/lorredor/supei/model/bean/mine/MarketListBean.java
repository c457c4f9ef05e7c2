package com.lorredor.supei.model.bean.mine;

import com.lorredor.supei.model.bean.MarketDataInfo;

import java.util.List;

/**
 * 我的跳蚤市场: my items and my trades.
 */
public class MarketListBean {
    private List<MarketDataInfo> marketInfo;    //我发布的商品
    private List<OrderBean> marketTxnLog;       //我的交易记录

    public List<MarketDataInfo> getMarketInfo() {
        return marketInfo;
    }

    public List<OrderBean> getMarketTxnLog() {
        return marketTxnLog;
    }

    /**
     * One trade. orderId is text (it goes into the delete path).
     */
    public static class OrderBean {
        private String orderId;         //订单id
        private String marketCoverPhoto;//封面图
        private String prodName;        //商品名称
        private String txnAmount;       //交易金额
        private String txnStat;         //交易状态
        private String txnTime;         //交易时间

        public String getOrderId() {
            return orderId;
        }

        public String getMarketCoverPhoto() {
            return marketCoverPhoto;
        }

        public String getProdName() {
            return prodName;
        }

        public String getTxnAmount() {
            return txnAmount;
        }

        public String getTxnStat() {
            return txnStat;
        }

        public String getTxnTime() {
            return txnTime;
        }
    }
}
