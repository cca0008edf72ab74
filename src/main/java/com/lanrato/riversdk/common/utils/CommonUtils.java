/*
 * Helpers that check whether an activity is still live, give the current time as a decimal string
 * and get a cache subdirectory through FileUtil.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class CommonUtils {

    public static boolean isValidActivity(Activity activity) {
        // False for a null, finishing or destroyed activity, so callers can skip UI work on it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 应用内部缓存目录下的子目录，不存在时创建
     */
    public static File getInternalCacheDirectory(Context context, String dirName) {
        return FileUtil.getCacheDirectory(context, dirName);
    }
}
