/*
 * Process-wide wrapper that opens a Facebook share dialog and turns its three outcomes into
 * FBCallback calls: the post id on success, onCancel, or SHARE_ERROR_CODE with the message on
 * error.
 */
package com.lanrato.riversdk.functions.facebook;

import android.app.Activity;

import com.facebook.share.widget.ShareDialog;
import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Facebook功能封装
 */
public class FacebookWrapper {
    public static final String TAG = "FacebookWrapper";
    /**
     * The only code onFailed receives from this class.
     */
    public static final int SHARE_ERROR_CODE = -1; // 分享失败

    public interface FBCallback<T> {
        void onSuccess(T result);

        void onFailed(int code, String msg);

        void onCancel();
    }

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final FacebookWrapper instance = new FacebookWrapper();

    public static FacebookWrapper getInstance() {
        return instance;
    }

    /**
     * 用Facebook分享框分享链接，成功时回调帖子id
     */
    public void facebookShare(Activity activity, String title, String quoteUri, String quoteContent, String link,
                              final FBCallback<String> callback) {
        LogHelper.i(TAG, "facebookShare link = " + link);
        ShareDialog shareDialog = new ShareDialog(activity);
        // callback must not be null; every branch below calls it without a check.
        shareDialog.registerCallback(new ShareDialog.Callback() {
            @Override
            public void onSuccess(String postId) {
                callback.onSuccess(postId);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String message) {
                callback.onFailed(SHARE_ERROR_CODE, message);
            }
        });
        shareDialog.show(link, quoteContent);
    }
}
