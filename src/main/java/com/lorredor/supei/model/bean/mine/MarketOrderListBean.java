/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.lorredor.supei.model.bean.mine;

public class MarketOrderListBean {
}
