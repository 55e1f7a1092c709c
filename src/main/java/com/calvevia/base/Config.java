/*
 * Holds constants built once, when Config is first used. The in-app URIs join Urls.getAppHost()
 * with a path. The navigation JSON is put together by navItem, and the tag art JSON embeds
 * drawable ids as bare numbers. debug() reads a boolean resource through the application context
 * on every call, so that context must exist first. getEnvironment derives its label from debug().
 */
package com.calvevia.base;

import com.calvevia.R;
import com.calvevia.view.WApplication;

/**
 * App-wide settings: in-app URIs, the main screen's tab and page configuration (JSON), the tag
 * label art and the text caps of the list items.
 */
public class Config {

    /** Development mode, a setting (R.bool.debug): plain http to the API host, no pinned keystore. */
    public static boolean debug() {
        // Nothing is cached, so each call goes back to the resources through
        // WApplication.getContext().
        return WApplication.getContext().getResources().getBoolean(R.bool.debug);
    }

    /** The channel named in the User-Agent. */
    public static String getEnvironment() {
        // Follows debug() exactly, so the User-Agent channel switches with the same resource.
        return debug() ? "debug" : "release";
    }

    /* in-app URIs, mapped to screens by the manifest's intent filters */
    public static final String URL_APP_MAIN = Urls.getAppHost() + "/main";
    /**
     * Each URI is worked out from Urls.getAppHost() once, during class initialisation. A host that
     * changes later does not reach these constants.
     */
    public static final String URL_APP_LOGIN = Urls.getAppHost() + "/login";
    public static final String URL_APP_REG = Urls.getAppHost() + "/registry";
    public static final String URL_APP_FIND_PWD = Urls.getAppHost() + "/find_pwd";
    public static final String URL_APP_BIND_PHONE = Urls.getAppHost() + "/bind_phone";
    public static final String URL_APP_CHANGE_PWD = Urls.getAppHost() + "/change_pwd";
    public static final String URL_APP_SETTING = Urls.getAppHost() + "/setting";
    public static final String URL_APP_EDIT_ADDRESS = Urls.getAppHost() + "/edit_address";
    public static final String URL_APP_USER_INFO = Urls.getAppHost() + "/user_info";
    public static final String URL_APP_ABOUTUS = Urls.getAppHost() + "/about_us";
    public static final String URL_APP_RULES = Urls.getAppHost() + "/rules";
    public static final String URL_APP_BEMITAN = Urls.getAppHost() + "/be_mitan";
    public static final String URL_APP_MINE = Urls.getAppHost() + "/mine";
    public static final String URL_APP_MITAN_PLUS = Urls.getAppHost() + "/mitan_plus";
    public static final String URL_APP_HWLIST = Urls.getAppHost() + "/hwlist";
    public static final String URL_APP_JXLIST = Urls.getAppHost() + "/jxlist";
    /**
     * Built the same way as the URL_APP_ constants, from the app host plus a path.
     */
    public static final String TRY_DETAIL = Urls.getAppHost() + "/try_detail";
    public static final String TRY_DONE = Urls.getAppHost() + "/try_done";
    public static final String TRY_OVER = Urls.getAppHost() + "/try_over";

    /** Bottom navigation, in index order; fragment names resolve to com.calvevia.fragment.<name>Fragment. */
    public static final String MAIN_NAV_CONF = "["
            + navItem("0", "首页", "nav_home", "Main")
            + "," + navItem("1", "百科", "nav_baike", "Baike")
            + "," + navItem("2", "试用", "nav_try", "Try")
            + "," + navItem("3", "蜜探", "nav_mitan", "Mitan")
            + "," + navItem("4", "我的", "nav_mine", "Mine")
            + "]";

