/*
 * Looks up resource ids by name and type in the app's own package, so code refers to layouts,
 * views, strings and drawables by string name instead of R constants.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * 根据资源名称获取资源id
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches; callers such as ToastUtil test for it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
