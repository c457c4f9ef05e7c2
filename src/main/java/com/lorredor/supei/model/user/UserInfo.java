package com.lorredor.supei.model.user;

/**
 * The signed-in user, held by UserManager: the server's user fields (nickname, avatar, school,
 * sex, ...) plus what this app keeps or sends itself: the login id (a string) and token, and the
 * phone, password, verification code and registration answers of the login, register and
 * password forms.
 */
public class UserInfo extends com.lorredor.supei.model.bean.UserInfo {
    private String id;              //登录返回的用户id
    private String token;           //请求头token
    private String phone;           //手机号码
    private String password;        //密码
    private String checkCode;       //短信验证码
    private String universityId;    //注册: 学校id
    private String major;           //注册: 专业
    private String registerTime;    //注册: 入学时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
