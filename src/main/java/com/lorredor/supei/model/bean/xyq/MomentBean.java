package com.lorredor.supei.model.bean.xyq;

import com.lorredor.supei.model.bean.PictureBean;

import java.util.List;

/**
 * 校友圈动态列表 (one page).
 */
public class MomentBean {
    private List<MomentListBean> list;

    public List<MomentListBean> getList() {
        return list;
    }

    /**
     * One moment. msgType "1" text with images, "2" audio, "3" video; referenceLink is the
     * audio/video url, referenceLinkImage the video cover, referenceLinkLength the audio seconds.
     * likeStatus "0" means not liked by me.
     */
    public static class MomentListBean {
        private int messageId;                  //动态id
        private int userId;                     //发布人id
        private String userName;                //发布人昵称
        private String userHeadPortrait;        //发布人头像
        private String schoolName;              //发布人学校
        private String publishTime;             //发布时间
        private String message;                 //内容
        private String msgType;                 //类型 1:图文 2:音频 3:视频
        private List<PictureBean> msgImage;     //图片
        private String referenceLink;           //音频/视频地址
        private String referenceLinkImage;      //视频封面
        private int referenceLinkLength;        //音频时长(秒)
        private int likeQuantity;               //点赞数
        private String likeStatus;              //点赞状态 0:未点赞 1:已点赞
        private int commentQuantity;            //评论数

        public int getMessageId() {
            return messageId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadPortrait() {
            return userHeadPortrait;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getMessage() {
            return message;
        }

        public String getMsgType() {
            return msgType;
        }

        public List<PictureBean> getMsgImage() {
            return msgImage;
        }

        public String getReferenceLink() {
            return referenceLink;
        }

        public String getReferenceLinkImage() {
            return referenceLinkImage;
        }

        public int getReferenceLinkLength() {
            return referenceLinkLength;
        }

        public int getLikeQuantity() {
            return likeQuantity;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public int getCommentQuantity() {
            return commentQuantity;
        }
    }
}
