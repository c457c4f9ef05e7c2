package com.lorredor.supei.model.bean;

/**
 * Counters are primitive ints, so any field the response leaves out reads as 0.
 */
public class CenterDataInfo {
    public int activeNum;//	int	是	活动数量
    public int mallOrderNum;//int	是	商城订单数量
    public int marketTxnNum;//int	是	跳蚤市场交易数量
    public int ptTaskNum;//int	是	pt任务数量
    public UserInfo userInfo;//用户信息
}
