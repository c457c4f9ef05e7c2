/*
 * Fills CategoryActivity's catalogId field from the int extra "catalogId" on its launching Intent
 * when the router injects into that activity.
 */
package com.lorredor.supei.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CategoryActivity, or this cast throws ClassCastException.
    CategoryActivity substitute = (CategoryActivity)target;
    // The field's own value is passed as the fallback, so if the extra is missing, catalogId keeps
    // its default of 0.
    substitute.catalogId = substitute.getIntent().getIntExtra("catalogId", substitute.catalogId);
  }
}
