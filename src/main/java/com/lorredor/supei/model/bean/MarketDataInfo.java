package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * 跳蚤市场的商品 (list item and detail). Fields are public and some also have getters.
 * marketType "1" is an idle item, anything else second-hand. userId is text, so it compares with
 * the login userId. images are shown by the banner with GlideImageLoader, hence BannerInfo (id
 * and imageUrl).
 */
public class MarketDataInfo {
    public int id;                      //跳蚤市场id
    public String marketType;           //类型 1:闲置
    public String prodName;             //商品名称
    public String prodDesc;             //商品描述
    public String prodPrice;            //商品价格
    public String marketCoverPhoto;     //封面图
    public String releaseTime;          //发布时间
    public String userId;               //发布人id
    public String userName;             //发布人姓名
    public String userNickname;         //发布人昵称
    public String userHeadPortrait;     //发布人头像
    public String schoolName;           //学校
    public int likeQuantity;            //点赞数
    public String likeStatus;           //点赞状态 0:未点赞
    public int commentQuantity;         //评论数量
    public List<BannerInfo> images;     //图片
    public List<CommentInfo> comments;  //评论

    public int getId() {
        return id;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getProdPrice() {
        return prodPrice;
    }

    public String getMarketCoverPhoto() {
        return marketCoverPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getLikeQuantity() {
        return likeQuantity;
    }

    public int getCommentQuantity() {
        return commentQuantity;
    }

    public List<BannerInfo> getImages() {
        return images;
    }

    public List<CommentInfo> getComments() {
        return comments;
    }
}
