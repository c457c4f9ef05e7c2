/*
 * Holds the shop's order list: list contains OrderBean entries whose amount, status and times stay
 * strings, with getters only, so values are read-only once filled and codes are compared as text.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * 商城订单列表.
 */
public class Order {
    private List<OrderBean> list;

    /**
     * Returns null until list is filled, so check it before iterating.
     */
    public List<OrderBean> getList() {
        return list;
    }

    /**
     * One order. orderStatus "02" unpaid, "03"/"04" awaiting receipt, "05" complete; commentStat
     * "2" means reviewed; times are "yyyy-MM-dd HH:mm:ss".
     */
    public static class OrderBean {
        private String orderNo;             //订单号
        private String orderTime;           //下单时间
        private String orderTimeOut;        //支付超时时间
        private String orderAmount;         //订单金额
        /**
         * Compare with equals: "03" and "04" both mean awaiting receipt, so a status check needs
         * both.
         */
        private String orderStatus;         //订单状态
        private String commentStat;         //评价状态
        private List<OrderGoods> goodsOrder;//订单商品

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderTimeOut() {
            return orderTimeOut;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getCommentStat() {
            return commentStat;
        }

        public List<OrderGoods> getGoodsOrder() {
            return goodsOrder;
        }
    }
}
