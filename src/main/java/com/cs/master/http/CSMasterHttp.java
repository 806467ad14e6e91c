package com.cs.master.http;

/**
 * The master server's URLs.
 */
public class CSMasterHttp {
    private static final String HOST = "https://master.example";

    /**
     * The H5 cashier; the order's query parameters follow.
     */
    public static final String URL_OFFICIAL = HOST + "/pay/h5pay.php?";
    public static final String URL_LOGIN = HOST + "/api/user/login.php";
    public static final String URL_GIFT_CODE = HOST + "/api/gift/code.php";
    public static final String URL_ONLINE_TIME = HOST + "/api/user/online_time.php";
}
