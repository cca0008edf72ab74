/*
 * A map from strings to strings with a boolean reader; SDKInformation keeps its meta-data and its
 * config in two of these.
 */
package com.lanrato.riversdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串键值集合
 */
public class DataBundle {

    private final Map<String, String> mData = new HashMap<String, String>();

    public void putStringData(String key, String value) {
        // Null values are allowed, and getBoolData treats them as absent.
        mData.put(key, value);
    }

    public String getStringData(String key) {
        return mData.get(key);
    }

    /**
     * A missing key gives defaultValue; any stored text other than "true", in any letter case,
     * reads as false.
     */
    public boolean getBoolData(String key, boolean defaultValue) {
        String value = mData.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
