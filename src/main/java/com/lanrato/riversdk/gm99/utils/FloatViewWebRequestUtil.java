/*
 * Sends the floating-view network calls as GET requests through DoRequestUtil, each built from a
 * Bundle wrapped in a RequestEntity. Three methods send an action name plus a JSON string of
 * device, login account and extra fields under "params" to one shared execute URL. reportClick
 * instead sends flat short keys to a separate collection URL. Every response is read the same way:
 * "result" equal to 1 means success, and "msg" and "code" describe a failure. getFunctionList and
 * getShareReward pass outcomes to a ResultCallback, while setUnreadState and reportClick only log
 * them.
 */
package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.NetCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.RoleData;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.net.DoRequestUtil;

import org.json.JSONObject;

public class FloatViewWebRequestUtil {
    public static final String TAG = "FloatViewRequestUtil";

    /**
     * Each value is sent under the "action" key to the same execute URL, so only the action and
     * the params string tell the three calls apart.
     */
    public static final String GET_SDK_PARAM = "get_sdk_param";
    public static final String CLEAR_RED_POINT = "clear_red_point";
    public static final String FB_SHARE = "fb_share"; //facebook分享

    /**
     * 清除红点
     * @param activity
     */
    public static void setUnreadState(Activity activity, final String configId) {
        // The product id from the SDK config map goes at the bundle's top level as game_id,
        // outside the JSON params.
        String game_id = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        Bundle bundle = new Bundle();
        bundle.putString("game_id", game_id);

        JSONObject jsonObject = new JSONObject();
        // Any exception from put is caught and ignored, so the request is still sent with whatever
        // keys were added before the failure.
        try {
            jsonObject.put("device", SDKInformation.getInstance().getDeviceType());
            jsonObject.put("user", UserInformation.getInstance().getLoginAccount());
            jsonObject.put("config_id", configId);
        } catch (Exception e) { }
        // The params travel as one JSON string, for example
        // {"device":...,"user":...,"config_id":"5"} for configId "5".
        bundle.putString("params", jsonObject.toString());
        bundle.putString("action", CLEAR_RED_POINT);
        // Both callbacks only log, so the caller never learns whether the server accepted the
        // request.
        NetCallback callback = new NetCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] result = " + (result == null ? "null" : result.toString()));
                // A null result is only logged above. optInt returns 0 for a missing "result", so
                // that case falls into the failure branch.
                if (result!= null) {
                    int code = result.optInt("result");
                    String msg = result.optString("msg");
                    int errorCode = result.optInt("code");
                    if (code == 1) {
                        LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] callbackSuccess!");
                    } else {
                        LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] fail! msg = " + msg + " code = " + errorCode);
                    }
                }
            }

            @Override
            public void callbackError(String msg) {
                LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] callbackError! msg = " + msg);
            }
        };
        RequestEntity entity = new RequestEntity(bundle);
        // Unlike the other three methods, this one passes the Activity itself to the request
        // rather than its application context.
        DoRequestUtil.getInstance().doGetRequest(activity, "https://eventsapi.portal.example/river_sdk/execute", entity, callback);
    }

    /**
     * Reports to listener in one of three ways: onSuccess(1, data) with the response's "data"
     * object, onFailure with the server's "code" and "msg", or onError(10001, msg) on a request
     * error. A null response calls none of them.
     */
    public static void getFunctionList(Context context, final ResultCallback<JSONObject> listener) {
        String game_id = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        Bundle bundle = new Bundle();
        bundle.putString("game_id", game_id);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", SDKInformation.getInstance().getDeviceType());
            jsonObject.put("user", UserInformation.getInstance().getLoginAccount());
        } catch (Exception e) { }
        bundle.putString("params", jsonObject.toString());
        bundle.putString("action", GET_SDK_PARAM);
        NetCallback callback = new NetCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, "getFunctionList[url = " + GET_SDK_PARAM + "] result = " + (result == null ? "null" : result.toString()));
                if (result!= null) {
                    int code = result.optInt("result");
                    String msg = result.optString("msg");
                    int errorCode = result.optInt("code");
                    if (code == 1) {
                        LogHelper.i(TAG, "getFunctionList[action = " + GET_SDK_PARAM + "] callbackSuccess!");
                        // optJSONObject yields null when "data" is missing or not an object, so
                        // onSuccess can receive null data.
                        JSONObject data = result.optJSONObject("data");
                        listener.onSuccess(1, data);
                    } else {
                        LogHelper.i(TAG, "getFunctionList[action = " + GET_SDK_PARAM + "] fail! msg = " + msg);
                        listener.onFailure(errorCode, msg);
                    }
                }
            }

            @Override
            public void callbackError(String msg) {
                LogHelper.e(TAG, "getFunctionList[action = " + GET_SDK_PARAM + "] callbackError! msg = " + msg);
                // 10001 is a fixed code used here for every request-level error, separate from any
                // code the server returns.
                listener.onError(10001, msg);
            }
        };
        RequestEntity entity = new RequestEntity(bundle);
        DoRequestUtil.getInstance().doGetRequest(context.getApplicationContext(), "https://eventsapi.portal.example/river_sdk/execute", entity, callback);
    }

    /**
     * The parameter order is ext, e2, e1, but the keys are set as e1 then e2, so callers must pass
     * e2 before e1. The id key is always "10" for this report, and la carries the login account.
     */
    public static void reportClick(Context context, String ext, String e2, String e1) {
        String game_id = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        Bundle bundle = new Bundle();
        bundle.putString("gid", game_id);
        bundle.putString("la", UserInformation.getInstance().getLoginAccount());
        bundle.putString("id", "10");
        bundle.putString("ext", ext);
        bundle.putString("e1", e1);
        bundle.putString("e2", e2);
        NetCallback callback = new NetCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, "reportClick[url = https://collectdata.portal.example/ps.gif] result = " + (result == null ? "null" : result.toString()));
                // Response handling has the same shape as the other calls but only logs, so
                // nothing reaches the caller.
                if (result!= null) {
                    int code = result.optInt("result");
                    String msg = result.optString("msg");
                    int errorCode = result.optInt("code");
                    if (code == 1) {
                        LogHelper.i(TAG, "reportClick[url = https://collectdata.portal.example/ps.gif] callbackSuccess!");
                    } else {
                        LogHelper.i(TAG, "reportClick[url = https://collectdata.portal.example/ps.gif] fail! msg = " + msg);
                    }
                }
            }

            @Override
            public void callbackError(String msg) {
                LogHelper.e(TAG, "reportClick[url = https://collectdata.portal.example/ps.gif] callbackError! msg = " + msg);
            }
        };
        RequestEntity entity = new RequestEntity(bundle);
        DoRequestUtil.getInstance().doGetRequest(context.getApplicationContext(), "https://collectdata.portal.example/ps.gif", entity, callback);
    }

    /**
     * 分享
     * @param context
     * @param roleData
     * @param listener
     */
    public static void getShareReward(Context context, RoleData roleData, final ResultCallback<JSONObject> listener) {
        // Sends the same game_id and base JSON params as getFunctionList, plus the role's name,
        // id, level and server id.
        String game_id = SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID");
        Bundle bundle = new Bundle();
        bundle.putString("game_id", game_id);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", SDKInformation.getInstance().getDeviceType());
            jsonObject.put("user", UserInformation.getInstance().getLoginAccount());
            // A null roleData sends empty strings for all four role fields instead of leaving them
            // out, so the server always receives the keys.
            jsonObject.put("role_name", roleData == null ? "" : roleData.getRoleName());
            jsonObject.put("role_id", roleData == null ? "" : roleData.getRoleId());
            jsonObject.put("role_level", roleData == null ? "" : roleData.getRoleLevel());
            jsonObject.put("sid", roleData == null ? "" : roleData.getServerId());
        } catch (Exception e) { }
        bundle.putString("params", jsonObject.toString());
        // The listener follows the same onSuccess(1, data), onFailure(code, msg) and
        // onError(10001, msg) pattern as getFunctionList.
        bundle.putString("action", FB_SHARE);
        NetCallback callback = new NetCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, "doRequest[url = " + GET_SDK_PARAM + "] result = " + (result == null ? "null" : result.toString()));
                if (result!= null) {
                    int code = result.optInt("result");
                    String msg = result.optString("msg");
                    int errorCode = result.optInt("code");
                    if (code == 1) {
                        LogHelper.i(TAG, "getShareReward callbackSuccess!");
                        JSONObject data = result.optJSONObject("data");
                        listener.onSuccess(1, data);
                    } else {
                        LogHelper.i(TAG, "getShareReward fail! msg = " + msg);
                        listener.onFailure(errorCode, msg);
                    }
                }
            }

            @Override
            public void callbackError(String msg) {
                LogHelper.e(TAG, "getShareReward callbackError! msg = " + msg);
                listener.onError(10001, msg);
            }
        };
        RequestEntity entity = new RequestEntity(bundle);
        DoRequestUtil.getInstance().doGetRequest(context.getApplicationContext(), "https://eventsapi.portal.example/river_sdk/execute", entity, callback);
    }

}
