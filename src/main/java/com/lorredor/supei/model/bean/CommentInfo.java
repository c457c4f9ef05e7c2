package com.lorredor.supei.model.bean;

/**
 * likeStatus is a string flag. likeQuantity is an int and reads 0 when the response leaves it out.
 */
public class CommentInfo {
    public String commentContent;//String	是	评论内容
    public String commentTime;//String	是	评论的时间
    public int dataId;//int	是	评论的数据id
    public int id;//int	是	评论表的自增id
    public int likeQuantity;//int	是	当前评论获得到点赞数
    public String likeStatus;//String	是	点赞状态
    public int parCommentId;//int	是	评论id
    public String userHeadPortrait;//String	是	头像url
    public int userId;//int	是	评论人用户id
    public String userName;//String	是	评论人昵称
}
