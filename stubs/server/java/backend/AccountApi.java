// Stand-in of the SuPei app's backend, written for tests and local runs: accounts (SMS codes,
// register, login, password, phone, profile), schools, feedback, user center, album, wallet and
// the message center.
package backend;

import backend.Store.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Store.obj;

final class AccountApi {
    private static final String PHONE = "1\\d{10}";
    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    void routes(BackendServer srv) {
        srv.route("POST", "/v1/sendSms", this::sendSms);
        srv.route("POST", "/v1/register", this::register);
        srv.route("POST", "/v1/login", this::login);
        srv.route("POST", "/v1/restPassword", this::resetPassword);
        srv.route("POST", "/v1/loginout", this::logout);
        srv.route("POST", "/v1/up/phone", this::changePhone);
        srv.route("POST", "/v1/up/user", this::editProfile);
        srv.route("GET", "/v1/school", this::schools);
        srv.route("POST", "/v1/feedback", this::feedback);
        srv.route("GET", "/v1/center", this::center);
        srv.route("GET", "/v1/photo/get", this::pictures);
        srv.route("POST", "/v1/photo/up", this::uploadPictures);
        srv.route("GET", "/v1/center/wallet", this::wallet);
        srv.route("POST", "/v1/acc/recharge", this::recharge);
        srv.route("POST", "/v1/acc/cashout/query", this::cashout);
        srv.route("GET", "/v1/acc", this::statement);
        srv.route("GET", "/v1/msg", this::messageHome);
        srv.route("GET", "/v1/msg/query", this::messages);
    }

    // ---- SMS codes: six digits, valid for five minutes, used up by the call that checks them ----

    private Object sendSms(Req r) {
        String phone = phone(r, "phoneNum");
        String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        s.sms.put(phone, new Store.Sms(code, LocalDateTime.now().plusMinutes(5), false));
        // The code is only printed to this process's standard output and no text message goes to
        // the phone, unlike the real backend, whose sendSms delivers it by SMS; tests read it back
        // through BackendServer.smsCode.
        System.out.println("SMS code for " + phone + ": " + code);
        return new BackendServer.Reply(null, "验证码已发送");
    }

    private void useCode(String phone, String code) {
        Store.Sms sms = s.sms.get(phone);
        if (sms == null || sms.used() || !sms.code().equals(code) || sms.expires().isBefore(LocalDateTime.now())) {
            throw new ApiError("验证码错误或已过期");
        }
        s.sms.put(phone, new Store.Sms(sms.code(), sms.expires(), true));
    }

    private static String phone(Req r, String name) {
        String phone = r.need(name, "手机号");
        if (!phone.matches(PHONE)) throw new ApiError("请输入正确的手机号");
        return phone;
    }

