/*
 * Creates server-side data for tests through the app's own API with the signed-in account's token.
 * Every helper builds a form or path arguments, sends them through call, which blocks for the
 * first response, and most check it with ok. Ids come back either in typed beans or as numbers in
 * generic maps, which are rounded to integers. All helpers act as whichever account is signed in
 * when they run, so tests sign in or switch accounts before calling them.
 */
package com.lorredor.supei.center;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.OrderBean;
import com.lorredor.supei.model.bean.OrderSuccessBean;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.user.UserManager;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Gives the signed-in account things on the stand-in server through the app's own API calls, as
 * the screens of other jobs do (all paid from the wallet, payType "03").
 */
final class Deals {

    /**
     * Fixed image bytes, decoded once and sent as the "files" part of every upload.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * Year-month-day and 24-hour time in seconds, the form the errand start and end times are sent
     * in.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Deals() {
    }

    /**
     * Read anew on each call, so after a login switch requests go out as the new account.
     */
    static String token() {
        return UserManager.getInstance(AppDriver.app()).getToken();
    }

    private static ISuPeiApi api() {
        return ApiFactory.getInstance().getSuPeiApi();
    }

    /**
     * The request runs on an io thread while the test thread waits for its first item; an error
     * from the request is rethrown here.
     */
    private static <T> T call(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).blockingFirst();
    }

    /**
     * Turns a failed server answer into an IllegalStateException carrying the server's message, so
     * a helper never returns a rejected result.
     */
    private static <T extends BaseInfo<?>> T ok(T info) {
        if (!info.succeed()) {
            throw new IllegalStateException(info.message);
        }
        return info;
    }

    private static List<MultipartBody.Part> picture() {
        return Collections.singletonList(MultipartBody.Part.createFormData("files", "p.png",
                RequestBody.create(MediaType.parse("image/*"), PNG)));
    }

    /** Publishes an errand with a reward of YUAN; returns its task id. */
    static int errand(String name, double yuan) {
        Map<String, Object> map = new HashMap<>();
        map.put("payType", "03");
        map.put("taskAmt", yuan);
        map.put("taskBeginTime", LocalDateTime.now().format(TIME));
        map.put("taskEndTime", LocalDateTime.now().plusHours(2).format(TIME));
        map.put("taskDetail", name);
        map.put("taskName", name);
        map.put("taskType", "01");
        BaseInfo<SubmitDataInfo> info = ok(call(api().ptAdd(token(), map)));
        // The task id is the order number with its first two characters dropped; "xx42" would give
        // 42, and a non-numeric rest throws NumberFormatException.
        return Integer.parseInt(info.data.orderNo.substring(2));
    }

    /** Takes the errand TASK_ID; returns the errand order's id. */
    static long takeErrand(int taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        BaseInfo<?> info = ok(call(api().ptSubmit(token(), map)));
        // Untyped JSON numbers arrive as Double, so the order id is rounded, e.g. 17.0 to 17.
        return Math.round((Double) ((Map<?, ?>) info.data).get("orderId"));
    }

    static void finishErrand(long orderId) {
        // Finishes the errand order with an empty order body, acting as the signed-in account.
        ok(call(api().finishTask(token(), orderId, new OrderBean())));
    }

    /** Enrols one person in activity ID. */
    static void enrol(int activityId, String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("payType", "03");
        map.put("phone", phone);
        map.put("regNumber", 1);
        map.put("remark", "");
        map.put("sex", 0);
        map.put("userName", "张三");
        ok(call(api().enterActive(token(), map)));
    }

    /** Puts an item on the market; returns its id. */
    static int sell(String name, String price) {
        // The item is listed with the given name and price string, description "说明" and one
        // picture.
        BaseInfo<?> info = ok(call(api().marketAdd(token(), 0, 1, name, price, "说明", "1", picture())));
        // As in takeErrand, the id comes back as a Double in an untyped map and is rounded to an
        // int.
        return (int) Math.round((Double) ((Map<?, ?>) info.data).get("id"));
    }

    /** Buys one of market item MARKET_ID; returns the trade's order id. */
    static String buy(int marketId) {
        Map<String, Object> map = new HashMap<>();
        map.put("marketId", marketId);
        map.put("payType", "03");
        map.put("txnNum", 1);
        return ok(call(api().submitMarketOrder(token(), map))).data.orderNo;
    }

    /** Orders one of mall goods GOODS_ID to a new address and pays it; returns the order number. */
    static String mallOrder(int goodsId) {
        Map<String, String> addr = new HashMap<>();
        addr.put("deliveryName", "张三");
        addr.put("telPhoneNum", "13912345678");
        addr.put("deliveryAddrInfo", "1号楼");
        addr.put("provinceId", "61");
        addr.put("cityId", "6101");
        addr.put("countyId", "610113");
        addr.put("isDefault", "1");
        // The address is saved through the V1 API first, because the order refers to it by id.
        BaseInfoV1<Object> saved = call(ApiFactory.getInstance().getSuPeiApiV1().mallAddrAdd(token(), addr));
        // Missing "id" data makes this line throw, so an address failure surfaces before the order
        // is placed.
        int addressId = (int) Math.round((Double) ((Map<?, ?>) saved.getData()).get("id"));
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("payType", "03");
        // For goodsId 3 this sends the JSON text [{"goodsId":3,"number":"1"}], one unit of that
        // goods.
        map.put("goodsInfo", "[{\"goodsId\":" + goodsId + ",\"number\":\"1\"}]");
        map.put("orderRemark", "");
        BaseInfo<OrderSuccessBean> order = ok(call(api().orderSubmit(token(), map)));
        String no = order.data.getOrderNo();
        BaseInfoV1<SubmitDataInfo> paid = call(api().payNow(token(), no, "03"));
        // Payment answers in the V1 form, so success is checked by code 0 here rather than through
        // ok.
        if (paid.getCode() != 0) {
            throw new IllegalStateException(paid.getMessage());
        }
        return no;
    }

    static void moment(String text) {
        // Publishes TEXT as a moment with one picture attached.
        ok(call(api().momentPublishMsg(token(), 1, text, 0, picture())));
    }

    static void photo() {
        ok(call(api().uploadPictureList(token(), picture())));
    }
}
