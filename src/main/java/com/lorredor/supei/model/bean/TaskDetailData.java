/*
 * Holds a task detail: the task itself as a TaskInfo, one OrderBean and a list of CatchUserBean
 * entries, each reached through a getter and setter. OrderBean keeps the order's identifiers,
 * amount, status strings and the contact details of two parties, while CatchUserBean keeps a name,
 * portrait and time per entry. Both nested classes are static, so they can be built and filled
 * without an enclosing TaskDetailData.
 */
package com.lorredor.supei.model.bean;

import java.util.List;

public class TaskDetailData {

    /**
     * shareTaskListVO : {"reward":"0","id":0,"isBuy":"string","releaseSchool":"string","releaseTime":"string","taskAmount":"0","taskCoverPhoto":"string","taskDesc":"string","taskFollowNum":0,"taskStat":"string","taskType":"string","userId":0,"userName":"string"}
     * catchUsers : [{"catchTime":"string","userHeadPortrait":"string","userName":"string"}]
     * order : {"taskReleaseTime":"string","orderBeginTime":"string","orderAmt":0,"orderStat":"string","orderUserPhoneNum":"string","orderPayType":"string","identity":"string","identityPhoneNum":"string"}
     */

    public TaskInfo shareTaskListVO;
    /**
     * order and catchUsers are private and reached only through their accessors; either may be
     * null when not set.
     */
    private OrderBean order;
    private List<CatchUserBean> catchUsers;

    /**
     * shareTaskListVO is public, so direct field access and this getter read the same reference,
     * and each path sees changes made through the other.
     */
    public TaskInfo getShareTaskListVO() {
        return shareTaskListVO;
    }

    public void setShareTaskListVO(TaskInfo shareTaskListVO) {
        this.shareTaskListVO = shareTaskListVO;
    }

    /**
     * Returns the stored list itself, so additions or removals through it change this object.
     */
    public List<CatchUserBean> getCatchUsers() {
        return catchUsers;
    }

    public void setCatchUsers(List<CatchUserBean> catchUsers) {
        this.catchUsers = catchUsers;
    }

    /**
     * Returns the stored OrderBean reference, so setters called on it change this detail object.
     */
    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Order record with mixed id widths: orderId is a long while taskId and both user ids are
     * ints, so an order id above 2147483647 fits but a task id that large would not.
     */
    public static class OrderBean {
        /**
         * taskReleaseTime : string
         * orderBeginTime : string
         * orderAmt : 0.0
         * orderStat : string
         * orderUserPhoneNum : string
         * orderPayType : string
         * identity : string
         * identityPhoneNum : string
         */
        private String isAllowCancel;    //	String	否
        /**
         * isAllowCancel and isAllowFinish are Strings, not booleans, so checks compare text and a
         * null means the value was never set.
         */
        private String isAllowFinish;    //	String	否

        private long orderId;
        /**
         * The taskUser fields describe one party and the receive fields another; each field is set
         * independently and none are cross-checked here.
         */
        private int taskUserId;
        private String taskUserNickName;
        private String taskUserPhoneNum;
        private String taskReleaseTime;
        private String orderBeginTime;
        /**
         * orderAmt is a double, so summed amounts carry binary rounding: 0.1 + 0.2 yields
         * 0.30000000000000004, and values should be rounded before display or comparison.
         */
        private double orderAmt;
        private String orderStat;
        //订单实体返回信息
        private int taskId;
        private int receiveUserId;
        private String receiveUserNickName;
        private String receiveSchoolName;
        private String receiveUserHeadPortrait;
        private String orderUserPhoneNum;
        private String orderPayType;
        private String identity;
        /**
         * identity and identityPhoneNum are plain Strings set independently of the other contact
         * fields.
         */
        private String identityPhoneNum;

        /**
         * An unset orderId reads 0, which cannot be told apart from a real id of 0.
         */
        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public int getTaskUserId() {
            return taskUserId;
        }

        public void setTaskUserId(int taskUserId) {
            this.taskUserId = taskUserId;
        }

        public String getTaskUserNickName() {
            return taskUserNickName;
        }

        public void setTaskUserNickName(String taskUserNickName) {
            this.taskUserNickName = taskUserNickName;
        }

        public String getTaskUserPhoneNum() {
            return taskUserPhoneNum;
        }

        public void setTaskUserPhoneNum(String taskUserPhoneNum) {
            this.taskUserPhoneNum = taskUserPhoneNum;
        }

        public String getTaskReleaseTime() {
            return taskReleaseTime;
        }

        public void setTaskReleaseTime(String taskReleaseTime) {
            this.taskReleaseTime = taskReleaseTime;
        }

        public String getOrderBeginTime() {
            return orderBeginTime;
        }

        public void setOrderBeginTime(String orderBeginTime) {
            this.orderBeginTime = orderBeginTime;
        }

        /**
         * Returns the primitive, so an unset amount reads 0.0 rather than null.
         */
        public double getOrderAmt() {
            return orderAmt;
        }

        public void setOrderAmt(double orderAmt) {
            this.orderAmt = orderAmt;
        }

        public String getOrderStat() {
            return orderStat;
        }

        public void setOrderStat(String orderStat) {
            this.orderStat = orderStat;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(int receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getReceiveUserNickName() {
            return receiveUserNickName;
        }

        public void setReceiveUserNickName(String receiveUserNickName) {
            this.receiveUserNickName = receiveUserNickName;
        }

        public String getReceiveSchoolName() {
            return receiveSchoolName;
        }

        public void setReceiveSchoolName(String receiveSchoolName) {
            this.receiveSchoolName = receiveSchoolName;
        }

        public String getReceiveUserHeadPortrait() {
            return receiveUserHeadPortrait;
        }

        public void setReceiveUserHeadPortrait(String receiveUserHeadPortrait) {
            this.receiveUserHeadPortrait = receiveUserHeadPortrait;
        }

        public String getOrderUserPhoneNum() {
            return orderUserPhoneNum;
        }

        public void setOrderUserPhoneNum(String orderUserPhoneNum) {
            this.orderUserPhoneNum = orderUserPhoneNum;
        }

        public String getOrderPayType() {
            return orderPayType;
        }

        public void setOrderPayType(String orderPayType) {
            this.orderPayType = orderPayType;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getIdentityPhoneNum() {
            return identityPhoneNum;
        }

        public void setIdentityPhoneNum(String identityPhoneNum) {
            this.identityPhoneNum = identityPhoneNum;
        }

        public String getIsAllowCancel() {
            return isAllowCancel;
        }

        public void setIsAllowCancel(String isAllowCancel) {
            this.isAllowCancel = isAllowCancel;
        }

        public String getIsAllowFinish() {
            return isAllowFinish;
        }

        public void setIsAllowFinish(String isAllowFinish) {
            this.isAllowFinish = isAllowFinish;
        }
    }

    /**
     * Static nested class for one catchUsers entry; all three fields, catchTime included, are
     * Strings, so times must be parsed before comparing them as times.
     */
    public static class CatchUserBean {
        /**
         * catchTime : string
         * userHeadPortrait : string
         * userName : string
         */

        private String catchTime;
        private String userHeadPortrait;
        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserHeadPortrait() {
            return userHeadPortrait;
        }

        public void setUserHeadPortrait(String userHeadPortrait) {
            this.userHeadPortrait = userHeadPortrait;
        }

        public String getCatchTime() {
            return catchTime;
        }

        public void setCatchTime(String catchTime) {
            this.catchTime = catchTime;
        }
    }

}
