// Stand-in of the SuPei app's backend, written for tests and local runs: the in-memory state,
// the starting data read from seed.json, and the helpers every endpoint group shares.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, School> schools = new LinkedHashMap<>();
    final Map<Integer, Area> areas = new LinkedHashMap<>();
    final Map<Integer, Catalog> catalogs = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final List<FlashSlot> flashSlots = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final List<Enrol> enrols = new ArrayList<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, MarketItem> market = new LinkedHashMap<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<String, MallOrder> orders = new LinkedHashMap<>();
    final Map<Integer, Moment> moments = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    final List<String[]> complaints = new ArrayList<>();
    private final Map<String, Integer> seq = new HashMap<>();

    // ---- state records ----

    static final class User {
        int id, schoolId, visitors;
        String phone, pwdHash, nickname, sex, major, admissionTime, birthday, avatar;
        long balance, recharged, income;
        final List<Txn> txns = new ArrayList<>();
        final List<String> history = new ArrayList<>();
        final List<String> pictures = new ArrayList<>();
        final List<String> cashouts = new ArrayList<>();
        final Map<Integer, Integer> cart = new LinkedHashMap<>();
    }

    record Sms(String code, LocalDateTime expires, boolean used) {}

    record Txn(String label, String type, long amount, String time, long balanceAfter) {}

    record School(int id, String name) {}

    record Area(int id, String name, String type, int parentId) {}

    record Catalog(int id, String name, String img, int parentId) {}

    static final class Goods {
        int id, catalogId, stock, sales;
        String name, subtitle, img;
        long price, original;
        List<String> images = new ArrayList<>(), details = new ArrayList<>();
        Map<String, String> attrs = new LinkedHashMap<>();
        final List<Map<String, Object>> reviews = new ArrayList<>();
    }

    record FlashSlot(String begin, String end, List<Integer> goodsIds) {}

    record Banner(int id, String title, String image, String href) {}

    static final class Activity {
        int id, group;
        long price;
        String name, image, resume, detail, addr, score, manager, contact, start, end, notes;
    }

    static final class Enrol {
        int activityId, userId, count;
        String name, phone, remark, time;
        long amount;
        boolean paid;
    }

    static final class Comment {
        int id, dataId, parentId, userId;
        String kind, content, time;
        final Set<Integer> likes = new HashSet<>();
    }

    static final class MarketItem {
        int id, userId, type, color, stock, sales;
        String name, desc, time;
        long price;
        boolean onShelf = true, deleted;
        List<String> images = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Trade {
        String orderId, stat, time;
        int marketId, buyerId, sellerId, count;
        long amount;
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    static final class Task {
        int id, userId, views;
        String type, name, detail, begin, end, remark, payType, time;
        long amount;
        boolean paid, settled, deleted;
        TaskOrder order;
    }

    static final class TaskOrder {
        long id;
        int receiverId;
        String begin, stat;
    }

    static final class Address {
        int id, userId, provinceId, cityId, countyId;
        String name, phone, sex, detail;
        boolean isDefault;
    }

    static final class MallOrder {
        String no, remark, status, payType, commentStat, time;
        int userId;
        long amount;
        LocalDateTime timeout;
        Address address;
        final List<Line> lines = new ArrayList<>();
    }

    static final class Line {
        int goodsId, count;
        String name, subtitle, img, afterSvrStat = "01";
        long price, original;
    }

    static final class Moment {
        int id, userId, linkLength;
        String type, text, link, linkImage, time;
        boolean deleted;
        List<String> images = new ArrayList<>();
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Message {
        int toUserId, fromUserId, type;
        String scene, content, time;
        boolean read;
    }

    // ---- ids, money, time ----

    int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    private void taken(String kind, int id) {
        seq.merge(kind, id, Math::max);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Parses a yuan amount such as "12.5" into cents; null when the text is no amount. */
    static Long cents(String yuan) {
        if (yuan == null || yuan.isBlank()) return null;
        try {
            BigDecimal v = new BigDecimal(yuan.trim());
            if (v.scale() > 2) return null;
            return v.movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static double num(long cents) {
        return cents / 100.0;
    }

    static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- wallet: every balance change is written to the statement ----

    void credit(User u, long amount, String label) {
        u.balance += amount;
        u.txns.add(new Txn(label, "01", amount, now(), u.balance));
    }

    /** Money the user earned (a sale, an errand reward); also counted in the wallet's income total. */
    void earn(User u, long amount, String label) {
        credit(u, amount, label);
        u.income += amount;
    }

    void debit(User u, long amount, String label) {
        if (u.balance < amount) throw new ApiError("余额不足，请先充值");
        u.balance -= amount;
        u.txns.add(new Txn(label, "02", amount, now(), u.balance));
    }

    /**
     * Starts a payment of {@code amount} for {@code orderNo}. Balance ("03") debits the wallet at
     * once and reports paid. WeChat ("01") and Alipay ("02") only build the order string the app
     * hands to the SDK; this stand-in has no payment provider, so such a payment never completes
     * and whatever it was for stays unpaid.
     */
    Payment pay(User u, String payType, long amount, String orderNo, String label) {
        String txnLogId = String.valueOf(100000 + next("txn"));
        switch (payType == null ? "" : payType) {
            case "03":
                debit(u, amount, label);
                return new Payment(true, obj("orderInfo", null, "orderNo", orderNo, "txnLogId", txnLogId));
            case "01": {
                String nonce = Long.toHexString(RANDOM.nextLong());
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                String prepay = "wx" + orderNo;
                String sign = hash("mchId=stand-in&nonceStr=" + nonce + "&orderId=" + prepay + "&timeStamp=" + stamp)
                        .substring(0, 32).toUpperCase();
                Map<String, Object> wx = obj("apiKey", "", "mchId", "stand-in", "nonceStr", nonce,
                        "sign", sign, "timeStamp", stamp, "orderId", prepay);
                return new Payment(false, obj("orderInfo", BackendServer.GSON.toJson(wx), "orderNo", orderNo, "txnLogId", txnLogId));
            }
            case "02": {
                String biz = BackendServer.GSON.toJson(obj("out_trade_no", orderNo, "total_amount", yuan(amount),
                        "subject", label, "product_code", "QUICK_MSECURITY_PAY"));
                String query = "app_id=stand-in&biz_content=" + java.net.URLEncoder.encode(biz, StandardCharsets.UTF_8)
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + java.net.URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0";
                String signed = query + "&sign=" + hash(query);
                return new Payment(false, obj("orderInfo", BackendServer.GSON.toJson(obj("orderInfo", signed)),
                        "orderNo", orderNo, "txnLogId", txnLogId));
            }
            default:
                throw new ApiError("请选择支付方式");
        }
    }

    record Payment(boolean paid, Map<String, Object> info) {}

    // ---- messages and shared views ----

    void notify(int toUserId, int fromUserId, int type, String scene, String content) {
        if (toUserId == fromUserId || !users.containsKey(toUserId)) return;
        Message m = new Message();
        m.toUserId = toUserId;
        m.fromUserId = fromUserId;
        m.type = type;
        m.scene = scene;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    String schoolName(User u) {
        School s = schools.get(u.schoolId);
        return s == null ? "" : s.name();
    }

    Map<String, Object> userInfo(User u) {
        return obj("userId", u.id, "userNickname", u.nickname, "userHeadPortrait", u.avatar,
                "schoolName", schoolName(u), "schoolId", u.schoolId, "sex", u.sex, "birthday", u.birthday,
                "userPhoneNum", u.phone, "schoolMajor", u.major, "admissionTime", u.admissionTime);
    }

    Comment addComment(String kind, int dataId, int parentId, User by, String content) {
        Comment c = new Comment();
        c.id = next("comment");
        c.kind = kind;
        c.dataId = dataId;
        c.parentId = parentId;
        c.userId = by.id;
        c.content = content;
        c.time = now();
        comments.put(c.id, c);
        return c;
    }

    List<Comment> commentsOf(String kind, int dataId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.kind.equals(kind) && c.dataId == dataId) out.add(c);
        return out;
    }

    Map<String, Object> commentView(Comment c, User viewer) {
        User by = users.get(c.userId);
        return obj("id", c.id, "dataId", c.dataId, "parCommentId", c.parentId, "userId", c.userId,
                "userName", by.nickname, "userHeadPortrait", by.avatar, "commentContent", c.content,
                "commentTime", c.time, "likeQuantity", c.likes.size(),
                "likeStatus", viewer != null && c.likes.contains(viewer.id) ? "1" : "0");
    }

    static List<Map<String, Object>> imageList(List<String> paths) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String p : paths) out.add(obj("imageUrl", p));
        return out;
    }

    /** Stores uploaded bytes under a fresh name and returns the path they are served at. */
    String saveFile(String originalName, byte[] bytes) {
        String ext = "bin";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0) {
            String e = originalName.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
            if (!e.isEmpty() && e.length() <= 5) ext = e;
        }
        String name = "u" + next("file") + "." + ext;
        files.put(name, bytes);
        return "/files/" + name;
    }

    // ---- seed ----

    static Store load(Path seedFile) {
        Store s = new Store();
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed file " + seedFile.toAbsolutePath(), e);
        }
        s.makeImages(seed);
        for (JsonElement e : arr(seed, "schools")) {
            JsonObject o = e.getAsJsonObject();
            s.schools.put(i(o, "id"), new School(i(o, "id"), str(o, "name")));
        }
        s.loadAreas(arr(seed, "areas"), 0, 1);
        for (JsonElement e : arr(seed, "catalogs")) {
            JsonObject o = e.getAsJsonObject();
            s.catalogs.put(i(o, "id"), new Catalog(i(o, "id"), str(o, "name"), str(o, "img"), 0));
            for (JsonElement c : arr(o, "children")) {
                JsonObject sub = c.getAsJsonObject();
                s.catalogs.put(i(sub, "id"), new Catalog(i(sub, "id"), str(sub, "name"), str(sub, "img"), i(o, "id")));
            }
        }
        for (JsonElement e : arr(seed, "goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = i(o, "id");
            g.catalogId = i(o, "catalogId");
            g.name = str(o, "name");
            g.subtitle = str(o, "subtitle");
            g.price = cents(str(o, "price"));
            g.original = cents(str(o, "originalPrice"));
            g.stock = i(o, "stock");
            g.sales = i(o, "sales");
            g.images = strings(o, "images");
            g.img = g.images.isEmpty() ? null : g.images.get(0);
            g.details = strings(o, "details");
            if (o.has("attrs")) o.getAsJsonObject("attrs").entrySet().forEach(a -> g.attrs.put(a.getKey(), a.getValue().getAsString()));
            s.goods.put(g.id, g);
            s.taken("goods", g.id);
        }
        for (JsonElement e : arr(seed, "flashSale")) {
            JsonObject o = e.getAsJsonObject();
            List<Integer> ids = new ArrayList<>();
            for (JsonElement id : arr(o, "goods")) ids.add(id.getAsInt());
            s.flashSlots.add(new FlashSlot(str(o, "begin"), str(o, "end"), ids));
        }
        for (JsonElement e : arr(seed, "banners")) {
            JsonObject o = e.getAsJsonObject();
            s.banners.add(new Banner(i(o, "id"), str(o, "title"), str(o, "image"), str(o, "href")));
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = i(o, "id");
            u.phone = str(o, "phone");
            u.pwdHash = hash(str(o, "password"));
            u.nickname = str(o, "nickname");
            u.sex = str(o, "sex");
            u.schoolId = i(o, "schoolId");
            u.major = str(o, "major");
            u.admissionTime = str(o, "admissionTime");
            u.birthday = str(o, "birthday");
            u.avatar = str(o, "avatar");
            s.users.put(u.id, u);
            s.taken("user", u.id);
            Long balance = cents(str(o, "balance"));
            if (balance != null && balance > 0) s.credit(u, balance, "开户余额");
        }
        for (JsonElement e : arr(seed, "activities")) {
            JsonObject o = e.getAsJsonObject();
            Activity a = new Activity();
            a.id = i(o, "id");
            a.group = i(o, "group");
            a.name = str(o, "name");
            a.image = str(o, "image");
            a.resume = str(o, "resume");
            a.detail = str(o, "detail");
            a.addr = str(o, "addr");
            a.score = str(o, "score");
            a.manager = str(o, "manager");
            a.contact = str(o, "contact");
            a.price = cents(str(o, "price"));
            a.start = str(o, "start");
            a.end = str(o, "end");
            a.notes = str(o, "notes");
            s.activities.put(a.id, a);
        }
        for (JsonElement e : arr(seed, "market")) {
            JsonObject o = e.getAsJsonObject();
            MarketItem m = new MarketItem();
            m.id = s.next("market");
            m.userId = i(o, "userId");
            m.type = i(o, "type");
            m.color = 1;
            m.name = str(o, "name");
            m.desc = str(o, "desc");
            m.price = cents(str(o, "price"));
            m.stock = i(o, "stock");
            m.images = strings(o, "images");
            m.time = now();
            s.market.put(m.id, m);
        }
        for (JsonElement e : arr(seed, "moments")) {
            JsonObject o = e.getAsJsonObject();
            Moment m = new Moment();
            m.id = s.next("moment");
            m.userId = i(o, "userId");
            m.type = "1";
            m.text = str(o, "text");
            m.images = strings(o, "images");
            m.time = now();
            s.moments.put(m.id, m);
        }
        for (JsonElement e : arr(seed, "errands")) {
            JsonObject o = e.getAsJsonObject();
            Task t = new Task();
            t.id = s.next("task");
            t.userId = i(o, "userId");
            t.type = str(o, "type");
            t.name = str(o, "name");
            t.detail = t.name;
            t.amount = cents(str(o, "amount"));
            t.begin = str(o, "begin");
            t.end = str(o, "end");
            t.remark = str(o, "remark");
            t.payType = "03";
            t.paid = true;
            t.time = now();
            s.debit(s.users.get(t.userId), t.amount, "跑腿赏金");
            s.tasks.put(t.id, t);
        }
        return s;
    }

    private void loadAreas(JsonArray list, int parentId, int level) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            areas.put(i(o, "id"), new Area(i(o, "id"), str(o, "name"), String.valueOf(level), parentId));
            if (o.has("children")) loadAreas(o.getAsJsonArray("children"), i(o, "id"), level + 1);
        }
    }

    /** Draws a small plain picture for every "/files/..." path the seed names, so each one can be served. */
    private void makeImages(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> makeImages(x.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::makeImages);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("/files/") && !files.containsKey(v.substring(7))) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0x808080 | (v.hashCode() & 0x7f7f7f)));
                g.fillRect(0, 0, 96, 96);
                g.setColor(Color.WHITE);
                g.fillRect(24, 24, 48, 48);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", out);
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                files.put(v.substring(7), out.toByteArray());
            }
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) out.add(e.getAsString());
        return out;
    }
}
