package com.lanrato.riversdk.gm99.utils;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;

public class GM99WebViewUtil {

    public static void openBrowser(Activity activity, Bundle bundle) {
    }

    public static void openWebView(Activity activity, WebViewUtil.WebType type, Bundle bundle) {
    }
}
