package com.lorredor.supei.model.bean;

/**
 * The server's user object (login and user center). userId is an int here; sex "1" is a man,
 * "2" a woman. model.user.UserInfo, the signed-in user, extends it.
 */
public class UserInfo {
    public int userId;              //用户id
    public String userNickname;     //昵称
    public String userHeadPortrait; //头像url
    public String sex;              //性别 1:男 2:女
    public String birthday;         //生日
    public String userPhoneNum;     //手机号码
    public int schoolId;            //学校id
    public String schoolName;       //学校名称

    public int getUserId() {
        return userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
