/*
 * Holds home message data: three string flags (newCommentMsgFlag, newLikeMsgFlag, newSysMsgFlag),
 * a list of activities and a list of recommended entries, each behind a plain getter and setter.
 * The outer class and both nested element classes are Serializable, so a whole instance, lists
 * included, can be written with Java serialization. The element classes are static, so they can be
 * built without an outer instance.
 */
package com.lorredor.supei.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized instances unreadable.
 */
public class HomeMsgBean implements Serializable {

    /**
     * newCommentMsgFlag : string
     * newLikeMsgFlag : string
     * newSysMsgFlag : string
     * activeList : [{"activeId":0,"activeImageURL":"string","activityAddr":"string","activityDetail":"string","activityManager":"string","activityManagerContact":"string","activityNotes":"string","activityResume":"string","activityScore":"string","activityStat":"string"}]
     * recommendAct : [{"hrefURL":"g","imageUrl":"f","title":"q"}]
     */

    private String newCommentMsgFlag;
    /**
     * The flags are Strings, not booleans, so any test on them compares text and must allow for
     * null when a flag was never set.
     */
    private String newLikeMsgFlag;
    private String newSysMsgFlag;
    /**
     * Serializing this object also writes every list element, so the list implementation and each
     * element must be serializable, or writing throws NotSerializableException.
     */
    private List<ActiveListBean> activeList;
    private List<RecommendActBean> recommendAct;

    public String getNewCommentMsgFlag() {
        return newCommentMsgFlag;
    }

    public void setNewCommentMsgFlag(String newCommentMsgFlag) {
        this.newCommentMsgFlag = newCommentMsgFlag;
    }

    public String getNewLikeMsgFlag() {
        return newLikeMsgFlag;
    }

    public void setNewLikeMsgFlag(String newLikeMsgFlag) {
        this.newLikeMsgFlag = newLikeMsgFlag;
    }

    public String getNewSysMsgFlag() {
        return newSysMsgFlag;
    }

    public void setNewSysMsgFlag(String newSysMsgFlag) {
        this.newSysMsgFlag = newSysMsgFlag;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<ActiveListBean> getActiveList() {
        return activeList;
    }

    /**
     * Stores the caller's list reference as given; a null list stays null.
     */
    public void setActiveList(List<ActiveListBean> activeList) {
        this.activeList = activeList;
    }

    public List<RecommendActBean> getRecommendAct() {
        return recommendAct;
    }

    public void setRecommendAct(List<RecommendActBean> recommendAct) {
        this.recommendAct = recommendAct;
    }

    /**
     * Carries ten activity fields, all of which also appear in ActiveInfo, with activeId as the
     * only int.
     */
    public static class ActiveListBean implements Serializable {
        /**
         * activeId : 0
         * activeImageURL : string
         * activityAddr : string
         * activityDetail : string
         * activityManager : string
         * activityManagerContact : string
         * activityNotes : string
         * activityResume : string
         * activityScore : string
         * activityStat : string
         */

        private int activeId;
        /**
         * Every field but activeId is a String, activityScore included, so a score must be parsed
         * before any arithmetic.
         */
        private String activeImageURL;
        private String activityAddr;
        private String activityDetail;
        private String activityManager;
        private String activityManagerContact;
        private String activityNotes;
        private String activityResume;
        private String activityScore;
        private String activityStat;

        /**
         * activeId is a primitive int, so an absent id reads 0 and cannot be told apart from a
         * real id of 0.
         */
        public int getActiveId() {
            return activeId;
        }

        public void setActiveId(int activeId) {
            this.activeId = activeId;
        }

        public String getActiveImageURL() {
            return activeImageURL;
        }

        public void setActiveImageURL(String activeImageURL) {
            this.activeImageURL = activeImageURL;
        }

        public String getActivityStat() {
            return activityStat;
        }

        public void setActivityStat(String activityStat) {
            this.activityStat = activityStat;
        }

        public String getActivityDetail() {
            return activityDetail;
        }

        public void setActivityDetail(String activityDetail) {
            this.activityDetail = activityDetail;
        }

        public String getActivityScore() {
            return activityScore;
        }

        public void setActivityScore(String activityScore) {
            this.activityScore = activityScore;
        }

        public String getActivityManagerContact() {
            return activityManagerContact;
        }

        public void setActivityManagerContact(String activityManagerContact) {
            this.activityManagerContact = activityManagerContact;
        }

        public String getActivityManager() {
            return activityManager;
        }

        public void setActivityManager(String activityManager) {
            this.activityManager = activityManager;
        }

        public String getActivityAddr() {
            return activityAddr;
        }

        public void setActivityAddr(String activityAddr) {
            this.activityAddr = activityAddr;
        }

        public String getActivityNotes() {
            return activityNotes;
        }

        public void setActivityNotes(String activityNotes) {
            this.activityNotes = activityNotes;
        }

        public String getActivityResume() {
            return activityResume;
        }

        public void setActivityResume(String activityResume) {
            this.activityResume = activityResume;
        }
    }

    /**
     * Each recommended entry is three Strings; static and Serializable like ActiveListBean, so
     * instances stand alone and serialize with the outer list.
     */
    public static class RecommendActBean implements Serializable {
        /**
         * hrefURL : g
         * imageUrl : f
         * title : q
         */

        private String title;
        private String imageUrl;
        private String hrefURL;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getHrefURL() {
            return hrefURL;
        }

        public void setHrefURL(String hrefURL) {
            this.hrefURL = hrefURL;
        }
    }
}
