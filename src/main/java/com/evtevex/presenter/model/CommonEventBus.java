package com.evtevex.presenter.model;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts CommonEvents on the default EventBus; subscribers take them in @Subscribe methods.
 */
public class CommonEventBus {

    private CommonEventBus() {
    }

    /**
     * The parameter is written {@code CommonEvent<? extends Object>} rather than
     * {@code CommonEvent<?>} so that Kotlin can infer the type of {@code CommonEvent("name")}.
     */
    public static void post(CommonEvent<? extends Object> event) {
        EventBus.getDefault().post(event);
    }
}
