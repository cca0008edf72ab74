/*
 * Sends the SDK configuration query as a GET to PASSPORT_HOST + CONFIG_INFO, with the game id and
 * device type as parameters, and maps the JSON reply onto ResultCallback. result equal to 1 calls
 * onSuccess(1, data); any other value calls onFailure with the reply's code and msg; a transport,
 * status or parse failure calls onError(10001, text).
 */
package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.NetCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.net.DoRequestUtil;
import com.lanrato.riversdk.gm99.constant.GM99URLConstant;

import org.json.JSONObject;

/**
 * 门户业务接口请求
 */
public class BusinessCallUtil {
    public static final String TAG = "BusinessCallUtil";

    /**
     * 查询SDK配置信息，应答的data中带有ZA_STATE
     */
    public static void getZAState(Activity activity, final ResultCallback<JSONObject> callback) {
        Bundle bundle = new Bundle();
        // These bundle keys become the query parameter names the server receives.
        bundle.putString("game_id", SDKInformation.getInstance().getSdkConfigMap().getStringData("PRODUCTID"));
        bundle.putString("device", SDKInformation.getInstance().getDeviceType());

        NetCallback<JSONObject> netCallback = new NetCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                LogHelper.i(TAG, "getZAState result = " + result);
                // optInt gives 0 when "result" is missing or not numeric, so such a reply counts
                // as failure; optJSONObject gives null when "data" is missing or not an object, so
                // onSuccess may receive null.
                if (result.optInt("result") == 1) {
                    callback.onSuccess(1, result.optJSONObject("data"));
                } else {
                    // When absent, code is 0 and msg is "".
                    callback.onFailure(result.optInt("code"), result.optString("msg"));
                }
            }

            @Override
            public void callbackError(String error) {
                // Every failure reported by DoRequestUtil, such as a timeout, a non-2xx status or
                // a non-JSON body, maps to 10001 with the exception text; like the other branches,
                // this runs on DoRequestUtil's pool thread.
                callback.onError(10001, error);
            }
        };
        DoRequestUtil.getInstance().doGetRequest(activity.getApplicationContext(),
                GM99URLConstant.PASSPORT_HOST + GM99URLConstant.CONFIG_INFO, new RequestEntity(bundle), netCallback);
    }
}
