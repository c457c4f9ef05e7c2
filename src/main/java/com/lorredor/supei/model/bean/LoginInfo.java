package com.lorredor.supei.model.bean;

/**
 * userId is a string here, while CommentInfo and MarketDetailDataInfo hold user ids as ints.
 */
public class LoginInfo {
    public String phoneNum;//	string	是	手机号码
    public String token;//	string	是	请求头token
    public String userId;//	string	是	用户id
    public UserInfo userInfo;//	user对象	是	用户信息
}
