// Stand-in of the SuPei app's backend, written for tests and local runs: the home page and its
// search, campus activities (comments, enrolment with payment) and campus moments (feed,
// publishing with uploads, likes, comments, reports, profiles).
package backend;

import backend.Store.Activity;
import backend.Store.Moment;
import backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.yuan;

final class CampusApi {
    private static final int PAGE_SIZE = 10;
    private final Store s;

    CampusApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer srv) {
        srv.route("GET", "/v1/index", r -> index(r, null));
        srv.route("GET", "/v1/index/search", r -> index(r, r.str("name", "")));
        srv.route("GET", "/v1/active/query", this::activities);
        srv.route("GET", "/v1/active/query/{activeId}", this::activity);
        srv.route("POST", "/v1/active/comment", this::commentActivity);
        srv.route("POST", "/v1/active/enterActive", this::enrol);
        srv.route("GET", "/v1/center/act", this::myActivities);
        srv.route("GET", "/v1/moment/query", this::feed);
        srv.route("GET", "/v1/moment/query/{messageId}", this::moment);
        srv.route("GET", "/v1/center/moment", this::myMoments);
        srv.route("GET", "/v1/moment/user/{userId}", this::profile);
        srv.route("POST", "/v1/moment/publishMsg", this::publish);
        srv.route("POST", "/v1/moment/like/{messageId}", r -> like(r, true));
        srv.route("POST", "/v1/moment/unlike/{messageId}", r -> like(r, false));
        srv.route("POST", "/v1/moment/comment", this::commentMoment);
        srv.route("POST", "/v1/moment/del/{messageId}", this::deleteMoment);
        srv.route("POST", "/v1/moment/complain", this::report);
    }

    static Map<String, Object> bannerView(Store.Banner b) {
        return obj("id", b.id(), "bannerImageURL", b.image(), "imageUrl", b.image(), "bannerHrefURL", b.href(),
                "title", b.title());
    }

    // ---- home ----

    /** The home page; with a keyword (search) every section keeps only entries whose name holds it. */
    private Object index(Req r, String keyword) {
        User viewer = r.optUser();
        MarketApi.expire(s);
        String key = keyword == null || keyword.isEmpty() ? null : keyword;
        List<Map<String, Object>> banners = new ArrayList<>();
        if (key == null) for (Store.Banner b : s.banners) banners.add(bannerView(b));
        List<Map<String, Object>> acts = new ArrayList<>();
        for (Activity a : s.activities.values()) if (key == null || a.name.contains(key)) acts.add(activityView(a));
        List<Map<String, Object>> used = new ArrayList<>(), chosen = new ArrayList<>();
        List<Store.MarketItem> items = new ArrayList<>(s.market.values());
        for (int i = items.size() - 1; i >= 0; i--) {
            Store.MarketItem m = items.get(i);
            if (!MarketApi.forSale(m) || (key != null && !m.name.contains(key))) continue;
            (m.type == 0 ? used : chosen).add(MarketApi.view(s, m, viewer));
        }
        return obj("banner", banners, "flashSale", MallApi.flashView(s, MallApi.currentSlot(s), key),
                "activeInfo", acts, "secondHandMarket", used.subList(0, Math.min(6, used.size())),
                "carefullyMarket", chosen.subList(0, Math.min(6, chosen.size())));
    }

    // ---- activities ----

    private int enrolled(Activity a) {
        int n = 0;
        for (Store.Enrol e : s.enrols) if (e.activityId == a.id && e.paid) n += e.count;
        return n;
    }

    private Map<String, Object> activityView(Activity a) {
        return obj("activeId", a.id, "activeName", a.name, "activeImageURL", a.image, "activityResume", a.resume,
                "activityDetail", a.detail, "activityAddr", a.addr, "activityScore", a.score,
                "activityManager", a.manager, "activityManagerContact", a.contact, "activityPrice", yuan(a.price),
                "activityStarDate", a.start, "activityEndDate", a.end, "activityNotes", a.notes,
                "activityEnrollment", String.valueOf(enrolled(a)), "actCommentNum", s.commentsOf("active", a.id).size());
    }

    private Activity find(int id) {
        Activity a = s.activities.get(id);
        if (a == null) throw new ApiError("活动不存在");
        return a;
    }

    /** Groups by the seed's group number: 0 the recommended pager, 1 the grid, 2 the offline list. */
    private Object activities(Req r) {
        r.user();
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int g = 0; g < 3; g++) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Activity a : s.activities.values()) if (a.group == g) list.add(activityView(a));
            groups.add(obj("activeType", String.valueOf(g), "activeList", list));
        }
        return obj("activeType", groups);
    }

    private Object activity(Req r) {
        User u = r.user();
        Activity a = find(r.varInt("activeId"));
        Map<String, Object> v = activityView(a);
        List<Map<String, Object>> comments = new ArrayList<>(), others = new ArrayList<>();
        for (Store.Comment c : s.commentsOf("active", a.id)) comments.add(s.commentView(c, u));
        for (Activity o : s.activities.values()) if (o.id != a.id && others.size() < 4) others.add(activityView(o));
        boolean mine = s.enrols.stream().anyMatch(e -> e.activityId == a.id && e.userId == u.id && e.paid);
        v.put("commentList", comments);
        v.put("newActives", others);
        v.put("enrollmentStatus", mine ? "1" : "0");
        return v;
    }

    private Object commentActivity(Req r) {
        User u = r.user();
        String content = r.need("commentContent", "评论内容");
        Activity a = find(r.integer("dataId", "活动"));
        return new BackendServer.Reply(s.commentView(s.addComment("active", a.id, 0, u, content), u), "评论成功");
    }

    /** Fee = price × number of people; balance pays at once, WeChat/Alipay leave the enrolment unpaid. */
    private Object enrol(Req r) {
        User u = r.user();
        Activity a = find(r.integer("activityId", "活动"));
        if (s.enrols.stream().anyMatch(e -> e.activityId == a.id && e.userId == u.id && e.paid)) {
            throw new ApiError("你已报名该活动");
        }
        Store.Enrol e = new Store.Enrol();
        e.name = r.need("userName", "姓名");
        e.phone = r.need("phone", "手机号");
        if (!e.phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        e.count = r.integer("regNumber", "报名人数");
        if (e.count < 1 || e.count > 20) throw new ApiError("报名人数需在1到20之间");
        e.remark = r.str("remark", "");
        e.activityId = a.id;
        e.userId = u.id;
        e.amount = a.price * e.count;
        e.time = Store.now();
        Store.Payment p = s.pay(u, r.str("payType", ""), e.amount, "A" + System.currentTimeMillis() + s.next("enrol"), "活动报名");
        e.paid = p.paid();
        s.enrols.add(e);
        if (e.paid) s.notify(u.id, 0, 3, "活动", "你已成功报名「" + a.name + "」");
        return new BackendServer.Reply(p.info(), e.paid ? "报名成功" : "请完成支付");
    }

    private Object myActivities(Req r) {
        User u = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Activity a : s.activities.values()) {
            if (s.enrols.stream().anyMatch(e -> e.activityId == a.id && e.userId == u.id && e.paid)) out.add(activityView(a));
        }
        return out;
    }

    // ---- moments: msgType "1" text and pictures, "2" voice, "3" video ----

    private Map<String, Object> momentView(Moment m, User viewer) {
        User by = s.users.get(m.userId);
        return obj("messageId", m.id, "userId", m.userId, "userHeadPortrait", by.avatar, "userName", by.nickname,
                "schoolName", s.schoolName(by), "publishTime", m.time, "message", m.text, "msgType", m.type,
                "msgImage", Store.imageList(m.images), "referenceLink", m.link, "referenceLinkImage", m.linkImage,
                "referenceLinkLength", m.linkLength, "likeQuantity", m.likes.size(),
                "likeStatus", m.likes.contains(viewer.id) ? "1" : "0",
                "commentQuantity", s.commentsOf("moment", m.id).size());
    }

    private Moment moment(int id) {
        Moment m = s.moments.get(id);
        if (m == null || m.deleted) throw new ApiError("动态不存在或已删除");
        return m;
    }

    private List<Map<String, Object>> momentsOf(User viewer, Integer userId, String type, Integer schoolId) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Moment> all = new ArrayList<>(s.moments.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Moment m = all.get(i);
            if (m.deleted || (userId != null && m.userId != userId) || (type != null && !m.type.equals(type))) continue;
            if (schoolId != null && s.users.get(m.userId).schoolId != schoolId) continue;
            out.add(momentView(m, viewer));
        }
        return out;
    }

    /** schoolId -1 = all schools; msgType "0" = all kinds; newest first, ten per page. */
    private Object feed(Req r) {
        User u = r.user();
        int school = r.integer("schoolId", "学校", -1);
        int page = Math.max(1, r.integer("page", "页码", 1));
        String type = r.str("msgType", "0");
        if (!type.matches("[0-3]")) throw new ApiError("动态类型不正确");
        List<Map<String, Object>> all = momentsOf(u, null, type.equals("0") ? null : type, school == -1 ? null : school);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return obj("pagebar", obj("limit", PAGE_SIZE, "page", page, "total", all.size()),
                "list", all.subList(from, Math.min(all.size(), page * PAGE_SIZE)));
    }

    private Object moment(Req r) {
        User u = r.user();
        Moment m = moment(r.varInt("messageId"));
        Map<String, Object> v = momentView(m, u);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Store.Comment c : s.commentsOf("moment", m.id)) comments.add(s.commentView(c, u));
        v.put("comments", comments);
        return v;
    }

    private Object myMoments(Req r) {
        User u = r.user();
        String type = r.need("msgType", "动态类型");
        if (!type.matches("[1-3]")) throw new ApiError("动态类型不正确");
        return momentsOf(u, u.id, type, null);
    }

    /** Someone's page; every visit by another user counts once toward the visitor number. */
    private Object profile(Req r) {
        User u = r.user();
        User who = s.users.get(r.varInt("userId"));
        if (who == null) throw new ApiError("用户不存在");
        if (who.id != u.id) who.visitors++;
        int likes = 0;
        for (Moment m : s.moments.values()) if (m.userId == who.id && !m.deleted) likes += m.likes.size();
        return obj("userId", who.id, "userHeadPortrait", who.avatar, "userName", who.nickname,
                "schoolName", s.schoolName(who), "sex", who.sex, "visitorNum", who.visitors, "likeQuantity", likes,
                "momentList", momentsOf(u, who.id, null, null));
    }

    /**
     * Files arrive as parts named "files". Type 1: text and/or pictures. Type 2: one audio file
     * plus its length in seconds. Type 3: the video first and, when more than one file comes, the
     * last one is its cover picture.
     */
    private Object publish(Req r) {
        User u = r.user();
        String type = r.need("msgType", "动态类型");
        String text = r.str("message", "");
        int length = r.integer("referenceLinkLength", "时长", 0);
        List<Req.Upload> files = new ArrayList<>();
        for (Req.Upload f : r.files) if (f.bytes().length > 0) files.add(f);
        Moment m = new Moment();
        switch (type) {
            case "1" -> {
                if (text.isEmpty() && files.isEmpty()) throw new ApiError("请输入内容或选择图片");
                if (files.size() > 9) throw new ApiError("最多上传9张图片");
                for (Req.Upload f : files) m.images.add(s.saveFile(f.fileName(), f.bytes()));
            }
            case "2" -> {
                if (files.size() != 1) throw new ApiError("请先录制语音");
                if (length <= 0) throw new ApiError("语音时长不正确");
                m.link = s.saveFile(files.get(0).fileName(), files.get(0).bytes());
                m.linkLength = length;
            }
            case "3" -> {
                if (files.isEmpty()) throw new ApiError("请选择视频");
                m.link = s.saveFile(files.get(0).fileName(), files.get(0).bytes());
                if (files.size() > 1) {
                    Req.Upload cover = files.get(files.size() - 1);
                    m.linkImage = s.saveFile(cover.fileName(), cover.bytes());
                }
            }
            default -> throw new ApiError("动态类型不正确");
        }
        m.id = s.next("moment");
        m.userId = u.id;
        m.type = type;
        m.text = text;
        m.time = Store.now();
        s.moments.put(m.id, m);
        return new BackendServer.Reply(obj("messageId", m.id), "发布成功");
    }

    private Object like(Req r, boolean on) {
        User u = r.user();
        Moment m = moment(r.varInt("messageId"));
        if (on) {
            if (!m.likes.add(u.id)) throw new ApiError("已经赞过了");
            s.notify(m.userId, u.id, 2, "校园圈", "赞了你的动态");
        } else if (!m.likes.remove(u.id)) {
            throw new ApiError("还没有点赞");
        }
        return new BackendServer.Reply(obj("likeQuantity", m.likes.size(), "likeStatus", on ? "1" : "0"),
                on ? "点赞成功" : "已取消点赞");
    }

    /** A comment on a moment; the author (toUserId, which the app sets to the author) gets a reply message. */
    private Object commentMoment(Req r) {
        User u = r.user();
        String content = r.need("commentContent", "评论内容");
        Moment m = moment(r.integer("dataId", "动态"));
        int to = r.integer("toUserId", "回复对象", m.userId);
        if (!s.users.containsKey(to)) throw new ApiError("回复的用户不存在");
        Store.Comment c = s.addComment("moment", m.id, 0, u, content);
        s.notify(to, u.id, 1, "校园圈", content);
        if (to != m.userId) s.notify(m.userId, u.id, 1, "校园圈", content);
        return new BackendServer.Reply(s.commentView(c, u), "评论成功");
    }

    private Object deleteMoment(Req r) {
        User u = r.user();
        Moment m = moment(r.varInt("messageId"));
        if (m.userId != u.id) throw new ApiError("只能删除自己的动态");
        m.deleted = true;
        return new BackendServer.Reply(null, "删除成功");
    }

    private Object report(Req r) {
        User u = r.user();
        String content = r.need("content", "举报内容");
        Moment m = moment(r.integer("messageId", "动态"));
        if (m.userId == u.id) throw new ApiError("不能举报自己的动态");
        s.complaints.add(new String[]{String.valueOf(u.id), String.valueOf(m.id), content, Store.now()});
        s.notify(u.id, 0, 3, "校园圈", "你的举报已收到，我们会尽快核实处理");
        return new BackendServer.Reply(null, "举报成功，感谢你的反馈");
    }
}
