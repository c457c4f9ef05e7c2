// Stand-in of the SuPei app's backend, written for tests and local runs: the second-hand market
// (items, likes, comments and replies, comment likes, buying, trade records, stalls).
package backend;

import backend.Store.MarketItem;
import backend.Store.Trade;
import backend.Store.User;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.yuan;

/**
 * Trade states (txnStat): "01" waiting for payment (WeChat/Alipay started), "02" paid (money is
 * with the seller at once), "03" cancelled. Stock is held while a trade is open and given back
 * when it is cancelled or lapses unpaid; an item with no stock left is shown only to its owner.
 */
final class MarketApi {
    private final Store s;

    MarketApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer srv) {
        srv.route("GET", "/v1/market/get", this::list);
        srv.route("GET", "/v1/market/get/{marketId}", this::detail);
        srv.route("POST", "/v1/market/like/{marketId}", r -> like(r, true));
        srv.route("POST", "/v1/market/unlike/{marketId}", r -> like(r, false));
        srv.route("POST", "/v1/market/comment", this::comment);
        srv.route("POST", "/v1/comment/like/{commentId}", r -> likeComment(r, true));
        srv.route("POST", "/v1/comment/unlike/{commentId}", r -> likeComment(r, false));
        srv.route("POST", "/v1/market/add", this::add);
        srv.route("POST", "/v1/market/submitMarketOrder", this::buy);
        srv.route("POST", "/v1/market/cancel", this::cancel);
        srv.route("GET", "/v1/center/market", this::mine);
        srv.route("GET", "/v1/center/market/my", this::myItems);
        srv.route("POST", "/v1/center/market/del", this::deleteItem);
        srv.route("POST", "/v1/center/market/del/{orderId}", this::deleteTrade);
        srv.route("POST", "/v1/center/market/pullshelf", this::pullShelf);
        srv.route("GET", "/v1/center/market/txnlog", this::trades);
        srv.route("GET", "/v1/center/market/txnlog/{orderId}", this::tradeDetail);
    }

    /** Trades still unpaid 30 minutes after they were opened are cancelled and their stock returns. */
    static void expire(Store s) {
        LocalDateTime limit = LocalDateTime.now().minusMinutes(30);
        for (Trade t : s.trades.values()) {
            if (t.stat.equals("01") && LocalDateTime.parse(t.time, Store.TIME).isBefore(limit)) {
                t.stat = "03";
                s.market.get(t.marketId).stock += t.count;
            }
        }
    }

    static boolean forSale(MarketItem m) {
        return !m.deleted && m.onShelf && m.stock > 0;
    }

    /** One market item as MarketDataInfo (the home page's "Used" rows read the same keys). */
    static Map<String, Object> view(Store s, MarketItem m, User viewer) {
        User owner = s.users.get(m.userId);
        return obj("id", m.id, "userId", String.valueOf(m.userId), "marketType", String.valueOf(m.type),
                "prodName", m.name, "prodDesc", m.desc, "prodPrice", yuan(m.price), "prodColor", String.valueOf(m.color),
                "stock", m.stock, "salesVolume", String.valueOf(m.sales),
                "marketCoverPhoto", m.images.isEmpty() ? null : m.images.get(0), "images", images(m.images),
                "userName", owner.nickname, "userNickname", owner.nickname, "userHeadPortrait", owner.avatar,
                "schoolName", s.schoolName(owner), "userPhoneNum", owner.phone, "releaseTime", m.time,
                "likeQuantity", m.likes.size(), "likeStatus", viewer != null && m.likes.contains(viewer.id) ? "1" : "0",
                "commentQuantity", s.commentsOf("market", m.id).size(), "onShelf", m.onShelf ? "1" : "0");
    }

    /** Pictures as banner entries {id, imageUrl}: the app's banner loader reads imageUrl only when id != 0. */
    static List<Map<String, Object>> images(List<String> paths) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) out.add(obj("id", i + 1, "imageUrl", paths.get(i)));
        return out;
    }

    private MarketItem item(int id) {
        MarketItem m = s.market.get(id);
        if (m == null || m.deleted) throw new ApiError("商品不存在或已删除");
        return m;
    }

    private MarketItem ownItem(User u, int id) {
        MarketItem m = item(id);
        if (m.userId != u.id) throw new ApiError("只能管理自己发布的商品");
        return m;
    }

    private Trade trade(User u, String orderId) {
        Trade t = orderId == null ? null : s.trades.get(orderId);
        if (t == null || (t.buyerId != u.id && t.sellerId != u.id) || t.hiddenFor.contains(u.id)) {
            throw new ApiError("交易记录不存在");
        }
        return t;
    }

    // ---- browsing ----

    /** sortType 1: newest first (main grid); 2: the five most liked (top strip). */
    private Object list(Req r) {
        User u = r.user();
        int type = r.integer("marketType", "市场类型");
        int sort = r.integer("sortType", "排序方式", 1);
        if (sort != 1 && sort != 2) throw new ApiError("排序方式不正确");
        expire(s);
        List<MarketItem> found = new ArrayList<>();
        for (MarketItem m : s.market.values()) if (m.type == type && forSale(m)) found.add(m);
        found.sort(Comparator.comparingInt((MarketItem m) -> m.id).reversed());
        if (sort == 2) {
            found.sort(Comparator.comparingInt((MarketItem m) -> m.likes.size()).reversed());
            found = found.subList(0, Math.min(5, found.size()));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (MarketItem m : found) out.add(view(s, m, u));
        return out;
    }

    private Object detail(Req r) {
        User u = r.user();
        expire(s);
        MarketItem m = item(r.varInt("marketId"));
        if (!forSale(m) && m.userId != u.id) throw new ApiError("商品已下架");
        Map<String, Object> v = view(s, m, u);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Store.Comment c : s.commentsOf("market", m.id)) comments.add(s.commentView(c, u));
        v.put("comments", comments);
        return v;
    }

    private Object like(Req r, boolean on) {
        User u = r.user();
        MarketItem m = item(r.varInt("marketId"));
        if (on) {
            if (!m.likes.add(u.id)) throw new ApiError("已经赞过了");
            s.notify(m.userId, u.id, 2, "集市", "赞了你的商品「" + m.name + "」");
        } else if (!m.likes.remove(u.id)) {
            throw new ApiError("还没有点赞");
        }
        return new BackendServer.Reply(obj("likeQuantity", m.likes.size(), "likeStatus", on ? "1" : "0"),
                on ? "点赞成功" : "已取消点赞");
    }

    /** A comment, or with parCommentId a reply to a comment on the same item. */
    private Object comment(Req r) {
        User u = r.user();
        String content = r.need("commentContent", "评论内容");
        MarketItem m = item(r.integer("dataId", "商品"));
        int parent = r.integer("parCommentId", "回复的评论", 0);
        Store.Comment p = s.comments.get(parent);
        if (parent != 0 && (p == null || !p.kind.equals("market") || p.dataId != m.id)) throw new ApiError("回复的评论不存在");
        Store.Comment c = s.addComment("market", m.id, parent, u, content);
        s.notify(m.userId, u.id, 1, "集市", "评论了你的商品「" + m.name + "」：" + content);
        if (p != null && p.userId != m.userId) s.notify(p.userId, u.id, 1, "集市", "回复了你的评论：" + content);
        return new BackendServer.Reply(s.commentView(c, u), "评论成功");
    }

    /** Likes on any comment: market items, activities and moments share one comment id space. */
    private Object likeComment(Req r, boolean on) {
        User u = r.user();
        Store.Comment c = s.comments.get(r.varInt("commentId"));
        if (c == null) throw new ApiError("评论不存在");
        if (on) {
            if (!c.likes.add(u.id)) throw new ApiError("已经赞过了");
            s.notify(c.userId, u.id, 2, "评论", "赞了你的评论：" + c.content);
        } else if (!c.likes.remove(u.id)) {
            throw new ApiError("还没有点赞");
        }
        return new BackendServer.Reply(obj("likeQuantity", c.likes.size(), "likeStatus", on ? "1" : "0"),
                on ? "点赞成功" : "已取消点赞");
    }

    // ---- selling ----

    private Object add(Req r) {
        User u = r.user();
        int type = r.integer("marketType", "市场类型");
        if (type != 0 && type != 1) throw new ApiError("市场类型不正确");
        MarketItem m = new MarketItem();
        m.name = r.need("prodName", "商品名称");
        m.desc = r.str("prodDesc", "");
        m.price = r.money("prodPrice", "价格");
        m.stock = r.integer("stock", "库存", 1);
        if (m.stock < 1) throw new ApiError("库存至少为1");
        m.color = r.integer("prodColor", "成色", 1);
        for (Req.Upload f : r.files) {
            if (f.bytes().length == 0) throw new ApiError("图片内容为空");
        }
        m.id = s.next("market");
        m.userId = u.id;
        m.type = type;
        m.time = Store.now();
        for (Req.Upload f : r.files) m.images.add(s.saveFile(f.fileName(), f.bytes()));
        s.market.put(m.id, m);
        return new BackendServer.Reply(obj("id", m.id), "发布成功");
    }

    private Object pullShelf(Req r) {
        MarketItem m = ownItem(r.user(), r.integer("marketId", "商品"));
        if (!m.onShelf) throw new ApiError("商品已下架");
        m.onShelf = false;
        return new BackendServer.Reply(null, "已下架");
    }

    private Object deleteItem(Req r) {
        MarketItem m = ownItem(r.user(), r.integer("marketId", "商品"));
        for (Trade t : s.trades.values()) {
            if (t.marketId == m.id && t.stat.equals("01")) throw new ApiError("该商品有未完成的交易，不能删除");
        }
        m.deleted = true;
        return new BackendServer.Reply(null, "删除成功");
    }

    // ---- buying ----

    /** Balance payment completes the trade at once: the buyer pays, the seller earns. */
    private Object buy(Req r) {
        User u = r.user();
        MarketItem m = item(r.integer("marketId", "商品"));
        if (m.userId == u.id) throw new ApiError("不能购买自己发布的商品");
        expire(s);
        if (!forSale(m)) throw new ApiError("商品已下架或已售出");
        int count = r.integer("txnNum", "数量", 1);
        if (count < 1) throw new ApiError("数量至少为1");
        if (count > m.stock) throw new ApiError("库存不足，仅剩" + m.stock + "件");
        Trade t = new Trade();
        t.orderId = "T" + System.currentTimeMillis() + s.next("trade");
        t.marketId = m.id;
        t.buyerId = u.id;
        t.sellerId = m.userId;
        t.count = count;
        t.amount = m.price * count;
        Store.Payment p = s.pay(u, r.str("payType", ""), t.amount, t.orderId, "集市购物");
        t.stat = p.paid() ? "02" : "01";
        t.time = Store.now();
        m.stock -= count;
        s.trades.put(t.orderId, t);
        if (p.paid()) settle(t, m);
        return new BackendServer.Reply(p.info(), p.paid() ? "购买成功" : "请完成支付");
    }

    private void settle(Trade t, MarketItem m) {
        m.sales += t.count;
        s.earn(s.users.get(t.sellerId), t.amount, "集市收入");
        s.notify(t.sellerId, t.buyerId, 3, "集市", "你的商品「" + m.name + "」已售出，收入 " + yuan(t.amount) + " 元");
    }

    /**
     * Either side may cancel an open or paid trade. A paid trade is reversed: the seller gives the
     * money back (refused when the seller's balance no longer covers it) and the stock returns.
     */
    private Object cancel(Req r) {
        User u = r.user();
        Trade t = trade(u, r.need("orderId", "交易编号"));
        if (t.stat.equals("03")) throw new ApiError("交易已取消");
        MarketItem m = s.market.get(t.marketId);
        if (t.stat.equals("02")) {
            User seller = s.users.get(t.sellerId);
            if (seller.balance < t.amount) throw new ApiError("卖家余额不足，暂时无法取消");
            s.debit(seller, t.amount, "集市退款");
            seller.income -= t.amount;
            s.credit(s.users.get(t.buyerId), t.amount, "集市退款");
            m.sales -= t.count;
        }
        t.stat = "03";
        m.stock += t.count;
        int other = u.id == t.buyerId ? t.sellerId : t.buyerId;
        s.notify(other, u.id, 3, "集市", "「" + m.name + "」的交易已被取消");
        return new BackendServer.Reply(null, "交易已取消");
    }

    private Object deleteTrade(Req r) {
        User u = r.user();
        Trade t = trade(u, r.vars.get("orderId"));
        if (t.stat.equals("01")) throw new ApiError("请先取消未完成的交易");
        t.hiddenFor.add(u.id);
        return new BackendServer.Reply(null, "删除成功");
    }

    // ---- my market ----

    private Map<String, Object> tradeView(Trade t) {
        MarketItem m = s.market.get(t.marketId);
        return obj("orderId", t.orderId, "marketId", m.id, "marketCoverPhoto", m.images.isEmpty() ? null : m.images.get(0),
                "prodName", m.name, "txnAmount", yuan(t.amount), "txnNum", t.count, "txnStat", t.stat, "txnTime", t.time);
    }

    private List<Map<String, Object>> tradesOf(User u, Integer type) {
        expire(s);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Trade> all = new ArrayList<>(s.trades.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Trade t = all.get(i);
            if ((t.buyerId != u.id && t.sellerId != u.id) || t.hiddenFor.contains(u.id)) continue;
            if (type != null && s.market.get(t.marketId).type != type) continue;
            out.add(tradeView(t));
        }
        return out;
    }

    private List<Map<String, Object>> itemsOf(User u, Integer type) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<MarketItem> all = new ArrayList<>(s.market.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            MarketItem m = all.get(i);
            if (m.userId == u.id && !m.deleted && (type == null || m.type == type)) out.add(view(s, m, u));
        }
        return out;
    }

    private Object mine(Req r) {
        User u = r.user();
        return obj("marketInfo", itemsOf(u, null), "marketTxnLog", tradesOf(u, null));
    }

    private Object myItems(Req r) {
        return itemsOf(r.user(), r.integer("marketType", "市场类型"));
    }

    private Object trades(Req r) {
        return tradesOf(r.user(), r.integer("marketType", "市场类型"));
    }

    private Object tradeDetail(Req r) {
        User u = r.user();
        Trade t = trade(u, r.vars.get("orderId"));
        MarketItem m = s.market.get(t.marketId);
        User seller = s.users.get(t.sellerId), buyer = s.users.get(t.buyerId);
        Map<String, Object> market = obj("id", m.id, "images", images(m.images), "prodName", m.name,
                "prodDesc", m.desc, "releaseTime", m.time, "prodPrice", yuan(m.price),
                "userHeadPortrait", seller.avatar, "userNickname", seller.nickname,
                "schoolName", s.schoolName(seller), "userPhoneNum", seller.phone);
        return obj("orderId", t.orderId, "txnTime", t.time, "txnAmount", yuan(t.amount), "txnNum", t.count,
                "txnStat", t.stat, "market", market,
                "buyerUser", obj("userId", buyer.id, "userHeadPortrait", buyer.avatar, "userNickname", buyer.nickname,
                        "schoolName", s.schoolName(buyer), "userPhoneNum", buyer.phone));
    }
}
