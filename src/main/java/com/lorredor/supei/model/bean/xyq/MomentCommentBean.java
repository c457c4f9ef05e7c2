/*
 * Extends a moment with its comments; each CommentsBean adds getters for id, user, time, content
 * and likes, reading fields inherited from CommentInfo directly.
 */
package com.lorredor.supei.model.bean.xyq;

import com.lorredor.supei.model.bean.CommentInfo;

import java.util.List;

/**
 * 动态详情: the moment with its comments.
 */
public class MomentCommentBean extends MomentBean.MomentListBean {
    private List<CommentsBean> comments;//评论

    /**
     * Null until filled, so check it before looping.
     */
    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * One comment of the moment (the fields of CommentInfo).
     */
    public static class CommentsBean extends CommentInfo {

        /**
         * These fields must be non-private in CommentInfo for this subclass to read them.
         */
        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadPortrait() {
            return userHeadPortrait;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public int getLikeQuantity() {
            return likeQuantity;
        }
    }
}
