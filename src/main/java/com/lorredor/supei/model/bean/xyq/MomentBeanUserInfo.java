package com.lorredor.supei.model.bean.xyq;

import com.lorredor.supei.model.bean.UserInfo;

import java.util.List;

/**
 * A user's moment page: the user (with userName, visitor and like counts) and their moments.
 */
public class MomentBeanUserInfo extends UserInfo {
    private String userName;                        //昵称
    private int visitorNum;                         //到访数
    private int likeQuantity;                       //获赞数
    private List<MomentBean.MomentListBean> momentList;//动态

    public String getUserName() {
        return userName;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public int getLikeQuantity() {
        return likeQuantity;
    }

    public List<MomentBean.MomentListBean> getMomentList() {
        return momentList;
    }
}
