/*
 * Four text fields behind plain getters; with no setters or constructor, each getter returns null
 * unless something fills the private fields by reflection.
 */
package com.lorredor.supei.model.bean;

/**
 * 市场列表的一项 (HMarketAdapter).
 */
public class MarketItem {
    private String name;        //商品名称
    private String nickname;    //发布人昵称
    private String university;  //大学
    private String content;     //内容

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUniversity() {
        return university;
    }

    public String getContent() {
        return content;
    }
}
