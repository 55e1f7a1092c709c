package com.calvevia.base;

import com.calvevia.R;
import com.calvevia.view.WApplication;

/**
 * Server addresses and endpoint paths. The API host is a setting (R.string.api_host) that the
 * system property "api.host" overrides, so tests and the start command point it at this machine.
 */
public class Urls {

    public static final String UPDATE = "/api/update";
    public static final String LOGIN = "/api/login";
    public static final String THIRD_LOGIN = "/api/third_login";
    public static final String PHONE_VCODE = "/api/phone_vcode";
    public static final String VERIFYCODE = "/api/verifycode";
    public static final String REGISTRY = "/api/registry";
    public static final String FINDPWD = "/api/findpwd";
    public static final String BINDPHONE = "/api/bindphone";
    public static final String RESETPWD = "/api/resetpwd";
    public static final String LOGOUT = "/api/logout";
    public static final String SETADDRESS = "/api/setaddress";
    public static final String USERUPDATE = "/api/userupdate";
    public static final String HAOWU = "/api/haowu";
    public static final String JINGXUAN = "/api/jingxuan";
    public static final String DOC_LIKE = "/api/doc_like";
    public static final String MITAN_PLUS = "/api/mitan_plus";
    public static final String MINE = "/api/mine";
    public static final String MINE_LIVE = "/api/mine_live";
    public static final String BAIKE = "/api/baike";
    public static final String QUESTIONPOINT = "/api/questionpoint";
    public static final String BAIKE_QUESTION = "/api/baike_question";
    public static final String BAIKE_ANSWERS = "/api/baike_answers";
    public static final String TRY = "/api/try";
    public static final String TRY_ATTR = "/api/try_attr";
    public static final String SEND_TRY = "/api/send_try";
    public static final String GOOD_INFO = "/api/good_info";
    public static final String TRY_OVER_INFO = "/api/try_over_info";

    /** The API host, e.g. "http://localhost:8080", without a trailing slash. */
    public static String getHost() {
        String host = System.getProperty("api.host");
        if (host == null || host.length() == 0) {
            host = WApplication.getContext().getString(R.string.api_host);
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Plain http address of a path; callers pass a flag that every address form ignores here.
     */
    public static String getHostUrl(String path, boolean flag) {
        return getHost() + path;
    }

    /**
     * https address of a path; in debug (Config.debug()) plain http, as the stand-in server speaks.
     */
    public static String getSSLUrl(String path, boolean flag) {
        String url = getHostUrl(path, flag);
        return Config.debug() ? url : url.replaceFirst("^http:", "https:");
    }

    /** Prefix of the in-app URIs that the manifest's intent filters map to screens. */
    public static String getAppHost() {
        return "calvevia://app";
    }
}
