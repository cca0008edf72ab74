package com.lanrato.riversdk.core.callback;

/**
 * 界面显示与关闭回调
 */
public interface ShowViewCallback extends BaseCallback {
}
