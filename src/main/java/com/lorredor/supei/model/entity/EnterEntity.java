/*
 * Public mutable fields for activity, participant and payment data; the strings start null and the
 * two ints zero.
 */
package com.lorredor.supei.model.entity;

public class EnterEntity {

    public String payType;
    public String activeName;
    public String activeImageURL;
    public String userName;
    public int sex;
    public String phone;
    public String remark;
    public int activityId;
    public String activityPrice;
    public String regNumber;
}
