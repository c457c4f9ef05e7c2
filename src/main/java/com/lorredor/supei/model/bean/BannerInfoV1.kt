package com.lorredor.supei.model.bean

/**
 * 首页图片
 * @property bannerHrefURL String 图片给的连接
 * @property bannerImageURL String 图片
 */
data class BannerInfoV1(
        var bannerHrefURL: String, //图片给的连接
        var bannerImageURL: String  //图片
)
