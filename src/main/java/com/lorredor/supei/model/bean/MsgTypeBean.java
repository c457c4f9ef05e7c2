package com.lorredor.supei.model.bean;

/**
 * 消息列表的一条 (msgType 1 replies, 2 likes, 3 system). userInfo is the user who replied or
 * liked; system messages have none.
 */
public class MsgTypeBean {
    private UserInfoBean userInfo;  //消息相关的用户
    private String msgScene;        //消息场景
    private String msgContent;      //消息内容
    private String msgTime;         //消息时间

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getMsgScene() {
        return msgScene;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    /**
     * The server's user object (userHeadPortrait, userNickname, schoolName, ...).
     */
    public static class UserInfoBean extends UserInfo {
    }
}
