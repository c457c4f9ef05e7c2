package com.lorredor.supei.model.bean;

/**
 * 跑腿列表的一项. type is 1, 2 or 3 (each has its own icon).
 */
public class Delivery {
    private String nickname;//发布人昵称
    private String time;    //发布时间
    private String content; //内容
    private String price;   //赏金
    private int type;       //类型

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}
