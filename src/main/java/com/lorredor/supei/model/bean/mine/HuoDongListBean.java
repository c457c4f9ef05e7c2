/*
 * Mutable record for one activity entry: an int id plus fifteen String fields for name, image URL,
 * status, details, score, manager and contact, address, four dates, price, notes and a resume
 * field. Each getter and setter stores and returns its value unchanged. There is no validation or
 * conversion, and no defaults beyond Java's own.
 */
package com.lorredor.supei.model.bean.mine;

public class HuoDongListBean {

    /**
     * The only numeric field; it defaults to 0 when never set, so 0 cannot be told apart from a
     * missing id here.
     */
    private int activeId;
    private String activeName;
    private String activeImageURL;
    /**
     * Status is free text with no set of allowed values, so callers comparing it must agree on the
     * exact strings.
     */
    private String activityStat;
    private String activityDetail;
    /**
     * Score is held as a String, not a number, so sorting or summing needs parsing first and can
     * fail on non-numeric text.
     */
    private String activityScore;
    private String activityManagerContact;
    private String activityManager;
    private String activityAddr;
    /**
     * The getter and setter names follow this field's spelling, so renaming one means renaming all
     * three.
     */
    private String activityStarDate;
    private String activityEndDate;
    /**
     * All four date fields are raw strings with no format or ordering check, so nothing here
     * ensures the start comes before the end.
     */
    private String activityDate;
    private String activityReturnDate;
    /**
     * Price is text as well, so any currency arithmetic must parse it outside this class.
     */
    private String activityPrice;
    private String activityNotes;
    private String activityResume;

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveImageURL() {
        return activeImageURL;
    }

    public void setActiveImageURL(String activeImageURL) {
        this.activeImageURL = activeImageURL;
    }

    public String getActivityStat() {
        return activityStat;
    }

    public void setActivityStat(String activityStat) {
        this.activityStat = activityStat;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(String activityDetail) {
        this.activityDetail = activityDetail;
    }

    public String getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(String activityScore) {
        this.activityScore = activityScore;
    }

    public String getActivityManagerContact() {
        return activityManagerContact;
    }

    public void setActivityManagerContact(String activityManagerContact) {
        this.activityManagerContact = activityManagerContact;
    }

    public String getActivityManager() {
        return activityManager;
    }

    public void setActivityManager(String activityManager) {
        this.activityManager = activityManager;
    }

    public String getActivityAddr() {
        return activityAddr;
    }

    public void setActivityAddr(String activityAddr) {
        this.activityAddr = activityAddr;
    }

    public String getActivityStarDate() {
        return activityStarDate;
    }

    public void setActivityStarDate(String activityStarDate) {
        this.activityStarDate = activityStarDate;
    }

    public String getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getActivityReturnDate() {
        return activityReturnDate;
    }

    public void setActivityReturnDate(String activityReturnDate) {
        this.activityReturnDate = activityReturnDate;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivityNotes() {
        return activityNotes;
    }

    public void setActivityNotes(String activityNotes) {
        this.activityNotes = activityNotes;
    }

    public String getActivityResume() {
        return activityResume;
    }

    public void setActivityResume(String activityResume) {
        this.activityResume = activityResume;
    }
}
