/*
 * String keys naming app events. Interface fields are implicitly public static final, so any class
 * can share the same key by reference.
 */
package com.lorredor.supei.model.event;

public interface IEventConstants {
    /**
     * 支付成功事件
     */
    String EVENT_PAY_SUCCEED_WX = "event_pay_succeed_wx";

    String EVENT_ADD_ADDRESS_SUCCEED = "event_add_address_succeed";

    String EVENT_PT_ADD_SUCCEED = "event_pt_add_succeed";

    String EVENT_PT_SUBMIT_SUCCEED = "event_pt_submit_succeed";

    String EVENT_AREA = "event_area";

    String EVENT_ENTER_SUCCEED = "event_enter_succeed";
}
