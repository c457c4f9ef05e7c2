package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * 秒杀时段 (built locally from the flashSale list): begin time, end time and its goods.
 */
public class MiaoshaTime {
    private String time;            //开始时间
    private String endTime;         //结束时间
    private String description;     //描述
    private List<Goods> goodsList;  //秒杀商品

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }
}
