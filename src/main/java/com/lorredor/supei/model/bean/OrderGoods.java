/*
 * Holds one goods line of an order, with every value, prices and purchase count included, kept as
 * a String behind a plain getter and setter. Callers must parse goodsAmount, saleAmount and
 * goodsCount themselves before any arithmetic, and any of them may be null when never set.
 */
package com.lorredor.supei.model.bean;

//订单对象的商品对象
public class OrderGoods {
    private String orderNo;      //	String	否		订单号
    private String afterSvrStat; //	String	否		售后状态
    /**
     * Both amounts are strings, so compare goodsAmount with saleAmount only after parsing: as
     * text, 10 sorts before 9.
     */
    private String goodsAmount;  //	String	否		原价
    private String saleAmount;   //	String	否		售价
    /**
     * A count such as 2 must be parsed before multiplying by saleAmount; a null count is not
     * defaulted here.
     */
    private String goodsCount;   //	String	否		购买数量
    private String goodsId;      //	String	否		商品id
    private String goodsName;    //	String	否		商品名称
    private String subtitleGoodsName; //	String	否		商品子标题名称
    private String goodsImg;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAfterSvrStat() {
        return afterSvrStat;
    }

    public void setAfterSvrStat(String afterSvrStat) {
        this.afterSvrStat = afterSvrStat;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSubtitleGoodsName() {
        return subtitleGoodsName;
    }

    public void setSubtitleGoodsName(String subtitleGoodsName) {
        this.subtitleGoodsName = subtitleGoodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }
}
