package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * 校友圈的一条动态. contentType 2 is audio, 3 video, anything else text with pictures; praised is
 * 1 when the user has liked it.
 */
public class Circle {
    private String nickName;        //昵称
    private String content;         //内容
    private int contentType;        //内容类型
    private int contentLength;      //音频/视频时长
    private List<String> pictures;  //图片/视频地址
    private int prasiseCount;       //点赞数
    private int commentCount;       //评论数
    private String time;            //发布时间
    private String university;      //大学
    private int praised;            //是否已点赞 1:是

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getContentLength() {
        return contentLength;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public int getPrasiseCount() {
        return prasiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTime() {
        return time;
    }

    public String getUniversity() {
        return university;
    }

    public int isPraised() {
        return praised;
    }
}
