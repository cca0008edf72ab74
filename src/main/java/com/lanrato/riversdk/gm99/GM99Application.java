package com.lanrato.riversdk.gm99;

import com.lanrato.riversdk.core.api.BaseApplication;

/**
 * GM99渠道的Application对象，游戏通过RiverSDKTransfer.getRiverSDKApplication("gm99")获取
 */
public class GM99Application extends BaseApplication {
}
