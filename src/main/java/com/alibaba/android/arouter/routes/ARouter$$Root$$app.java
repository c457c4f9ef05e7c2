/*
 * Maps the group name "SuiPei" to the class above that fills that group's routes, storing only the
 * class, not its routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("SuiPei", ARouter$$Group$$SuiPei.class);
  }
}
