/*
 * Holds the mall home banner list, which stays null until something assigns it.
 */
package com.lorredor.supei.model.bean

class MallHomeData {
    var bannerList: List<BannerInfoV1>? = null
}