    private User byPhone(String phone) {
        for (User u : s.users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private void dropTokens(User u) {
        s.tokens.values().removeIf(id -> id == u.id);
    }

    // ---- account ----

    private Object register(Req r) {
        String phone = phone(r, "phoneNum");
        if (byPhone(phone) != null) throw new ApiError("该手机号已注册");
        String nickname = r.need("userNickname", "昵称");
        String password = r.need("userPwd", "密码");
        String sex = r.str("sex", "1");
        if (!sex.equals("1") && !sex.equals("2")) throw new ApiError("性别不正确");
        int schoolId = r.integer("schoolId", "学校");
        if (!s.schools.containsKey(schoolId)) throw new ApiError("请选择学校");
        useCode(phone, r.str("verificationCode"));
        User u = new User();
        u.id = s.next("user");
        u.phone = phone;
        u.pwdHash = Store.hash(password);
        u.nickname = nickname;
        u.sex = sex;
        u.schoolId = schoolId;
        u.major = r.str("schoolMajor", "");
        u.admissionTime = r.str("admissionTime", "");
        u.birthday = "";
        s.users.put(u.id, u);
        s.notify(u.id, 0, 3, "系统通知", "欢迎加入速配，" + nickname + "！");
        return new BackendServer.Reply(null, "注册成功");
    }

    private Object login(Req r) {
        String phone = r.need("phoneNum", "手机号");
        String password = r.need("userPwd", "密码");
        User u = byPhone(phone);
        if (u == null || !u.pwdHash.equals(Store.hash(password))) throw new ApiError("登录失败，用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.id);
        return new BackendServer.Reply(obj("userId", String.valueOf(u.id), "token", token, "phoneNum", u.phone,
                "userInfo", s.userInfo(u)), "登录成功");
    }

    private Object resetPassword(Req r) {
        String phone = phone(r, "phoneNum");
        User u = byPhone(phone);
        if (u == null) throw new ApiError("该手机号未注册");
        String password = r.need("userPwd", "新密码");
        useCode(phone, r.str("verificationCode"));
        u.pwdHash = Store.hash(password);
        dropTokens(u);
        return new BackendServer.Reply(null, "密码已重置，请重新登录");
    }

    private Object logout(Req r) {
        r.user();
        s.tokens.remove(r.token());
        return new BackendServer.Reply(null, "已退出登录");
    }

    /** "origPhone" is the caller's current number, "newPhone" the one the SMS code went to. */
    private Object changePhone(Req r) {
        User u = r.user();
        String next = phone(r, "newPhone");
        if (!phone(r, "origPhone").equals(u.phone)) throw new ApiError("原手机号不正确");
        if (next.equals(u.phone)) throw new ApiError("新手机号与原手机号相同");
        if (byPhone(next) != null) throw new ApiError("该手机号已被其他账号使用");
        useCode(next, r.str("verificationCode"));
        u.phone = next;
        dropTokens(u);
        return new BackendServer.Reply(null, "手机号已更换，请重新登录");
    }

    private Object editProfile(Req r) {
        User u = r.user();
        String name = r.str("name");
        String birthday = r.str("birthday");
        if (birthday != null && !birthday.isEmpty()) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw new ApiError("生日不能晚于今天");
            } catch (DateTimeParseException e) {
                throw new ApiError("生日格式应为 yyyy-MM-dd");
            }
            u.birthday = birthday;
        }
        if (name != null && !name.isEmpty()) {
            if (name.length() > 20) throw new ApiError("昵称不能超过20个字");
            u.nickname = name;
        }
        for (Req.Upload f : r.files) {
            if (f.bytes().length > 0) u.avatar = s.saveFile(f.fileName(), f.bytes());
        }
        return new BackendServer.Reply(s.userInfo(u), "保存成功");
    }

    private Object schools(Req r) {
        String key = r.str("name", "").toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.School sc : s.schools.values()) {
            if (sc.name().toLowerCase().contains(key)) out.add(obj("schoolId", String.valueOf(sc.id()), "schoolName", sc.name()));
        }
        return out;
    }

    private Object feedback(Req r) {
        User u = r.user();
        String content = r.need("content", "反馈内容");
        s.feedback.add(new String[]{String.valueOf(u.id), content, Store.now()});
        return new BackendServer.Reply(null, "感谢您的反馈，我们会尽快处理");
    }

    private Object center(Req r) {
        User u = r.user();
        int active = 0, mall = 0, market = 0, pt = 0;
        for (Store.Enrol e : s.enrols) if (e.userId == u.id && e.paid) active++;
        for (Store.MallOrder o : s.orders.values()) if (o.userId == u.id && !o.status.equals("07")) mall++;
        for (Store.Trade t : s.trades.values()) {
            if ((t.buyerId == u.id || t.sellerId == u.id) && !t.hiddenFor.contains(u.id)) market++;
        }
        for (Store.Task t : s.tasks.values()) {
            if (!t.deleted && (t.userId == u.id || (t.order != null && t.order.receiverId == u.id))) pt++;
        }
        return obj("activeNum", active, "mallOrderNum", mall, "marketTxnNum", market, "ptTaskNum", pt,
                "userInfo", s.userInfo(u));
    }

    // ---- album ----

    private Object pictures(Req r) {
        r.user();
        User owner = s.users.get(r.integer("id", "用户"));
        if (owner == null) throw new ApiError("用户不存在");
        List<String> newestFirst = new ArrayList<>(owner.pictures);
        java.util.Collections.reverse(newestFirst);
        return Store.imageList(newestFirst);
    }

