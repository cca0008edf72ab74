package com.lanrato.riversdk.core.constant;

/**
 * 各渠道URL常量的基类
 */
public class CommonURLConstant {
}
