/*
 * Process-wide registry that holds at most one BaseCallback for each SDKCallbackType; setting a
 * type again replaces the earlier callback.
 */
package com.lanrato.riversdk.core.callback;

import java.util.EnumMap;
import java.util.Map;

/**
 * 按类型保存SDK界面回调
 */
public class SDKCallbackInstance {

    public enum SDKCallbackType {
        WEBVIEW
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SDKCallbackInstance instance = new SDKCallbackInstance();

    private final Map<SDKCallbackType, BaseCallback> mCallbacks =
            new EnumMap<SDKCallbackType, BaseCallback>(SDKCallbackType.class);

    public static SDKCallbackInstance getInstance() {
        return instance;
    }

    /**
     * Both accessors synchronize on the instance; a null callback may be stored.
     */
    public synchronized void setCallback(SDKCallbackType type, BaseCallback callback) {
        mCallbacks.put(type, callback);
    }

    /**
     * Returns null when nothing was set for the type.
     */
    public synchronized BaseCallback getCallback(SDKCallbackType type) {
        return mCallbacks.get(type);
    }
}
