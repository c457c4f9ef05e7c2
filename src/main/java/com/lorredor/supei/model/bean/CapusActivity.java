package com.lorredor.supei.model.bean;

/**
 * 首页的校园活动 (IndexData.activeInfo). Its JSON keys activeId, activeImageURL, activeName and
 * activityResume are the same fields as ActiveInfo, so it is one.
 */
public class CapusActivity extends ActiveInfo {
}
