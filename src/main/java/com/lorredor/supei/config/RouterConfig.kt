/*
 * Holds route path constants, each built by appending a screen name to the shared module prefix.
 */
package com.lorredor.supei.config

/**
 * 路由地址配置
 *
 */
class RouterConfig {

    companion object {
        const val BASE_ROUTER = "/SuiPei/" //路由的module
        const val MALLMAIN_ACTIVITY = BASE_ROUTER + "MallMainActivity" //商城首页
        const val ADDRESSACTIVITY = BASE_ROUTER + "AddressActivity" //商城-地址管理
    }

}
