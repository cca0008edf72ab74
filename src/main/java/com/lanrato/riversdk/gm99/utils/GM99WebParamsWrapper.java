/*
 * Builds the parameter maps handed to the SDK's web views, each with a "url" key for the page and
 * other keys as request values, read mostly from the SDKInformation and UserInformation
 * singletons. getUpdateMap, getUserCenterMap and getFloatViewMenuMap encode the real page and its
 * parameters into a "forward" URL. They point "url" at the passport login path and sign with an
 * MD5 token over login account, timestamp and the configured passport key. Other methods sign with
 * different MD5 formulas or pass values without a signature. Every method reads state at call
 * time, so the maps reflect whatever login and role data are set when called.
 */
package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.common.utils.CommonUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.gm99.constant.GM99URLConstant;
import com.lanrato.riversdk.gm99.purchase.dao.GM99PurchaseDao;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GM99WebParamsWrapper {
    public static final String TAG = "GM99WebParamsWrapper";

    /**
     * sdkTokenData joins the host app's package name with a fixed suffix, so it differs per app.
     * The caller's domain is passed through unchanged.
     */
    public static Map<String, Object> getChatInfo(Activity activity, String domain) {
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String serverId = UserInformation.getInstance().getServerId();
        String gameId = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("url", "https://mchatkf.portal.example/v2/");
        data.put("loginAccount", loginAccount);
        data.put("gameId", gameId);
        data.put("serverId", serverId);
        data.put("domain", domain);

        data.put("sdkToken", "android-app");
        data.put("sdkTokenData", activity.getPackageName() + "/http/www.portal.example/kfchat");

        return data;
    }

    /**
     * Carries the same keys as getChatInfo except that no domain is included.
     */
    public static Map<String, Object> getAutoOnlineChatInfo(Activity activity) {
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String serverId = UserInformation.getInstance().getServerId();
        String gameId = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("url", "https://mchatkf.portal.example/v2/");
        data.put("loginAccount", loginAccount);
        data.put("gameId", gameId);

        data.put("sdkToken", "android-app");
        data.put("serverId", serverId);
        data.put("sdkTokenData", activity.getPackageName() + "/http/www.portal.example/kfchat");

        return data;
    }

    /**
     * The binding page's own parameters go only into the forward URL. The returned map carries
     * just url, loginName, token, timeStamp, zone and forward.
     */
    public static Map<String, Object> getUpdateMap(Activity activity) {
        Map<String, Object> map = new HashMap<String, Object>();
        String gameId = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        String zone = UserInformation.getInstance().getAppLanguage();
        String country = SDKInformation.getInstance().getCountry();
        String serverId = UserInformation.getInstance().getServerId();
        // One timestamp read feeds both the token and the timeStamp entry, so the two always
        // agree.
        String timestamp = CommonUtils.getSystemTimeMillis();
        String devicePlate = SDKInformation.getInstance().getDeviceType();
        String userName = UserInformation.getInstance().getLoginAccount();
        String passportKey = SDKInformation.getInstance().getSdkConfigMap().getStringData("PASSPORTKEY");

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("devicePlate", devicePlate);
        data.put("gameId", gameId);
        data.put("serverId", serverId);
        data.put("zone", zone); //语言
        data.put("country", country); //地区
        data.put("userName", userName); //用户名

        // parseMap2URL combines the base page with data, and the result is stored under forward
        // rather than url.
        String forward = WebViewUtil.parseMap2URL("https://passport.portal.example/bind/view", data);
        data.clear();

        // The token is the MD5 of login account, timestamp and passport key concatenated with no
        // separator. For example, account "u1", timestamp "1000" and key "k" hash the string
        // "u11000k".
        String token = userName + timestamp + passportKey;
        token = MD5Util.getMd5(token);

        map.put("url", "https://passport.portal.example/" + GM99URLConstant.DIRLOGIN);
        map.put("loginName", userName);
        map.put("token", token);
        map.put("timeStamp", timestamp);
        map.put("zone", zone);

        map.put("forward", forward);

        return map;
    }

    /**
     * Works like getUpdateMap but forwards to the user-center page and adds role id, name and
     * level from UserInformation, plus a params field.
     */
    public static Map<String, Object> getUserCenterMap(Activity activity) {
        Map<String, Object> map = new HashMap<String, Object>();
        String gameId = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        String zone = UserInformation.getInstance().getAppLanguage();
        String country = SDKInformation.getInstance().getCountry();
        String serverId = UserInformation.getInstance().getServerId();
        String roleId = UserInformation.getInstance().getRoleId();
        String roleName = UserInformation.getInstance().getRoleName();
        String roleLevel = UserInformation.getInstance().getRoleLevel();
        String timestamp = CommonUtils.getSystemTimeMillis();
        String devicePlate = SDKInformation.getInstance().getDeviceType();
        String userName = UserInformation.getInstance().getLoginAccount();
        String passportKey = SDKInformation.getInstance().getSdkConfigMap().getStringData("PASSPORTKEY");

        // Values are joined with asterisks; for example, account "u1", game "7" and server "3"
        // give "u1*7*3".
        String params = userName + "*" + gameId + "*" + serverId;

        Map<String, Object> data = new HashMap<String, Object>();

        data.put("devicePlate", devicePlate);
        data.put("gameId", gameId);
        data.put("serverId", serverId);
        data.put("roleId", roleId);
        data.put("roleName", roleName);
        data.put("roleLevel", roleLevel);
        data.put("zone", zone); //语言
        data.put("country", country); //地区
        data.put("userName", userName); //用户名
        data.put("params", params);

        String forward = WebViewUtil.parseMap2URL("https://passport.portal.example/center/mobile", data);
        data.clear();

        String token = userName + timestamp + passportKey;
        token = MD5Util.getMd5(token);

        map.put("url", "https://passport.portal.example/" + GM99URLConstant.DIRLOGIN);
        map.put("loginName", userName);
        map.put("token", token);
        map.put("timeStamp", timestamp);
        map.put("zone", zone);

        map.put("forward", forward);

        return map;
    }

    /**
     * Reads the role_id, roleName and sid keys from the bundle. With a null bundle they stay empty
     * strings, but a bundle that lacks a key yields null for that key.
     */
    public static Map<String, Object> getACParamsMap(Activity activity, Bundle bundle) {
        String rid = "";
        String roleName = "";
        String sid = "";
        if (bundle != null) {
            rid = bundle.getString("role_id");
            roleName = bundle.getString("roleName");
            sid = bundle.getString("sid");
        }

        Map<String, Object> map = new HashMap<String, Object>();
        String GAMECODE = SDKInformation.getInstance().getSdkConfigMap().getStringData("GAMECODE");
        String gid = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID"); //GAMEID
        String uid = UserInformation.getInstance().getUserId();
        String la = UserInformation.getInstance().getLoginAccount();
        String timestamp = CommonUtils.getSystemTimeMillis();
        String plat = SDKInformation.getInstance().getDeviceType();

        // Unlike the forwarding methods, this map points straight at the target page and carries
        // its parameters at the top level with no token.
        map.put("url", "https://events.portal.example/sdk");

        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("game_id", gid);
        paramsBundle.putString("gameCode", GAMECODE);
        paramsBundle.putString("userId", uid);
        paramsBundle.putString("role_id", rid);
        paramsBundle.putString("sid", sid);
        paramsBundle.putString("plat", plat);
        paramsBundle.putString("roleName", roleName);
        paramsBundle.putString("loginAccount", la);
        paramsBundle.putString("timeStamp", timestamp);

        RequestEntity requestEntity = new RequestEntity(paramsBundle);
        // Copies each entry the RequestEntity exposes into the result and skips null values, so a
        // missing bundle key leaves no entry rather than a null one.
        Set<Map.Entry<String, String>> entrySet = requestEntity.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * Builds support-order parameters: origin is fixed to "sdk", plus game id, server id and login
     * account, and the same app token pair as the chat maps.
     */
    public static Map<String, Object> getFAQMap(Activity activity) {
        String serverId = UserInformation.getInstance().getServerId();
        String gid = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID"); //GAMEID
        String uid = UserInformation.getInstance().getUserId();
        String la = UserInformation.getInstance().getLoginAccount();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", "https://msupport.portal.example/SupportOrder/create");
        map.put("origin", "sdk");
        map.put("gameId", gid);
        map.put("serverId", serverId);
        map.put("loginAccount", la);

        map.put("sdkToken", "android-app");
        map.put("sdkTokenData", activity.getPackageName() + "/http/www.portal.example/kfchat");

        return map;
    }

    public static Map<String, Object> getCSMap(Activity activity, String includeName) {
        Map<String, Object> map = new HashMap<String,Object>();

        String ptcode = SDKInformation.getInstance().getSdkConfigMap().getStringData("PTCODE");
        String gamecode = SDKInformation.getInstance().getSdkConfigMap().getStringData("GAMECODE");

        // PTCODE is hashed once here, and this hex digest, not the raw code, is what enters the
        // sign.
        String md5ptcode = MD5Util.getMd5(ptcode);
        String uid = UserInformation.getInstance().getUserId();
        String la = UserInformation.getInstance().getLoginAccount();
        String language = SDKInformation.getInstance().getLanguage();
        String country = SDKInformation.getInstance().getCountry();
        String timestamp = CommonUtils.getSystemTimeMillis();
        String plat = SDKInformation.getInstance().getDeviceType();

        String sign;
        map.put("url", "https://mabpassportsdk.portal.example/toService.do");
        map.put("includeName", includeName);
        // With no user id, sign = MD5(MD5(ptcode) + timestamp) and userId is left out. With uid
        // "42" and timestamp "1000", sign = MD5(MD5(ptcode) + "421000") and userId is added.
        if (StringVerifyUtil.isEmpty(uid)) {
            sign = md5ptcode + timestamp;
            sign = MD5Util.getMd5(sign);
        } else {
            sign = md5ptcode + uid + timestamp;
            sign = MD5Util.getMd5(sign);
            map.put("userId", uid);
        }

        map.put("language", language);
        map.put("country", country);
        map.put("gameCode", gamecode);
        map.put("sign", sign);
        map.put("timeStamp", timestamp);
        map.put("devicePlate", plat);
        map.put("userName", la);

        return map;
    }

    /**
     * Server and role values come from GM99PurchaseDao, which is read with the activity, rather
     * than from UserInformation.
     */
    public static Map<String, Object> getRechargeMap(Activity activity) {
        PurchaseDao purchaseDao = GM99PurchaseDao.getInstance();

        Map<String, Object> map = new HashMap<String, Object>();
        String gamecode = SDKInformation.getInstance().getSdkConfigMap().getStringData("GAMECODE");
        String gid = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID"); //GAMEID
        String serverId = purchaseDao.getServerId(activity);
        String rid = purchaseDao.getRoleId(activity);
        String roleName = purchaseDao.getRoleName(activity);
        String roleLevel = purchaseDao.getRoleLevel(activity);
        String uid = UserInformation.getInstance().getUserId();
        String la = UserInformation.getInstance().getLoginAccount();
        String timestamp = CommonUtils.getSystemTimeMillis();

        // The sign is the MD5 of game code, server id, user id and timestamp joined with no
        // separators. The user id itself is not placed in the returned map.
        String sign = gamecode + serverId + uid + timestamp;
        sign = MD5Util.getMd5(sign);
        map.put("url", "https://mstore.portal.example/mobile");

        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("gameId", gid);
        paramsBundle.putString("gameCode", gamecode);
        paramsBundle.putString("serverId", serverId);
        paramsBundle.putString("roleId", rid);
        paramsBundle.putString("roleName", roleName);
        paramsBundle.putString("roleLevel", roleLevel);
        paramsBundle.putString("loginAccount", la);
        paramsBundle.putString("timeStamp", timestamp);
        paramsBundle.putString("sign", sign);

        // Uses the same null-skipping copy as getACParamsMap, so purchase values that read as null
        // are left out.
        RequestEntity requestEntity = new RequestEntity(paramsBundle);
        Set<Map.Entry<String, String>> entrySet = requestEntity.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * 获取忘记密码界面url
     * @return
     */
    public static Map<String, Object> getRetrievePasswordMap() {
        // Returns a fixed page with origin "sdk" only; no user data, token or forward URL is
        // added.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", "https://passport.portal.example/center/m_forgot_pwd");
        map.put("origin", "sdk");

        return map;
    }

    /**
     * bundle must be non-null and hold "url", because new StringBuffer(null) throws. That url is
     * the real page, which is forwarded through the passport login path in the same way as
     * getUserCenterMap.
     */
    public static Map<String, Object> getFloatViewMenuMap(Activity activity, Bundle bundle) {
        Map<String, Object> map = new HashMap<String, Object>();
        String gameId = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        String gameCode = SDKInformation.getInstance().getSdkConfigMap().getStringData("GAMECODE");
        String zone = UserInformation.getInstance().getAppLanguage();
        String country = SDKInformation.getInstance().getCountry();
        String serverId = bundle.getString("serverId");
        String roleId = bundle.getString("roleId");
        String roleLevel = bundle.getString("roleLevel");
        String roleName = bundle.getString("roleName");
        String timestamp = CommonUtils.getSystemTimeMillis();
        String devicePlate = SDKInformation.getInstance().getDeviceType();
        String userName = UserInformation.getInstance().getLoginAccount();
        String passportKey = SDKInformation.getInstance().getSdkConfigMap().getStringData("PASSPORTKEY");

        String uId = UserInformation.getInstance().getUserId();
        // Uses the same asterisk-joined account, game and server string as getUserCenterMap.
        String params = userName + "*" + gameId + "*" + serverId;

        StringBuffer urlBuffer = new StringBuffer(bundle.getString("url"));
        Map<String, Object> data = new HashMap<String, Object>();
        // Several values appear under more than one key spelling (devicePlate and plat, gameId and
        // game_id, serverId and sid, userName and loginAccount), so the forwarded URL carries each
        // value under every listed name.
        data.put("devicePlate", devicePlate);
        data.put("plat", devicePlate);

        data.put("gameId", gameId);
        data.put("serverId", serverId);
        data.put("zone", zone); //语言
        data.put("country", country); //地区
        data.put("userName", userName); //用户名
        data.put("origin", "sdk");

        data.put("loginAccount", userName);

        data.put("sdkToken", "android-app");
        data.put("sdkTokenData", activity.getPackageName() + "/http/www.portal.example/kfchat");

        data.put("params", params);

        data.put("game_id", gameId);
        data.put("gameCode", gameCode);
        data.put("userId", uId);
        data.put("sid", serverId);
        data.put("plat", devicePlate);
        data.put("roleName", roleName);
        data.put("roleLevel", roleLevel);
        data.put("role_id", roleId);
        data.put("timeStamp", timestamp);

        data.put("cid", "sdk");
        data.put("scid", "sdk");

        String web_params = WebViewUtil.parseMap2URL(urlBuffer.toString(), data);
        data.clear();

        // The token uses the same formula as getUpdateMap, with this call's own timestamp.
        String token = userName + timestamp + passportKey;
        token = MD5Util.getMd5(token);

        map.put("url", "https://passport.portal.example/" + GM99URLConstant.DIRLOGIN);
        map.put("loginName", userName);
        map.put("token", token);
        map.put("timeStamp", timestamp);
        map.put("zone", zone);

        map.put("forward", web_params);

        return map;
    }
}
