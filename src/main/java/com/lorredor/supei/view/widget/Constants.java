package com.lorredor.supei.view.widget;

/**
 * State of the SMS-code countdown shared between LoginPwdCodeTimerService and the screen that
 * shows the send button (ModifyPhoneActivity), so a reopened screen shows the running countdown.
 */
public class Constants {
    /**
     * "1" while no countdown runs (the send button may be enabled), "0" while one runs.
     */
    public static String loginPWDTag = "1";
    /**
     * Label of the send button while the countdown runs, e.g. "(45s)后重发".
     */
    public static String loginPWD = "";
}
