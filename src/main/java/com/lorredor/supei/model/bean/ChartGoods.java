/*
 * Holds one cart row as plain mutable fields with a getter and setter each.
 */
package com.lorredor.supei.model.bean;

/**
 * 购物车里的一件商品 (built locally). number and price are kept as text.
 */
public class ChartGoods {
    private String name;    //商品名称
    private String detail;  //商品描述
    /**
     * Null until setNumber, like the other String fields, so callers parse it before any
     * arithmetic.
     */
    private String number;  //数量
    private String price;   //价格
    /**
     * Defaults to false, so a new row starts unselected.
     */
    private boolean checked;//是否选中

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
