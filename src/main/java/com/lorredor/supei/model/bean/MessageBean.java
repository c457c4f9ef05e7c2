package com.lorredor.supei.model.bean;

/**
 * Reply of the app status check: {"code": int, ...}; code 1 closes the app's main screen.
 */
public class MessageBean {
    private int code;

    public int getCode() {
        return code;
    }
}
