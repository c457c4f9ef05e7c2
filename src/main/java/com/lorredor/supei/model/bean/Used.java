package com.lorredor.supei.model.bean;

/**
 * Market list item. Every field except id is a string, including prices, counts and userId, so
 * convert before arithmetic. MarketDetailDataInfo uses ints for several of these.
 */
public class Used {
    //        commentQuantity  评论数量
    public String commentQuantity;
    //        id  int	是	跳蚤市场id
    public int id;
    //        likeQuantity  String	是	跳蚤市场的点赞数
    public String likeQuantity;
    //        marketCoverPhoto 跳蚤市场的封面图
    public String marketCoverPhoto;
    //        marketType  String	是	二手市场的类型
    public String marketType;
    //        prodColor   String	是	商品的颜色
    public String prodColor;
    //        prodDesc   String	是	商品描述
    public String prodDesc;
    //        prodName   String	是	商品名称
    public String prodName;
    //        prodPrice   String	是	商品的价格
    public String prodPrice;
    //        salesVolume String	是	商品的销量
    public String salesVolume;
    //        userHeadPortrait	String	是	用户头像
    public String userHeadPortrait;
    //        userId	String	是	用户ID
    public String userId;
    //        userName String	是	用户姓名
    public String userName;
    //        userPhoneNum 用户手机号
    public String userPhoneNum;
}
