/*
 * Model filled by Gson, whose field names must match the JSON keys exactly; renaming a field would
 * leave it null after parsing.
 */
package com.lanrato.riversdk.gm99.floatview.model;

import java.util.List;

/**
 * 悬浮窗功能列表，由Gson从get_sdk_param应答的data解析。sdk_state为"0"时不显示悬浮窗
 */
public class FunctionInfo {

    private String sdk_state;
    private String sdk_icon;
    private String sdk_url;
    /**
     * Null when the key is absent; FloatView.openMenu treats null or empty as nothing to show.
     */
    private List<MenuFunctionInfo> function_lists;

    public String getSdk_state() {
        return sdk_state;
    }

    public String getSdk_icon() {
        return sdk_icon;
    }

    public String getSdk_url() {
        return sdk_url;
    }

    public List<MenuFunctionInfo> getFunction_lists() {
        return function_lists;
    }

    @Override
    public String toString() {
        return "FunctionInfo{" +
                "sdk_state='" + sdk_state + '\'' +
                ", sdk_icon='" + sdk_icon + '\'' +
                ", sdk_url='" + sdk_url + '\'' +
                ", function_lists=" + function_lists +
                '}';
    }
}
