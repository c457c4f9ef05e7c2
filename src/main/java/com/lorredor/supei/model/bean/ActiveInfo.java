package com.lorredor.supei.model.bean;

import java.util.List;

/**
 * One activity. Dates, price, score and status are all strings, so parse them before comparing or
 * computing.
 */
public class ActiveInfo {
    public String activeImageURL;//String	是	活动图片url
    public int actCommentNum;//int	是	总的评论条数
    public int activeId;//活动id
    public List<CommentInfo> commentList;
    public String activityAddr;//String	是	活动地点
    public String activityDetail;//String	是	活动详情
    public String activityEndDate;//String	是	活动截至时间
    public String activityEnrollment;//String	是	活动报名情况
    public String activityManager;//String	是	活动负责人
    public String activityManagerContact;//String	是	负责人联系方式
    public String activityNotes;//String	是	活动注意事项
    public String activityPrice;//String	是	活动价格
    public String activityResume;//String	是	活动简述
    public String activityScore;//String	是	活动积分
    public String activityStarDate;//String	是	活动开始时间
    public String activityStat;//String	是	活动状态
    public String enrollmentStatus;//String	是	报名状态
    /**
     * Holds more ActiveInfo entries, so an activity can carry a nested list of newer ones.
     */
    public List<ActiveInfo> newActives;//新的活动
    public String activeName;
}
