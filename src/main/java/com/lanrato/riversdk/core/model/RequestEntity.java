/*
 * An insertion-ordered map of request parameters as strings, optionally filled from a Bundle.
 */
package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * 请求参数，由Bundle中的值转成字符串
 */
public class RequestEntity extends LinkedHashMap<String, String> {

    public RequestEntity() {
    }

    public RequestEntity(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Bundle.get accepts any value type, which becomes its toString text, and a null
                // value becomes an empty string; keys follow bundle.keySet() order, not a sorted
                // order.
                Object value = bundle.get(key);
                put(key, value == null ? "" : value.toString());
            }
        }
    }
}
