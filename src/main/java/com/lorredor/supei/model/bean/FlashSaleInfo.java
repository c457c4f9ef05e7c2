package com.lorredor.supei.model.bean;

import java.util.List;

public class FlashSaleInfo {
    public String flashSaleBeginTime;//	String	是	秒杀的开始时间
    public String flashSaleEndTime;//String	是	秒杀的结束时间
    public int id;//int	是	秒杀的id
    public List<Goods> goodsInfo;//list	是	秒杀商品列表信息
    public String flashSaleStat;//String	是	秒杀状态
    /**
     * Countdown in whole seconds; for example, 90 means 1 minute 30 seconds.
     */
    public int remainingTime;//int	是	首页倒计时,秒
}
