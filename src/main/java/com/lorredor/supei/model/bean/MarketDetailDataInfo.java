package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * Detail of one market item with its images and comments. Numeric fields are primitives and read 0
 * when absent; object and list fields stay null.
 */
public class MarketDetailDataInfo {

    /**
     * id : 0
     * images : [{"id":0,"imageUrl":"string"}]
     * comments : [{"commentContent":"s","commentTime":"s","dataId":0,"id":0,"likeQuantity":0,"likeStatus":"s","parCommentId":0,"parUserInfo":{"birthday":"s","schoolId":"s","schoolName":"s","sex":"s","userFansNumber":0,"userFollowNumber":0,"userHeadPortrait":"s","userId":0,"userNickname":"s","userPhoneNum":"s"},"userHeadPortrait":"s","userId":0,"userName":"s"}]
     * releaseTime : string
     * userId : 0
     * userHeadPortrait : string
     * userNickname : string
     * sex : string
     * schoolId : 0
     * schoolName : string
     * userPhoneNum : string
     * prodName : string
     * prodPrice : 0
     * prodDesc : string
     * prodColor : string
     * salesVolume : 0
     */

    public int id;
    public String releaseTime;
    public int userId;
    public String userHeadPortrait;
    public String userNickname;
    public String sex;
    public int schoolId;
    public String schoolName;
    public String userPhoneNum;
    public String prodName;
    /**
     * prodPrice is an int here, while Used keeps prodPrice as a string. Only whole-number prices
     * fit this field.
     */
    public int prodPrice;
    public String prodDesc;
    public String prodColor;
    public int salesVolume;
    public List<ImagesBean> images;
    public List<CommentsBean> comments;

    /**
     * The nested types are static, so each can be created without an outer instance.
     */
    public static class ImagesBean {
        /**
         * id : 0
         * imageUrl : string
         */

        public int id;
        public String imageUrl;
    }

    /**
     * Carries the same fields as CommentInfo plus a nested parUserInfo profile, which is null when
     * absent.
     */
    public static class CommentsBean {
        /**
         * commentContent : s
         * commentTime : s
         * dataId : 0
         * id : 0
         * likeQuantity : 0
         * likeStatus : s
         * parCommentId : 0
         * parUserInfo : {"birthday":"s","schoolId":"s","schoolName":"s","sex":"s","userFansNumber":0,"userFollowNumber":0,"userHeadPortrait":"s","userId":0,"userNickname":"s","userPhoneNum":"s"}
         * userHeadPortrait : s
         * userId : 0
         * userName : s
         */

        public String commentContent;
        public String commentTime;
        public int dataId;
        public int id;
        public int likeQuantity;
        public String likeStatus;
        public int parCommentId;
        public ParUserInfoBean parUserInfo;
        public String userHeadPortrait;
        public int userId;
        public String userName;

        public static class ParUserInfoBean {
            /**
             * birthday : s
             * schoolId : s
             * schoolName : s
             * sex : s
             * userFansNumber : 0
             * userFollowNumber : 0
             * userHeadPortrait : s
             * userId : 0
             * userNickname : s
             * userPhoneNum : s
             */

            public String birthday;
            /**
             * schoolId is a string in this profile but an int on MarketDetailDataInfo; convert
             * before matching the two.
             */
            public String schoolId;
            public String schoolName;
            public String sex;
            public int userFansNumber;
            public int userFollowNumber;
            public String userHeadPortrait;
            public int userId;
            public String userNickname;
            public String userPhoneNum;
        }
    }
}
