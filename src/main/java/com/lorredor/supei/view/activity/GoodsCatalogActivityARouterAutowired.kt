package com.lorredor.supei.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter by name; fills catalogId from the launching intent's extras.
class `GoodsCatalogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a GoodsCatalogActivity, or the cast throws.
    val substitute = target as GoodsCatalogActivity
    // A missing extra keeps the current value, 0 by default.
    substitute.catalogId  = substitute.intent.getIntExtra("catalogId", substitute.catalogId)
  }
}
