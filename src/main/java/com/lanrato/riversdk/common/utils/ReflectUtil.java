/*
 * Creates an instance of a class named at run time through its public constructor that matches the
 * given parameter types.
 */
package com.lanrato.riversdk.common.utils;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * 通过类名反射创建对象，创建失败时返回null
 */
public class ReflectUtil {
    public static final String TAG = "ReflectUtil";

    public static Object getObject(String className) {
        // Uses the public no-argument constructor.
        return getObject(className, new Class[0], new Object[0]);
    }

    public static Object getObject(String className, Class[] types, Object[] args) {
        // A null or empty name returns null without logging.
        if (StringVerifyUtil.isEmpty(className)) {
            return null;
        }
        try {
            // Any lookup or constructor failure, including an exception thrown inside the
            // constructor, is logged and gives null.
            return Class.forName(className).getConstructor(types).newInstance(args);
        } catch (Exception e) {
            LogHelper.e(TAG, "getObject[" + className + "] error:" + e);
            return null;
        }
    }
}
