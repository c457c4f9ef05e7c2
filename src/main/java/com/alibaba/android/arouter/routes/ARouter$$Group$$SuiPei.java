/*
 * Fills the route table for one group: each entry maps a "/SuiPei/..." path to a RouteMeta that
 * records an activity class, a lowercase copy of the path, the group name "suipei", an optional
 * map of named extras, and two int settings. The routing library passes in its own map and calls
 * loadInto. The root class below registers this class under the "SuiPei" key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorredor.supei.view.activity.AddressActivity;
import com.lorredor.supei.view.activity.AddressAddActivity;
import com.lorredor.supei.view.activity.AreaActivity;
import com.lorredor.supei.view.activity.CategoryActivity;
import com.lorredor.supei.view.activity.MallGoodsDetailActivity;
import com.lorredor.supei.view.activity.MallGoodsListActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.order.MallOrderSubmitActivity;
import com.lorredor.supei.view.activity.xyq.CommentDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$SuiPei implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entries with null extras declare no named parameters. Map.put overwrites on a repeated key,
    // so each path must be unique within this table.
    atlas.put("/SuiPei/AddressActivity", RouteMeta.build(RouteType.ACTIVITY, AddressActivity.class, "/suipei/addressactivity", "suipei", null, -1, -2147483648));
    // The anonymous HashMap subclass with an instance initializer builds a one-entry map. Its key
    // is the extra name the destination reads, and 3 is the type code recorded for that extra.
    atlas.put("/SuiPei/AddressAddActivity", RouteMeta.build(RouteType.ACTIVITY, AddressAddActivity.class, "/suipei/addressaddactivity", "suipei", new HashMap<String, Integer>() {{put("id", 3); }}, -1, -2147483648));
    atlas.put("/SuiPei/AreaActivity", RouteMeta.build(RouteType.ACTIVITY, AreaActivity.class, "/suipei/areaactivity", "suipei", null, -1, -2147483648));
    // The path and the activity class need not share a name: this path opens CategoryActivity.
    atlas.put("/SuiPei/GoodsCatalogActivity", RouteMeta.build(RouteType.ACTIVITY, CategoryActivity.class, "/suipei/goodscatalogactivity", "suipei", new HashMap<String, Integer>() {{put("catalogId", 3); }}, -1, -2147483648));
    atlas.put("/SuiPei/MallGoodsDetail", RouteMeta.build(RouteType.ACTIVITY, MallGoodsDetailActivity.class, "/suipei/mallgoodsdetail", "suipei", new HashMap<String, Integer>() {{put("goods_id", 3); }}, -1, -2147483648));
    atlas.put("/SuiPei/MallGoodsListActivity", RouteMeta.build(RouteType.ACTIVITY, MallGoodsListActivity.class, "/suipei/mallgoodslistactivity", "suipei", new HashMap<String, Integer>() {{put("CATALOG_ID", 3); }}, -1, -2147483648));
    atlas.put("/SuiPei/MallMainActivity", RouteMeta.build(RouteType.ACTIVITY, MallMainActivity.class, "/suipei/mallmainactivity", "suipei", null, -1, -2147483648));
    atlas.put("/SuiPei/MallOrderSubmitActivity", RouteMeta.build(RouteType.ACTIVITY, MallOrderSubmitActivity.class, "/suipei/mallordersubmitactivity", "suipei", null, -1, -2147483648));
    // Extra names differ in casing across entries (goods_id, CATALOG_ID, messageId), so callers
    // must pass each name exactly as written here.
    atlas.put("/SuiPei/xyqComment", RouteMeta.build(RouteType.ACTIVITY, CommentDetailActivity.class, "/suipei/xyqcomment", "suipei", new HashMap<String, Integer>() {{put("messageId", 3); }}, -1, -2147483648));
  }
}
