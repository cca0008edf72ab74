package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;

import com.lanrato.riversdk.core.callback.ResultCallback;

import org.json.JSONObject;

public class BusinessCallUtil {

    public static void getZAState(Activity activity, ResultCallback<JSONObject> callback) {
    }
}
