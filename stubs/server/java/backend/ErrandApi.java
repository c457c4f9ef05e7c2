// Stand-in of the SuPei app's backend, written for tests and local runs: errands ("pt": post
// with reward payment, browse, grab, finish, cancel, delete, my lists).
package backend;

import backend.Store.Task;
import backend.Store.TaskOrder;
import backend.Store.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.obj;
import static backend.Store.yuan;

/**
 * An errand is listed once its reward is paid (balance at once; WeChat/Alipay never complete here)
 * and until someone grabs it. Grabbing opens an order "01" (in progress); the publisher finishing it
 * makes it "02" (done) and pays the reward to the runner; cancelling it (either side) makes it "03"
 * (not done) and gives the reward back to the publisher.
 */
final class ErrandApi {
    private static final int PAGE_SIZE = 10;
    private final Store s;

    ErrandApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer srv) {
        srv.route("GET", "/v1/pt/query", this::query);
        srv.route("GET", "/v1/pt/get/{taskId}", this::get);
        srv.route("GET", "/v1/center/pt/my", this::mine);
        srv.route("GET", "/v1/center/pt/{taskId}", this::getMine);
        srv.route("POST", "/v1/pt/add", this::add);
        srv.route("POST", "/v1/pt/submit", this::grab);
        srv.route("POST", "/v1/center/pt/del/{taskId}", this::delete);
        srv.route("POST", "/v1/center/pt/order/cancel/{orderId}", this::cancel);
        srv.route("POST", "/v1/center/finish/{orderId}", this::finish);
    }

    private static boolean open(Task t) {
        return t.paid && !t.deleted && t.order == null;
    }

    private Map<String, Object> taskView(Task t) {
        User u = s.users.get(t.userId);
        return obj("taskId", t.id, "userId", t.userId, "userNickname", u.nickname, "userHeadPortrait", u.avatar,
                "schoolName", s.schoolName(u), "taskReleaseTime", t.time, "taskName", t.name, "taskType", t.type,
                "taskAmt", Store.num(t.amount), "taskBeginTime", t.begin, "taskEndTime", t.end, "taskDetail", t.detail,
                "remark", t.remark, "payType", t.payType, "paid", t.paid ? "1" : "0", "views", t.views);
    }

    private Map<String, Object> orderView(Task t, User viewer) {
        TaskOrder o = t.order;
        if (o == null) return null;
        User runner = s.users.get(o.receiverId), owner = s.users.get(t.userId);
        boolean isOwner = viewer.id == t.userId;
        boolean running = o.stat.equals("01");
        return obj("orderId", o.id, "taskId", t.id, "orderStat", o.stat, "orderBeginTime", o.begin,
                "orderAmt", Store.num(t.amount), "receiveUserId", runner.id, "receiveUserNickName", runner.nickname,
                "receiveSchoolName", s.schoolName(runner), "receiveUserHeadPortrait", runner.avatar,
                "orderUserPhoneNum", runner.phone, "taskUserId", owner.id, "taskUserNickName", owner.nickname,
                "taskUserPhoneNum", owner.phone, "orderPayType", t.payType, "identity", isOwner ? "1" : "2",
                "identityPhoneNum", isOwner ? runner.phone : owner.phone, "isAllowCancel", running ? "1" : "0",
                "isAllowFinish", running && isOwner ? "1" : "0", "taskReleaseTime", t.time);
    }

    private Map<String, Object> detailView(Task t, User viewer) {
        List<Map<String, Object>> catchers = new ArrayList<>();
        if (t.order != null) {
            User runner = s.users.get(t.order.receiverId);
            catchers.add(obj("catchTime", t.order.begin, "userHeadPortrait", runner.avatar, "userName", runner.nickname));
        }
        return obj("shareTaskListVO", taskView(t), "order", orderView(t, viewer), "catchUsers", catchers);
    }

    private Task task(int id) {
        Task t = s.tasks.get(id);
        if (t == null || t.deleted) throw new ApiError("任务不存在或已删除");
        return t;
    }

    private Task byOrder(long orderId) {
        for (Task t : s.tasks.values()) if (t.order != null && t.order.id == orderId) return t;
        throw new ApiError("任务订单不存在");
    }

    // ---- browsing ----

    /** sortType 1 newest, 2 most viewed, 3 reward low to high, 4 reward high to low; taskType "00" = all. */
    private Object query(Req r) {
        r.user();
        int page = Math.max(1, r.integer("page", "页码", 1));
        int sort = r.integer("sortType", "排序方式", 1);
        String type = r.str("taskType", "00");
        List<Task> found = new ArrayList<>();
        for (Task t : s.tasks.values()) if (open(t) && (type.equals("00") || t.type.equals(type))) found.add(t);
        Comparator<Task> newest = Comparator.comparingInt((Task t) -> t.id).reversed();
        switch (sort) {
            case 1 -> found.sort(newest);
            case 2 -> found.sort(Comparator.comparingInt((Task t) -> t.views).reversed().thenComparing(newest));
            case 3 -> found.sort(Comparator.comparingLong((Task t) -> t.amount).thenComparing(newest));
            case 4 -> found.sort(Comparator.comparingLong((Task t) -> t.amount).reversed().thenComparing(newest));
            default -> throw new ApiError("排序方式不正确");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) list.add(taskView(found.get(i)));
        return obj("pagebar", obj("limit", PAGE_SIZE, "page", page, "total", found.size()), "list", list);
    }

    /** Public view of an errand; each look by someone else counts as a view. */
    private Object get(Req r) {
        User u = r.user();
        Task t = task(r.varInt("taskId"));
        boolean involved = t.userId == u.id || (t.order != null && t.order.receiverId == u.id);
        if (!open(t) && !involved) throw new ApiError("任务已被接单或已结束");
        if (t.userId != u.id) t.views++;
        return detailView(t, u);
    }

    /** The publisher's or the runner's view, with the order block. */
    private Object getMine(Req r) {
        User u = r.user();
        Task t = task(r.varInt("taskId"));
        if (t.userId != u.id && (t.order == null || t.order.receiverId != u.id)) throw new ApiError("只能查看与自己相关的任务");
        return detailView(t, u);
    }

    /**
     * identityType "1" published by me, "2" taken by me; orderType "01" all of them (for published:
     * still waiting for a runner), "02" in progress, "04" ended (done or cancelled).
     */
    private Object mine(Req r) {
        User u = r.user();
        String identity = r.str("identityType", "1");
        String type = r.str("orderType", "01");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Task> all = new ArrayList<>(s.tasks.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Task t = all.get(i);
            if (t.deleted) continue;
            boolean mineTask = identity.equals("1") ? t.userId == u.id : t.order != null && t.order.receiverId == u.id;
            if (!mineTask) continue;
            String stat = t.order == null ? null : t.order.stat;
            boolean keep = switch (type) {
                case "01" -> identity.equals("2") || stat == null;
                case "02" -> "01".equals(stat);
                case "04" -> "02".equals(stat) || "03".equals(stat);
                default -> throw new ApiError("任务状态不正确");
            };
            if (keep) out.add(taskView(t));
        }
        return out;
    }

    // ---- publishing ----

    private static LocalDateTime time(Req r, String name, String label) {
        try {
            return LocalDateTime.parse(r.need(name, label), Store.TIME);
        } catch (DateTimeParseException e) {
            throw new ApiError(label + "格式应为 yyyy-MM-dd HH:mm:ss");
        }
    }

    private Object add(Req r) {
        User u = r.user();
        Task t = new Task();
        t.detail = r.need("taskDetail", "任务详情");
        t.name = r.str("taskName", t.detail);
        t.type = r.need("taskType", "任务类型");
        if (!t.type.matches("0[1-4]")) throw new ApiError("任务类型不正确");
        t.amount = r.money("taskAmt", "赏金");
        LocalDateTime begin = time(r, "taskBeginTime", "开始时间"), end = time(r, "taskEndTime", "截止时间");
        if (!end.isAfter(begin)) throw new ApiError("截止时间需晚于开始时间");
        t.begin = begin.format(Store.TIME);
        t.end = end.format(Store.TIME);
        t.remark = r.str("remark", "");
        t.payType = r.str("payType", "");
        t.id = s.next("task");
        t.userId = u.id;
        t.time = Store.now();
        Store.Payment p = s.pay(u, t.payType, t.amount, "PT" + t.id, "跑腿赏金");
        t.paid = p.paid();
        s.tasks.put(t.id, t);
        return new BackendServer.Reply(p.info(), p.paid() ? "发布成功" : "请完成支付");
    }

    private Object grab(Req r) {
        User u = r.user();
        Task t = task(r.integer("taskId", "任务"));
        if (t.userId == u.id) throw new ApiError("不能接自己发布的任务");
        if (!t.paid) throw new ApiError("任务赏金尚未支付");
        if (t.order != null) throw new ApiError("任务已被其他人接走");
        TaskOrder o = new TaskOrder();
        o.id = 10000L + s.next("taskOrder");
        o.receiverId = u.id;
        o.begin = Store.now();
        o.stat = "01";
        t.order = o;
        s.notify(t.userId, u.id, 3, "跑腿", "你的任务「" + t.name + "」已被 " + u.nickname + " 接单");
        return new BackendServer.Reply(obj("orderId", o.id), "接单成功");
    }

    private long orderId(Req r) {
        try {
            return Long.parseLong(r.vars.get("orderId"));
        } catch (NumberFormatException e) {
            throw new ApiError("订单编号格式不正确");
        }
    }

    private Object finish(Req r) {
        User u = r.user();
        Task t = byOrder(orderId(r));
        if (t.userId != u.id) throw new ApiError("只有发布人可以确认完成");
        if (!t.order.stat.equals("01")) throw new ApiError("任务不在进行中");
        t.order.stat = "02";
        t.settled = true;
        s.earn(s.users.get(t.order.receiverId), t.amount, "跑腿收入");
        s.notify(t.order.receiverId, u.id, 3, "跑腿", "任务「" + t.name + "」已完成，赏金 " + yuan(t.amount) + " 元已到账");
        return new BackendServer.Reply(null, "任务已完成");
    }

    private Object cancel(Req r) {
        User u = r.user();
        Task t = byOrder(orderId(r));
        if (t.userId != u.id && t.order.receiverId != u.id) throw new ApiError("只能取消与自己相关的任务");
        if (!t.order.stat.equals("01")) throw new ApiError("任务不在进行中");
        t.order.stat = "03";
        refund(t);
        int other = u.id == t.userId ? t.order.receiverId : t.userId;
        s.notify(other, u.id, 3, "跑腿", "任务「" + t.name + "」已被取消");
        return new BackendServer.Reply(null, "任务已取消");
    }

    /** Gives a paid, unsettled reward back to the publisher. */
    private void refund(Task t) {
        if (t.paid && !t.settled) {
            t.settled = true;
            s.credit(s.users.get(t.userId), t.amount, "跑腿退款");
        }
    }

    private Object delete(Req r) {
        User u = r.user();
        Task t = task(r.varInt("taskId"));
        if (t.userId != u.id) throw new ApiError("只能删除自己发布的任务");
        if (t.order != null && t.order.stat.equals("01")) throw new ApiError("任务进行中，不能删除");
        refund(t);
        t.deleted = true;
        return new BackendServer.Reply(null, "删除成功");
    }
}
