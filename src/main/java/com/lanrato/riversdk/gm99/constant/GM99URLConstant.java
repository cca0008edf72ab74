/*
 * Holds the string and integer constants used by the SDK's network and floating-window code: base
 * host URLs, relative endpoint paths, a few complete URLs, request action names and integer button
 * ids. Each host value ends with a slash and most paths start without one, so plain concatenation
 * of a host and a path gives a single separator.
 */
package com.lanrato.riversdk.gm99.constant;

import com.lanrato.riversdk.core.constant.CommonURLConstant;

/**
 * Extends the shared constant class, so a reference through this subclass reaches both these
 * values and the common ones.
 */
public class GM99URLConstant extends CommonURLConstant {

    /* 域名 */
    public static final String PASSPORT_HOST = "https://passport.game-portal.example/";
    public static final String EVENTS_API_HOST = "https://eventsapi.game-portal.example/";
    public static final String MSUPPORT_HOST = "https://msupport.game-portal.example/";
    public static final String SERVICE_HOST = "https://service.game-portal.example/";
    public static final String MSTORE_HOST = "https://mstore.game-portal.example/";
    public static final String EVENTS_HOST = "https://events.game-portal.example/";
    public static final String MABPASSPORT_SDK_HOST = "https://mabpassportsdk.game-portal.example/";
    public static final String MFBAPPS_HOST = "https://mfbapps.game-portal.example/";
    public static final String CHECK_VERSION = "check_version";


    public static final String CHECK_BIND = "check_bind";
    public static final String UPDATE_URL = "bind/view";

    //会员中心
    public static final String USER_CENTER = "center/mobile";
    public static final String FIND_PWD = "center/m_forgot_pwd";

    // SDK查询配置信息功能接口
    public static final String CONFIG_INFO = "config_info";
    public static final String USER_SERVICE="About/termsofuse";

    /**
     * A complete URL rather than a path, so it is used as it stands and not joined to one of the
     * hosts above.
     */
    public static final String COLLECT_DATA="https://collectdata.game-portal.example/ps.gif";

    /**
     * Button identifiers are distinct ints from 11 to 17, so code can switch on them without
     * overlap; they are ids, not URLs or paths.
     */
    public static final int FB_BUTTON = 13;
    public static final int AC_BUTTON = 11;
    public static final int USER_CENTER_BUTTON = 12;
    public static final int SERVICE_CHAT_BUTTON = 14;
    public static final int SETTING_BUTTON = 15;
    public static final int CONFIRM_HIDE_SDK_BUTTON = 16;

    public static final int CLOSE_AC_BUTTON = 17;


    public static final String FACEBOOK_LOGIN = "facebook";

    public static final String REGISTER = "register";
    public static final String LOGIN = "login";

    public static final String CUSTOMER_URL = "toService.do";
    /**
     * Unlike most values here, this one and ISMOBILEOPEN, DIRLOGIN and ADDSERVER are not final, so
     * they can be reassigned at runtime and are not compile-time constants.
     */
    public static String DIRECT_LOGIN = "direct_login";
    public static String DIRLOGIN="login/dirLogin";
    public static String ISMOBILEOPEN="ismobileopen";
    public static final String ISMOBILEOPEN2="isMobileOpen2";
    public static String ADDSERVER="addServer";
    public  static final String FLOAT_VIEW_EVENTS="sdk/execute";


    // 客服中心URL
    public static final String FAQ_ACTION = "SupportOrder/create";

    public static final String REQUEST_CHAT_TOKEN = "/http/www.game-portal.example/kfchat";

    /* 请求启动聊天页面 */
    public static final String REQUEST_CHAT_URL = "http://mchatkf.game-portal.example/v2/";

    public static final String PRIVACY = "about/privacypolicy.html";
    /**
     * Spells out the same text as SERVICE_HOST followed by PRIVACY, but as its own literal, so
     * editing either of those leaves this value unchanged.
     */
    public static final String SAFETY_CERT_URL = "https://service.game-portal.example/about/privacypolicy.html"; // safetyCertUrl

    public static final String INSTALLINFO = "installInfo";

    // Google支付服务端核实相关
    public static final String PURCHASE_MOBILE = "mobile";
    public static final String PURCHASE_GOOGLEPLAY = "google_play/submit";

    // Google支付服务端发货相关
    public static final String SEND_GOODS = "google_play/callback";

    public static final String RIVER_SDK_EXECUTE = "river_sdk/execute";

}
