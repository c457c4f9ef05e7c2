package com.lorredor.supei.model.bean;

/**
 * 商品 (cart entry, flash-sale and hot goods). Kotlin code reads the public fields, Java code
 * partly the accessors. number is the quantity as text ("1"); isChecked is the cart's own
 * selection state and is not sent by the server.
 */
public class Goods {
    public int goodsId;                 //商品Id
    public String goodsName;            //商品名称
    public String goodsImg;             //商品图片
    public String subtitleGoodsName;    //附属描述信息
    public double saleAmount;           //销售金额
    public double goodsAmount;          //商品金额(原价)
    public String salesVolume;          //销售数量
    public String number;               //购物车中的数量
    public boolean isChecked;           //购物车中是否选中

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getSubtitleGoodsName() {
        return subtitleGoodsName;
    }

    public void setSubtitleGoodsName(String subtitleGoodsName) {
        this.subtitleGoodsName = subtitleGoodsName;
    }

    public double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
