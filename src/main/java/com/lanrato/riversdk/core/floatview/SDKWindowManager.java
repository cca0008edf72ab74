package com.lanrato.riversdk.core.floatview;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.core.callback.OnBtnClickListener;

public class SDKWindowManager {

    public SDKWindowManager(Activity activity) {
    }

    public boolean hasPermission(Context context) {
        return true;
    }

    public void showApplyPermissionDialog(Activity activity, String content, String cancel, String confirm,
                                          OnBtnClickListener listener) {
    }

    public void doApplyPermission(Context context) {
    }
}
