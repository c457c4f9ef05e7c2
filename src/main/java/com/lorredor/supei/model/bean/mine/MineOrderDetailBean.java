package com.lorredor.supei.model.bean.mine;

import com.lorredor.supei.model.bean.GoodsImageInfo;
import com.lorredor.supei.model.bean.UserInfo;

import java.util.List;

/**
 * 跳蚤市场交易详情: the item with its seller, the buyer and the trade time.
 */
public class MineOrderDetailBean {
    private MarketBean market;  //交易的商品
    private UserBean buyerUser; //买家
    private String txnTime;     //交易时间

    public MarketBean getMarket() {
        return market;
    }

    public UserBean getBuyerUser() {
        return buyerUser;
    }

    public String getTxnTime() {
        return txnTime;
    }

    /**
     * The traded item and its seller. images are shown by the banner with GlideImageLoaderV1,
     * the loader of goods images, hence GoodsImageInfo (imageUrl).
     */
    public static class MarketBean {
        private List<GoodsImageInfo> images;//图片
        private String prodName;            //商品名称
        private String prodPrice;           //商品价格
        private String releaseTime;         //发布时间
        private String userHeadPortrait;    //卖家头像
        private String userNickname;        //卖家昵称
        private String schoolName;          //卖家学校
        private String userPhoneNum;        //卖家手机号码

        public List<GoodsImageInfo> getImages() {
            return images;
        }

        public String getProdName() {
            return prodName;
        }

        public String getProdPrice() {
            return prodPrice;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getUserHeadPortrait() {
            return userHeadPortrait;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getUserPhoneNum() {
            return userPhoneNum;
        }
    }

    /**
     * The server's user object (userHeadPortrait, userNickname, schoolName, ...).
     */
    public static class UserBean extends UserInfo {
    }
}