    private Object uploadPictures(Req r) {
        User u = r.user();
        if (r.files.isEmpty()) throw new ApiError("请选择要上传的图片");
        for (Req.Upload f : r.files) {
            if (f.bytes().length == 0) throw new ApiError("图片内容为空");
            u.pictures.add(s.saveFile(f.fileName(), f.bytes()));
        }
        return new BackendServer.Reply(null, "上传成功");
    }

    // ---- wallet ----

    private Object wallet(Req r) {
        User u = r.user();
        return obj("userBalance", Store.yuan(u.balance), "rechargeAmount", Store.yuan(u.recharged),
                "incomeAmount", Store.yuan(u.income));
    }

    /** Recharge only goes through WeChat or Alipay, so the balance changes once that payment completes, which never happens here. */
    private Object recharge(Req r) {
        User u = r.user();
        int amount = r.integer("amount", "充值金额");
        if (amount <= 0 || amount > 10000) throw new ApiError("充值金额需在1到10000元之间");
        String payType = r.str("payType", "");
        if (!payType.equals("01") && !payType.equals("02")) throw new ApiError("请选择微信或支付宝充值");
        String no = "R" + System.currentTimeMillis() + s.next("recharge");
        return new BackendServer.Reply(s.pay(u, payType, amount * 100L, no, "余额充值").info(), "请完成支付");
    }

    /** A cash-out is paid through WeChat or Alipay, which aren't rebuilt here: the application is recorded and the balance stays. */
    private Object cashout(Req r) {
        User u = r.user();
        u.cashouts.add(Store.now());
        return new BackendServer.Reply(null, "提现申请已提交，请等待审核");
    }

    private Object statement(Req r) {
        User u = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = u.txns.size() - 1; i >= 0; i--) {
            Store.Txn t = u.txns.get(i);
            out.add(obj("orderType", t.label(), "txnType", t.type(), "txnAmt", Store.yuan(t.amount()),
                    "txnTime", t.time(), "userBalance", Store.yuan(t.balanceAfter())));
        }
        return out;
    }

    // ---- messages: 1 replies, 2 likes, 3 system ----

    private Object messageHome(Req r) {
        User u = r.user();
        boolean[] unread = new boolean[4];
        for (Store.Message m : s.messages) if (m.toUserId == u.id && !m.read) unread[m.type] = true;
        List<Map<String, Object>> recommend = new ArrayList<>();
        for (Store.Banner b : s.banners) recommend.add(obj("title", b.title(), "imageUrl", b.image(), "hrefURL", b.href()));
        List<Map<String, Object>> acts = new ArrayList<>();
        for (Store.Activity a : s.activities.values()) {
            acts.add(obj("activeId", a.id, "activeImageURL", a.image, "activityResume", a.resume,
                    "activityAddr", a.addr, "activityScore", a.score, "activityDetail", a.detail,
                    "activityManager", a.manager, "activityManagerContact", a.contact, "activityNotes", a.notes));
        }
        return obj("newCommentMsgFlag", unread[1] ? "1" : "0", "newLikeMsgFlag", unread[2] ? "1" : "0",
                "newSysMsgFlag", unread[3] ? "1" : "0", "recommendAct", recommend, "activeList", acts);
    }

    /** Lists the caller's messages of one type, newest first, and marks them read. */
    private Object messages(Req r) {
        User u = r.user();
        int type = r.integer("msgType", "消息类型");
        if (type < 1 || type > 3) throw new ApiError("消息类型不正确");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            Store.Message m = s.messages.get(i);
            if (m.toUserId != u.id || m.type != type) continue;
            User from = s.users.get(m.fromUserId);
            Object who = from == null ? null : obj("userHeadPortrait", from.avatar, "userNickname", from.nickname,
                    "schoolName", s.schoolName(from));
            out.add(obj("userInfo", who, "msgScene", m.scene, "msgContent", m.content, "msgTime", m.time));
            m.read = true;
        }
        return out;
    }
}
