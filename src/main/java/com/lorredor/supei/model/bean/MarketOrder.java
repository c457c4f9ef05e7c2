/*
 * Four text fields behind plain getters; price and unit are separate strings, and with no setters
 * each stays null unless filled by reflection.
 */
package com.lorredor.supei.model.bean;

/**
 * 市场订单的一项 (MarketOrderAdapter).
 */
public class MarketOrder {
    private String name;    //商品名称
    private String info;    //描述
    private String price;   //价格
    private String unit;    //单位

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }
}
