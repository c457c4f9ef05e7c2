package com.lorredor.supei.model.bean;

/**
 * 学校. schoolId is text.
 */
public class SchoolBean {
    private String schoolId;    //学校id
    private String schoolName;  //学校名称

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
