// Stand-in of the SuPei app's backend, written for tests and local runs: the mall (home,
// catalogs, goods search and history, cart, delivery addresses, areas, orders, payment,
// after-sales and reviews).
package backend;

import backend.Store.Address;
import backend.Store.Goods;
import backend.Store.Line;
import backend.Store.MallOrder;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.yuan;

/**
 * Order states: "02" waiting for payment, "04" shipped, "05" received (complete), "07" closed
 * (cancelled or timed out; hidden from lists). Shipping rule: this stand-in has no warehouse, so
 * an order is shipped ("04") the moment it is paid. Stock is held when the order is submitted and
 * given back when it closes; sales count goes up when it is paid. Unpaid orders close by themselves
 * 30 minutes after submission.
 */
final class MallApi {
    private static final int PAGE_SIZE = 20;
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private final Store s;

    MallApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer srv) {
        srv.route("GET", "/v1/mall", this::home);
        srv.route("GET", "/v1/mall/goodsCatalog", this::catalog);
        srv.route("GET", "/v1/mall/goods", this::search);
        srv.route("GET", "/v1/mall/goods/{goodsId}", this::goodsDetail);
        srv.route("GET", "/v1/mall/history", this::history);
        srv.route("GET", "/v1/mall/history/del", this::clearHistory);
        srv.route("POST", "/v1/mall/cart/add", this::cartAdd);
        srv.route("GET", "/v1/mall/cart/get", this::cart);
        srv.route("POST", "/v1/mall/cart/del", this::cartDel);
        srv.route("GET", "/v1/mall/addr", this::addresses);
        srv.route("GET", "/v1/mall/addr/default", this::defaultAddress);
        srv.route("GET", "/v1/mall/addr/{id}", this::address);
        srv.route("POST", "/v1/mall/addr/add", r -> saveAddress(r, false));
        srv.route("POST", "/v1/mall/addr/update", r -> saveAddress(r, true));
        srv.route("POST", "/v1/mall/addr/del/{id}", this::deleteAddress);
        srv.route("GET", "/v1/area", this::areas);
        srv.route("POST", "/v1/mall/order/submit", this::submit);
        srv.route("POST", "/v1/mall/order/pay", this::pay);
        srv.route("GET", "/v1/mall/order/get", this::orders);
        srv.route("GET", "/v1/mall/order/get/{orderNo}", this::orderDetail);
        srv.route("POST", "/v1/mall/order/cancel", this::cancel);
        srv.route("POST", "/v1/mall/order/confirmReceipt", this::confirmReceipt);
        srv.route("POST", "/v1/mall/order/aftersvr/add", this::refund);
        srv.route("POST", "/v1/mall/comment", this::review);
    }

    // ---- goods views (also used by the home page) ----

    static Map<String, Object> goodsView(Goods g) {
        return obj("goodsId", g.id, "goodsName", g.name, "goodsImg", g.img, "subtitleGoodsName", g.subtitle,
                "saleAmount", Store.num(g.price), "goodsAmount", Store.num(g.original),
                "salesVolume", String.valueOf(g.sales), "number", null, "isChecked", false);
    }

    /** The slot running now, else the next one today, else the first one (tomorrow). */
    static Store.FlashSlot currentSlot(Store s) {
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        for (Store.FlashSlot f : s.flashSlots) if (f.begin().compareTo(now) <= 0 && now.compareTo(f.end()) < 0) return f;
        for (Store.FlashSlot f : s.flashSlots) if (f.begin().compareTo(now) > 0) return f;
        return s.flashSlots.isEmpty() ? null : s.flashSlots.get(0);
    }

    /** A flash-sale slot with its goods, keeping only goods whose name holds {@code keyword}. */
    static Map<String, Object> flashView(Store s, Store.FlashSlot f, String keyword) {
        if (f == null) return obj("flashSaleBeginTime", null, "flashSaleEndTime", null, "goodsInfo", List.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : f.goodsIds()) {
            Goods g = s.goods.get(id);
            if (g != null && (keyword == null || g.name.contains(keyword))) list.add(goodsView(g));
        }
        return obj("id", s.flashSlots.indexOf(f) + 1, "flashSaleBeginTime", f.begin(), "flashSaleEndTime", f.end(),
                "goodsInfo", list);
    }

    private static Map<String, Object> goodsInfoV1(Goods g) {
        return obj("goodsId", g.id, "goodsName", g.name, "goodsImg", g.img, "goodsAmount", Store.num(g.original),
                "saleAmount", Store.num(g.price), "salesVolume", String.valueOf(g.sales),
                "subtitleGoodsName", g.subtitle, "goodsDetail", Store.imageList(g.details));
    }

    private Goods goods(int id) {
        Goods g = s.goods.get(id);
        if (g == null) throw new ApiError("商品不存在或已下架");
        return g;
    }

    // ---- home, catalogs, search ----

    private Object home(Req r) {
        r.user();
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Store.Banner b : s.banners) banners.add(CampusApi.bannerView(b));
        List<Map<String, Object>> catalogs = new ArrayList<>();
        for (Store.Catalog c : s.catalogs.values()) if (c.parentId() == 0) catalogs.add(catalogView(c, false));
        List<Map<String, Object>> flash = new ArrayList<>();
        for (Store.FlashSlot f : s.flashSlots) flash.add(flashView(s, f, null));
        List<Goods> hot = new ArrayList<>(s.goods.values());
        hot.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
        List<Map<String, Object>> hotViews = new ArrayList<>();
        for (Goods g : hot.subList(0, Math.min(6, hot.size()))) hotViews.add(goodsView(g));
        return obj("bannerList", banners, "catalogList", catalogs, "flashSale", flash, "hostGoodsList", hotViews);
    }

    private Map<String, Object> catalogView(Store.Catalog c, boolean withGoods) {
        List<Map<String, Object>> goods = new ArrayList<>();
        if (withGoods) for (Goods g : s.goods.values()) if (g.catalogId == c.id()) goods.add(goodsInfoV1(g));
        boolean parent = c.parentId() == 0;
        return obj("catalogId", c.id(), "catalogName", c.name(), "catalogImg", c.img(), "isParent", parent ? "1" : "0",
                "orderSeq", String.valueOf(c.id()), "goodsInfo", goods, "itemCatalog", List.of());
    }

    /** catalogId -1 lists the top catalogs; a top catalog id lists its sub-catalogs, each with its goods. */
    private Object catalog(Req r) {
        r.user();
        int id = r.integer("catalogId", "分类");
        List<Map<String, Object>> out = new ArrayList<>();
        if (id == -1) {
            for (Store.Catalog c : s.catalogs.values()) if (c.parentId() == 0) out.add(catalogView(c, false));
            return out;
        }
        Store.Catalog c = s.catalogs.get(id);
        if (c == null) throw new ApiError("分类不存在");
        for (Store.Catalog sub : s.catalogs.values()) if (sub.parentId() == id) out.add(catalogView(sub, true));
        if (out.isEmpty()) out.add(catalogView(c, true));
        return out;
    }

    /** sortType: 1 catalog order, 2 price low to high, 3 price high to low, 4 best selling. */
    private Object search(Req r) {
        User u = r.user();
        int catalogId = r.integer("catalogId", "分类", -1);
        String key = r.str("keyWord", "");
        int page = Math.max(1, r.integer("page", "页码", 1));
        String sort = r.str("sortType", "1");
        List<Goods> found = new ArrayList<>();
        for (Goods g : s.goods.values()) {
            Store.Catalog c = s.catalogs.get(g.catalogId);
            boolean inCatalog = catalogId == -1 || g.catalogId == catalogId || (c != null && c.parentId() == catalogId);
            boolean matches = key.isEmpty() || g.name.contains(key) || (g.subtitle != null && g.subtitle.contains(key));
            if (inCatalog && matches) found.add(g);
        }
        switch (sort) {
            case "1" -> { }
            case "2" -> found.sort(Comparator.comparingLong(g -> g.price));
            case "3" -> found.sort(Comparator.comparingLong((Goods g) -> g.price).reversed());
            case "4" -> found.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
            default -> throw new ApiError("排序方式不正确");
        }
        if (!key.isEmpty()) {
            u.history.remove(key);
            u.history.add(0, key);
            if (u.history.size() > 10) u.history.remove(10);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Goods g = found.get(i);
            list.add(obj("goodsId", String.valueOf(g.id), "goodsName", g.name, "saleAmount", yuan(g.price),
                    "subtitleGoodsName", g.subtitle, "goodsImg", g.img, "salesVolume", String.valueOf(g.sales)));
        }
        return obj("pagebar", obj("limit", PAGE_SIZE, "page", page, "total", found.size()), "list", list);
    }

    private Object goodsDetail(Req r) {
        User u = r.user();
        Goods g = goods(r.varInt("goodsId"));
        List<Map<String, Object>> attrs = new ArrayList<>();
        g.attrs.forEach((k, v) -> attrs.add(obj("attrName", k, "attrValue", v)));
        int inCart = u.cart.values().stream().mapToInt(Integer::intValue).sum();
        return obj("goodsImages", Store.imageList(g.images), "goodsInfo", goodsInfoV1(g), "goodsAttr", attrs,
                "goodsComment", g.reviews, "shoppingCartNumber", inCart);
    }

    private Object history(Req r) {
        return new ArrayList<>(r.user().history);
    }

    private Object clearHistory(Req r) {
        r.user().history.clear();
        return new BackendServer.Reply(null, "搜索记录已清空");
    }

    // ---- cart: one line per goods; adding goods already in the cart raises its number ----

    private Object cartAdd(Req r) {
        User u = r.user();
        Goods g = goods(r.integer("goodsId", "商品"));
        int number = r.integer("number", "数量", 1);
        if (number < 1) throw new ApiError("数量至少为1");
        int total = u.cart.getOrDefault(g.id, 0) + number;
        if (total > g.stock) throw new ApiError("库存不足，仅剩" + g.stock + "件");
        u.cart.put(g.id, total);
        return new BackendServer.Reply(obj("goodsId", g.id, "number", String.valueOf(total)), "已加入购物车");
    }

    private Object cart(Req r) {
        User u = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        u.cart.forEach((id, n) -> {
            Map<String, Object> v = goodsView(s.goods.get(id));
            v.put("number", String.valueOf(n));
            out.add(v);
        });
        return out;
    }

    private Object cartDel(Req r) {
        User u = r.user();
        if (u.cart.remove(r.integer("goodsId", "商品")) == null) throw new ApiError("购物车中没有该商品");
        return true;
    }

    // ---- addresses: the first address is the default; at most one default per user ----

    private Map<String, Object> addressView(Address a) {
        return obj("id", a.id, "deliveryName", a.name, "telPhoneNum", a.phone, "sex", a.sex,
                "provinceId", String.valueOf(a.provinceId), "provinceName", s.areas.get(a.provinceId).name(),
                "cityId", String.valueOf(a.cityId), "cityName", s.areas.get(a.cityId).name(),
                "countyId", String.valueOf(a.countyId), "countyName", s.areas.get(a.countyId).name(),
                "deliveryAddrInfo", a.detail, "isDefault", a.isDefault ? "1" : "0");
    }

    private List<Address> addressesOf(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : s.addresses.values()) if (a.userId == u.id) out.add(a);
        return out;
    }

    private Address ownAddress(User u, int id) {
        Address a = s.addresses.get(id);
        if (a == null || a.userId != u.id) throw new ApiError("收货地址不存在");
        return a;
    }

    private Object addresses(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Address a : addressesOf(r.user())) out.add(addressView(a));
        return out;
    }

    private Object defaultAddress(Req r) {
        for (Address a : addressesOf(r.user())) if (a.isDefault) return addressView(a);
        throw new ApiError("还没有默认收货地址");
    }

    private Object address(Req r) {
        return addressView(ownAddress(r.user(), r.varInt("id")));
    }

    private Object saveAddress(Req r, boolean update) {
        User u = r.user();
        Address a = update ? ownAddress(u, r.integer("id", "地址")) : new Address();
        String name = r.need("deliveryName", "收货人");
        String phone = r.need("telPhoneNum", "手机号");
        if (!phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        String detail = r.need("deliveryAddrInfo", "详细地址");
        int province = r.integer("provinceId", "所在地区"), city = r.integer("cityId", "所在地区"),
                county = r.integer("countyId", "所在地区");
        Store.Area p = s.areas.get(province), c = s.areas.get(city), k = s.areas.get(county);
        if (p == null || c == null || k == null || !p.type().equals("1") || c.parentId() != province || k.parentId() != city) {
            throw new ApiError("所在地区不正确");
        }
        String sex = r.str("sex", "0");
        if (!sex.equals("0") && !sex.equals("1")) throw new ApiError("性别不正确");
        boolean makeDefault = "1".equals(r.str("isDefault")) || addressesOf(u).isEmpty();
        if (!update) {
            a.id = s.next("address");
            a.userId = u.id;
            s.addresses.put(a.id, a);
        }
        a.name = name;
        a.phone = phone;
        a.detail = detail;
        a.provinceId = province;
        a.cityId = city;
        a.countyId = county;
        a.sex = sex;
        if (makeDefault) for (Address other : addressesOf(u)) other.isDefault = other == a;
        else a.isDefault = false;
        return new BackendServer.Reply(addressView(a), "保存成功");
    }

    private Object deleteAddress(Req r) {
        User u = r.user();
        Address a = ownAddress(u, r.varInt("id"));
        s.addresses.remove(a.id);
        List<Address> left = addressesOf(u);
        if (a.isDefault && !left.isEmpty()) left.get(0).isDefault = true;
        return new BackendServer.Reply(null, "删除成功");
    }

    /** type 1 provinces; 2 cities and 3 counties of the area cId. */
    private Object areas(Req r) {
        r.user();
        String type = r.need("type", "地区级别");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw new ApiError("地区级别不正确");
        int parent = type.equals("1") ? 0 : r.integer("cId", "上级地区");
        if (parent != 0 && !s.areas.containsKey(parent)) throw new ApiError("上级地区不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Area a : s.areas.values()) {
            if (a.type().equals(type) && a.parentId() == parent) {
                out.add(obj("areaId", a.id(), "areaName", a.name(), "areaType", a.type(), "parAreaId", a.parentId()));
            }
        }
        return out;
    }

    // ---- orders ----

    private Map<String, Object> lineView(MallOrder o, Line l) {
        return obj("orderNo", o.no, "afterSvrStat", l.afterSvrStat, "goodsAmount", yuan(l.original),
                "saleAmount", yuan(l.price), "goodsCount", String.valueOf(l.count), "goodsId", String.valueOf(l.goodsId),
                "goodsName", l.name, "subtitleGoodsName", l.subtitle, "goodsImg", l.img);
    }

    private List<Map<String, Object>> linesView(MallOrder o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Line l : o.lines) out.add(lineView(o, l));
        return out;
    }

    private MallOrder ownOrder(User u, String no) {
        MallOrder o = no == null ? null : s.orders.get(no);
        if (o == null || o.userId != u.id) throw new ApiError("订单不存在");
        expire(o);
        return o;
    }

    private void expire(MallOrder o) {
        if (o.status.equals("02") && LocalDateTime.now().isAfter(o.timeout)) close(o);
    }

    private void close(MallOrder o) {
        o.status = "07";
        for (Line l : o.lines) {
            Goods g = s.goods.get(l.goodsId);
            if (g != null) g.stock += l.count;
        }
    }

    /** goodsInfo is a JSON array such as [{"number":"2","goodsId":5}]; prices come from the server's goods. */
    private Object submit(Req r) {
        User u = r.user();
        int addressId = r.integer("addressId", "收货地址", 0);
        if (addressId == 0) throw new ApiError("请选择收货地址");
        Address addr = ownAddress(u, addressId);
        String payType = r.str("payType", "");
        if (!payType.matches("0[123]")) throw new ApiError("请选择支付方式");
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        try {
            JsonArray items = JsonParser.parseString(r.need("goodsInfo", "商品")).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                int id = item.get("goodsId").getAsInt();
                int n = Integer.parseInt(item.get("number").getAsString().trim());
                if (n < 1) throw new ApiError("商品数量至少为1");
                wanted.merge(id, n, Integer::sum);
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException | NumberFormatException
                 | UnsupportedOperationException e) {
            throw new ApiError("商品信息格式不正确");
        }
        if (wanted.isEmpty()) throw new ApiError("请选择要购买的商品");
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            Goods g = goods(w.getKey());
            if (g.stock < w.getValue()) throw new ApiError(g.name + " 库存不足，仅剩" + g.stock + "件");
        }
        MallOrder o = new MallOrder();
        o.no = "M" + LocalDateTime.now().format(ORDER_NO) + String.format("%04d", s.next("order"));
        o.userId = u.id;
        o.remark = r.str("orderRemark", "");
        o.payType = payType;
        o.status = "02";
        o.commentStat = "1";
        o.time = Store.now();
        o.timeout = LocalDateTime.now().plusMinutes(30);
        o.address = new Address();
        o.address.name = addr.name;
        o.address.phone = addr.phone;
        o.address.provinceId = addr.provinceId;
        o.address.cityId = addr.cityId;
        o.address.countyId = addr.countyId;
        o.address.detail = addr.detail;
        o.address.sex = addr.sex;
        for (Map.Entry<Integer, Integer> w : wanted.entrySet()) {
            Goods g = s.goods.get(w.getKey());
            Line l = new Line();
            l.goodsId = g.id;
            l.count = w.getValue();
            l.name = g.name;
            l.subtitle = g.subtitle;
            l.img = g.img;
            l.price = g.price;
            l.original = g.original;
            o.lines.add(l);
            o.amount += g.price * l.count;
            g.stock -= l.count;
            u.cart.remove(g.id);
        }
        s.orders.put(o.no, o);
        return new BackendServer.Reply(obj("orderNo", o.no, "orderAmount", yuan(o.amount), "status", o.status,
                "orderTimeOut", o.timeout.format(Store.TIME), "orderInfo", null, "txnLogId", null), "订单提交成功");
    }

    private Object pay(Req r) {
        User u = r.user();
        MallOrder o = ownOrder(u, r.need("orderNo", "订单号"));
        if (o.status.equals("07")) throw new ApiError("订单已关闭，请重新下单");
        if (!o.status.equals("02")) throw new ApiError("订单已支付");
        String payType = r.str("payType", "");
        Store.Payment p = s.pay(u, payType, o.amount, o.no, "商城购物");
        o.payType = payType;
        if (!p.paid()) return new BackendServer.Reply(p.info(), "请完成支付");
        o.status = "04";
        for (Line l : o.lines) {
            Goods g = s.goods.get(l.goodsId);
            if (g != null) g.sales += l.count;
        }
        s.notify(u.id, 0, 3, "商城", "您的订单 " + o.no + " 已支付，商品已发货");
        return new BackendServer.Reply(p.info(), "支付成功");
    }

    /** orderStatus: "00" all, "02" waiting for payment, "04" shipped, "05" complete, "08" with after-sales. */
    private Object orders(Req r) {
        User u = r.user();
        String want = r.str("orderStatus", "00");
        List<Map<String, Object>> list = new ArrayList<>();
        List<MallOrder> mine = new ArrayList<>();
        for (MallOrder o : s.orders.values()) if (o.userId == u.id) mine.add(o);
        for (int i = mine.size() - 1; i >= 0; i--) {
            MallOrder o = mine.get(i);
            expire(o);
            if (o.status.equals("07")) continue;
            boolean afterSales = o.lines.stream().anyMatch(l -> !l.afterSvrStat.equals("01"));
            boolean keep = switch (want) {
                case "00" -> true;
                case "08" -> afterSales;
                default -> o.status.equals(want);
            };
            if (!keep) continue;
            list.add(obj("orderNo", o.no, "orderTime", o.time, "orderTimeOut", o.timeout.format(Store.TIME),
                    "orderAmount", yuan(o.amount), "orderStatus", o.status, "commentStat", o.commentStat,
                    "payType", o.payType, "goodsOrder", linesView(o)));
        }
        return obj("list", list);
    }

    private Object orderDetail(Req r) {
        MallOrder o = ownOrder(r.user(), r.vars.get("orderNo"));
        Map<String, Object> addr = addressView(o.address);
        return obj("orderNo", o.no, "orderStatus", o.status, "orderTime", o.time, "orderAmount", yuan(o.amount),
                "orderRemark", o.remark, "commentStat", o.commentStat, "payType", o.payType,
                "orderTimeOut", o.timeout.format(Store.TIME), "addressBean", addr, "list", linesView(o));
    }

    private Object cancel(Req r) {
        MallOrder o = ownOrder(r.user(), r.need("orderNo", "订单号"));
        if (!o.status.equals("02")) throw new ApiError(o.status.equals("07") ? "订单已关闭" : "订单已支付，不能取消");
        close(o);
        return new BackendServer.Reply(null, "订单已取消");
    }

    private Object confirmReceipt(Req r) {
        MallOrder o = ownOrder(r.user(), r.need("orderNo", "订单号"));
        if (!o.status.equals("04")) throw new ApiError("订单当前不能确认收货");
        o.status = "05";
        return new BackendServer.Reply(null, "已确认收货");
    }

    /**
     * After-sales for one goods of a paid order. There is no merchant side here, so a request is
     * approved at once: the smaller of the asked amount and what that goods line cost goes back to
     * the wallet, and the line's after-sales state becomes "03" (refunded).
     */
    private Object refund(Req r) {
        User u = r.user();
        MallOrder o = ownOrder(u, r.need("orderNo", "订单号"));
        if (!o.status.equals("04") && !o.status.equals("05")) throw new ApiError("该订单不能申请售后");
        int goodsId = r.integer("goodsId", "商品");
        Line line = o.lines.stream().filter(l -> l.goodsId == goodsId).findFirst()
                .orElseThrow(() -> new ApiError("订单中没有该商品"));
        if (!line.afterSvrStat.equals("01")) throw new ApiError("该商品已申请过售后");
        if (!r.str("goodsStatus", "").matches("0[12]")) throw new ApiError("请选择货物状态");
        if (!r.str("refundType", "").matches("0[12]")) throw new ApiError("请选择退款类型");
        r.need("refundReason", "退款原因");
        long asked = r.money("refundAmount", "退款金额");
        long amount = Math.min(asked, line.price * line.count);
        line.afterSvrStat = "03";
        s.credit(u, amount, "商城退款");
        s.notify(u.id, 0, 3, "商城", "订单 " + o.no + " 的 " + line.name + " 已退款 " + yuan(amount) + " 元");
        return new BackendServer.Reply(obj("refundAmount", yuan(amount)), "退款申请已通过，" + yuan(amount) + "元已退回余额");
    }

    /** comment is a JSON array of {goodsId, commentContent, goodsScore, orderNo}; each order can be reviewed once. */
    private Object review(Req r) {
        User u = r.user();
        JsonArray items;
        try {
            items = JsonParser.parseString(r.need("comment", "评价内容")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError("评价内容格式不正确");
        }
        if (items.isEmpty()) throw new ApiError("请填写评价内容");
        List<MallOrder> reviewed = new ArrayList<>();
        List<Runnable> writes = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            MallOrder o = ownOrder(u, item.has("orderNo") ? item.get("orderNo").getAsString() : null);
            if (!o.status.equals("05")) throw new ApiError("确认收货后才能评价");
            if (o.commentStat.equals("2")) throw new ApiError("该订单已评价");
            String goodsId = item.has("goodsId") ? item.get("goodsId").getAsString() : "";
            Line line = o.lines.stream().filter(l -> String.valueOf(l.goodsId).equals(goodsId)).findFirst()
                    .orElseThrow(() -> new ApiError("订单中没有该商品"));
            String content = item.has("commentContent") ? item.get("commentContent").getAsString().trim() : "";
            if (content.isEmpty()) throw new ApiError("请填写评价内容");
            int score;
            try {
                score = item.has("goodsScore") ? Integer.parseInt(item.get("goodsScore").getAsString()) : 10;
            } catch (NumberFormatException ex) {
                throw new ApiError("评分格式不正确");
            }
            if (score < 1 || score > 10) throw new ApiError("评分需在1到10之间");
            Goods g = s.goods.get(line.goodsId);
            reviewed.add(o);
            writes.add(() -> {
                if (g != null) g.reviews.add(0, obj("userName", u.nickname, "userHeadPortrait", u.avatar,
                        "commentContent", content, "goodsScore", String.valueOf(score), "commentTime", Store.now()));
            });
        }
        writes.forEach(Runnable::run);
        for (MallOrder o : reviewed) o.commentStat = "2";
        return new BackendServer.Reply(null, "评价成功");
    }
}
