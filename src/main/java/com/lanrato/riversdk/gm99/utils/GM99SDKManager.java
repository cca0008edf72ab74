/*
 * Fetches the ZA state through BusinessCallUtil and stores, through GM99LoginDao, whether the
 * user-agreement dialog should show. The flag is written against the activity's application
 * context.
 */
package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.gm99.login.dao.GM99LoginDao;

import org.json.JSONObject;

public class GM99SDKManager {

    public static final String TAG = "GM99SDKManager";

    /**
     * 获取数据上报ZA的状态信息
     */
    public static void getZAState(final Activity activity) {
        BusinessCallUtil.getZAState(activity, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject data) {
                //ZA_STATE 为 1 时显示用户协议弹框，其余情况及请求失败时均不显示
                if (data != null) {
                    // A missing ZA_STATE reads as 0. A success with null data writes nothing,
                    // which leaves any earlier stored flag in place.
                    int zaState = data.optInt("ZA_STATE");
                    LogHelper.d(TAG, "getZAState zaState=" + zaState);
                    if (zaState == 1) {
                        GM99LoginDao.getInstance().setIsShowPrivacy(activity.getApplicationContext(), true);
                    } else {
                        GM99LoginDao.getInstance().setIsShowPrivacy(activity.getApplicationContext(), false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogHelper.w(TAG, "getZAState onFailure code=" + errorCode + "errorMsg=" + errorMsg);
                // Both non-success paths write false explicitly, overwriting any value stored by
                // an earlier successful call.
                GM99LoginDao.getInstance().setIsShowPrivacy(activity.getApplicationContext(), false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogHelper.e(TAG, "getZAState onError code=" + errorCode + "errorMsg=" + errorMsg);
                GM99LoginDao.getInstance().setIsShowPrivacy(activity.getApplicationContext(), false);
            }
        });
    }

}
