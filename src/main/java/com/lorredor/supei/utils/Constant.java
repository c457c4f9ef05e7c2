/*
 * Holds shared string keys, integer codes, intent action strings and directory fragments; nothing
 * here is computed. The request codes 0x11, 0x12 and 0x13 are distinct, so the results of camera,
 * gallery and crop requests can be told apart.
 */
package com.lorredor.supei.utils;

/**
 * Shared keys and codes. The paths here use com.lorredor.machine, so they are separate
 * directories from those in Config.
 */
public class Constant {

    public static final int RET_CODE_SUCCESS = 0;

    public static final String KEY_MSG = "message";
    public static final String KEY_DATA = "data";
    public static final String KEY_RET_CODE = "code";
    public static final String KEY_TYTPE = "type";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_LIST = "list";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    /**
     * 0x21 sits apart from the 0x11–0x13 request codes, so it cannot be confused with them.
     */
    public static final int CHANGE_NICK_NAME = 0x21;

    public static final String ACTION_LOCATION = "com.lorredor.machine";
    public static final String ACTION_WX_PAY = "com.lorredor.dragonbrother.wxpay";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String CAMERA_PATH = "/com.lorredor.machine/camera/";
    public static final String FILE_PATH = "/com.lorredor.machine/file/";
    public static final String DOC_PATH = "/com.lorredor.machine/doc/";
    public static final String UPDATE_PATH = "/com.lorredor.machine/update/";

    /**
     * 请求打开相机,使用相机,请求码
     */
    public static final int REQUEST_OPEN_CAMERA = 0x11;
    /**
     * 请求打开相册,请求码
     */
    public static final int REQUEST_OPEN_GALLERY = 0x12;
    /**
     * 请求裁剪图片
     */
    public static final int REQUEST_CODE_CUT_IMG = 0x13;


}
