/*
 * Holds one shop order's detail in read-only form: private string fields with getters, a nested
 * AddressBean and the list of OrderGoods. Codes such as orderStatus and payType are text, so
 * callers compare them with equals; orderAmount must be parsed before any arithmetic.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * 商城订单详情: status, delivery address, goods and totals.
 */
public class OrderDetailBean {
    private String orderNo;             //订单号
    private String orderStatus;         //订单状态 02:待付款 03/04:待收货
    private String orderTime;           //下单时间
    private String orderAmount;         //订单金额
    private String orderRemark;         //订单备注
    private String commentStat;         //评价状态
    private String payType;             //支付方式 01:微信 02:支付宝 03:余额
    /**
     * Nested object; null until filled, so check it before reading its fields.
     */
    private AddressBean addressBean;    //收货地址
    /**
     * Goods of the order; null until filled, like addressBean.
     */
    private List<OrderGoods> list;      //订单商品

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getCommentStat() {
        return commentStat;
    }

    /**
     * Returns the raw code, for example "03" for balance; turning it into a name is left to the
     * caller.
     */
    public String getPayType() {
        return payType;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public List<OrderGoods> getList() {
        return list;
    }

    /**
     * 订单的收货地址, the address fields of AddressInfo. telPhoneNum has at least 11 characters.
     */
    public static class AddressBean {
        private String deliveryName;    //收货人
        private String telPhoneNum;     //手机号码
        private String provinceName;    //省名称
        private String cityName;        //市名称
        private String countyName;      //县名称
        private String deliveryAddrInfo;//详细地址

        public String getDeliveryName() {
            return deliveryName;
        }

        /**
         * Kept as text, so leading zeros or a '+' prefix are not lost to numeric parsing.
         */
        public String getTelPhoneNum() {
            return telPhoneNum;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getDeliveryAddrInfo() {
            return deliveryAddrInfo;
        }
    }
}
