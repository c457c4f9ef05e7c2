package com.lorredor.supei.model.bean;

/**
 * 商品评价, one per goods of an order; a list of them is sent as JSON.
 */
public class CommentBean {
    private String goodsId;         //商品id
    private String commentContent;  //评价内容
    private String goodsScore;      //评分
    private String orderNo;         //订单号

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setGoodsScore(String goodsScore) {
        this.goodsScore = goodsScore;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