    /**
     * Builds one nav entry by plain string concatenation with no escaping, so no argument may
     * contain a quote or a backslash. index is quoted like the other strings, for example
     * "index":"0". Every entry gets the same grey default and #F5B800 focus colours and the SRC_IN
     * filter mode.
     */
    private static String navItem(String index, String title, String icon, String fragment) {
        return "{\"index\":\"" + index + "\",\"title\":\"" + title + "\",\"icon\":\"" + icon
                + "\",\"fragment\":\"" + fragment + "\",\"isnew\":false,\"defaultColor\":\"#999999\""
                + ",\"focusColor\":\"#F5B800\",\"defaultFilter\":\"#999999\",\"focusFilter\":\"#F5B800\""
                + ",\"filterMode\":\"SRC_IN\"}";
    }

    /** Pages of the welcome pager. */
    public static final String MAIN_WELCOME_CONF = "[{\"comp\":\"R.layout.welcome_1\"},"
            + "{\"comp\":\"R.layout.welcome_2\"},{\"comp\":\"R.layout.welcome_3\"}]";

    /** Pages of the main screen, one layout each. */
    public static final String MAIN_FRAGMENT_CONF = "["
            + "{\"title\":\"首页\",\"comp\":\"R.layout.comp_main\",\"contain\":\"R.id.main\",\"icon\":\"nav_home\",\"clazz\":\"MainFragment\"},"
            + "{\"title\":\"百科\",\"comp\":\"R.layout.comp_baike\",\"contain\":\"R.id.main\",\"icon\":\"nav_baike\",\"clazz\":\"BaikeFragment\"},"
            + "{\"title\":\"试用\",\"comp\":\"R.layout.comp_try\",\"contain\":\"R.id.main\",\"icon\":\"nav_try\",\"clazz\":\"TryFragment\"}]";

    /** Label art of each tag id the data can carry: {"<tag id>":{icon, bg}}. */
    public static final String tagsLabelIcon = "{"
            + "\"1\":{\"icon\":" + R.drawable.tag_icon_1 + ",\"bg\":" + R.drawable.tag_bg_1 + "},"
            + "\"2\":{\"icon\":" + R.drawable.tag_icon_2 + ",\"bg\":" + R.drawable.tag_bg_2 + "},"
            + "\"3\":{\"icon\":" + R.drawable.tag_icon_3 + ",\"bg\":" + R.drawable.tag_bg_3 + "},"
            + "\"4\":{\"icon\":" + R.drawable.tag_icon_4 + ",\"bg\":" + R.drawable.tag_bg_4 + "}}";

    /* caps, in Utils.length units (a Chinese character counts 2) */
    public static final int MAIN_HW_ONE_TITLE_MAX_SIZE = 30;
    /**
     * A cap of 60 units holds 30 Chinese characters or 60 Latin ones.
     */
    public static final int MAIN_HW_ONE_SUMMARY_MAX_SIZE = 60;
    public static final int MAIN_HW_TWO_TITLE_MAX_SIZE = 30;
    /**
     * The TWO and SIX summaries allow 80 units, which is 40 Chinese characters. Every title cap is
     * 30 units, which is 15 Chinese characters.
     */
    public static final int MAIN_HW_TWO_SUMMARY_MAX_SIZE = 80;
    public static final int MAIN_HW_SIX_TITLE_MAX_SIZE = 30;
    public static final int MAIN_HW_SIX_SUMMARY_MAX_SIZE = 80;
    public static final int MAIN_JX_TITLE_MAX_SIZE = 30;
    public static final int MAIN_JX_SUMMARY_MAX_SIZE = 60;
    /**
     * The list screens outside the main page keep the MAIN_JX sizes: 30 units for titles and 60
     * for summaries.
     */
    public static final int HW_TITLE_MAX_SIZE = 30;
    public static final int HW_SUMMARY_MAX_SIZE = 60;
    public static final int JX_TITLE_MAX_SIZE = 30;
    public static final int JX_SUMMARY_MAX_SIZE = 60;
    public static final int MITAN_TITLE_MAX_SIZE = 30;
    public static final int MITAN_SUMMARY_MAX_SIZE = 60;
    public static final int MITANPLUS_TITLE_MAX_SIZE = 30;
    public static final int MITANPLUS_SUMMARY_MAX_SIZE = 60;
    public static final int MITANSPACE_TITLE_MAX_SIZE = 30;
    public static final int MITANSPACE_SUMMARY_MAX_SIZE = 60;
}
