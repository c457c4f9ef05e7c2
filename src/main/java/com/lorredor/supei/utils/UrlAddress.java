package com.lorredor.supei.utils;

public class UrlAddress {

    private static final boolean isDebugEnviroment = false;

    public static String FILE_SERVER_URL = isDebugEnviroment ? "http://192.168.0.108:8080" : server("http://203.0.113.10:8080");

    private static String SERVICE_SERVER_URL = isDebugEnviroment ? "http://192.168.0.108:8080" : server("http://203.0.113.10:8080");

    /**
     * The backend's address, without a trailing slash: the system property supei.server when set
     * (a run on this machine points it at the local server), else the given address.
     */
    public static String server(String defaultAddress) {
        return System.getProperty("supei.server", defaultAddress);
    }

    public static String UPLOAD_FILE_URL = FILE_SERVER_URL + "/v1/file/upload";

    public static final String LOGIN_URL = SERVICE_SERVER_URL + "/v1/login";

    public static final String RESET_PASSWORD_URL = SERVICE_SERVER_URL + "/v1/restPassword";

    public static final String REGISTER_URL = SERVICE_SERVER_URL + "/v1/register";

    public static final String CHECK_CODE_URL = SERVICE_SERVER_URL + "/v1/sendSms";

    public static final String MALL_HOME_URL = SERVICE_SERVER_URL + "/v1/mall/";

    public static final String DELIVERY_LIST_URL = SERVICE_SERVER_URL + "/v1/pt/query";


}
