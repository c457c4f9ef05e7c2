/*
 * Copies the launching intent's "id" Int extra into AddressAddActivity.id when ARouter injects the
 * activity. If the extra is missing, the field keeps its current value, which is 0 by default.
 */
package com.lorredor.supei.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `AddressAddActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AddressAddActivity
        substitute.id = substitute.intent.getIntExtra("id", substitute.id)
    }
}
