package com.lanrato.riversdk.functions.facebook;

import android.app.Activity;

public class FacebookWrapper {

    public interface FBCallback<T> {
        void onSuccess(T result);

        void onFailed(int code, String msg);

        void onCancel();
    }

    private static final FacebookWrapper instance = new FacebookWrapper();

    public static FacebookWrapper getInstance() {
        return instance;
    }

    public void facebookShare(Activity activity, String title, String quoteUri, String quoteContent, String link,
                              FBCallback<String> callback) {
    }
}
