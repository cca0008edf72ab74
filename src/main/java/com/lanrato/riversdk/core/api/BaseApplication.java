package com.lanrato.riversdk.core.api;

/**
 * 各渠道SDK的Application对象基类，由RiverSDKTransfer按渠道创建
 */
public abstract class BaseApplication {
}
