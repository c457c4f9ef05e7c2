/*
 * Sets MallGoodsDetailActivity.goodsId from the launching intent's "goods_id" int extra and keeps
 * the current value, 0 by default, when that extra is absent; ARouter's inject call in the
 * activity's onCreate runs it.
 */
package com.lorredor.supei.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MallGoodsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MallGoodsDetailActivity
        substitute.goodsId = substitute.intent.getIntExtra("goods_id", substitute.goodsId)
    }
}
