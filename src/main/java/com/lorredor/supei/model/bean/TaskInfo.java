package com.lorredor.supei.model.bean;

/**
 * 跑腿任务. Fields are public and some also have getters; a new task is filled field by field,
 * passed on as JSON and sent as form fields. taskType is "01" to "04" (see getTaskTypeText).
 */
public class TaskInfo {
    public int taskId;              //任务id
    public String taskName;         //任务名称
    public String taskType;         //任务类型 01:跑腿送餐 02:代取货物 03:学习娱乐 04:其他
    public String taskDetail;       //任务详情
    public double taskAmt;          //赏金
    public String taskBeginTime;    //开始时间 yyyy-MM-dd HH:mm:ss
    public String taskEndTime;      //截止时间 yyyy-MM-dd HH:mm:ss
    public String taskReleaseTime;  //发布时间
    public String remark;           //备注
    public String payType;          //支付方式 01:微信 02:支付宝 03:余额
    public int userId;              //发布人id
    public String userNickname;     //发布人昵称
    public String userHeadPortrait; //发布人头像
    public String schoolName;       //发布人学校

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskReleaseTime() {
        return taskReleaseTime;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    /**
     * The name shown for a task type: the same names the task type picker offers.
     */
    public static String getTaskTypeText(String taskType) {
        if ("01".equals(taskType)) {
            return "跑腿送餐";
        } else if ("02".equals(taskType)) {
            return "代取货物";
        } else if ("03".equals(taskType)) {
            return "学习娱乐";
        }
        return "其他";
    }
}
