package com.lorredor.supei.model.bean

/**
 * 接口返回样式
 * @property code Int 状态码 0：成功               其它：失败
 * @property data T 数据
 * @property message String 当前验证消息
 */
data class BaseInfoV1<T>(
        var code: Int, //状态码 0：成功               其它：失败
        var data: T, // 数据
        var message: String//当前验证消息
) {
    /**
     * 是否成功
     */
    fun succeed(): Boolean = code == 0

    // For Kotlin callers that write getData(); the JVM name leaves Java's getData() to the property.
    @JvmName("dataValue") fun getData(): T = data
}
