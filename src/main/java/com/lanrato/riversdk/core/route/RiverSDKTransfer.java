/*
 * Maps a channel key to the fully qualified class names of that channel's API and Application
 * implementations, and creates instances of them by reflection. The static block fills both tables
 * with the same seven keys before any lookup can run. Each getter looks up the class name, asks
 * ReflectUtil to build the object and casts it to the expected base type.
 */
package com.lanrato.riversdk.core.route;

import com.lanrato.riversdk.common.utils.ReflectUtil;
import com.lanrato.riversdk.core.api.BaseApplication;
import com.lanrato.riversdk.core.api.RiverSDKBaseApi;
import com.lanrato.riversdk.core.model.DataBundle;

/**
 * SDK接口转发类，
 * 根据渠道标识来获取对应SDK接口对象，
 * 维护所有的SDK提供的对外接口路径
 */
public class RiverSDKTransfer {
    /**
     * SDK Api包路径配置集合
     * key:对应接口的valueOrder，标示该接口为那个产品对应
     * value:当前valueOrder对应SDKApi的包路径，用来通过反射创建SDKApi对象
     */
    private static final DataBundle API_PATH_CONFIG;

    /**
     * SDK Application包路径配置集合
     * key:对应接口的valueOrder，标示该Application为那个产品对应
     * value:当前valueOrder对应SDKApplication的包路径，用来通过反射创建SDKApplication对象
     */
    private static final DataBundle APPLICATION_PATH_CONFIG;

    static {
        // Both bundles must exist before the init methods write into them, which is why they are
        // created first in the block.
        API_PATH_CONFIG = new DataBundle();
        APPLICATION_PATH_CONFIG = new DataBundle();
        initApiPathConfig();
        initApplicationPathConfig();
    }

    private static void initApiPathConfig() {
        // The same keys are registered in initApplicationPathConfig, so any channel that can get
        // an API object here can also get its Application object.
        API_PATH_CONFIG.putStringData("gm99", "com.lanrato.riversdk.gm99.GM99SDKApi");
        API_PATH_CONFIG.putStringData("jp37", "com.lanrato.riversdk.jp37.JPSDKApi");
        API_PATH_CONFIG.putStringData("ujoy", "com.lanrato.riversdk.ujoy.UjoySDKApi");
        API_PATH_CONFIG.putStringData("gmthai", "com.lanrato.riversdk.gmthai.GMThaiSDKApi");
        API_PATH_CONFIG.putStringData("vgm", "com.lanrato.riversdk.vgm.VGMSDKApi");
        API_PATH_CONFIG.putStringData("37games", "com.lanrato.riversdk.games37.Games37SDKApi");
        API_PATH_CONFIG.putStringData("kr37", "com.lanrato.riversdk.kr37.KoreaSDKApi");
    }

    private static void initApplicationPathConfig() {
        APPLICATION_PATH_CONFIG.putStringData("gm99", "com.lanrato.riversdk.gm99.GM99Application");
        APPLICATION_PATH_CONFIG.putStringData("jp37", "com.lanrato.riversdk.jp37.JPApplication");
        APPLICATION_PATH_CONFIG.putStringData("ujoy", "com.lanrato.riversdk.ujoy.UjoyApplication");
        APPLICATION_PATH_CONFIG.putStringData("gmthai", "com.lanrato.riversdk.gmthai.GMThaiSDKApplication");
        APPLICATION_PATH_CONFIG.putStringData("vgm", "com.lanrato.riversdk.vgm.VGMApplication");
        APPLICATION_PATH_CONFIG.putStringData("37games", "com.lanrato.riversdk.games37.Games37Application");
        APPLICATION_PATH_CONFIG.putStringData("kr37", "com.lanrato.riversdk.kr37.KoreaSDKApplication");
    }

    /**
     * 获取RiverSDK提供的对外接口对象
     *
     * @param valueOrder 产品渠道的valueOrder
     * @return 渠道对应的接口对象
     */
    public static RiverSDKBaseApi getRiverSDKApi(String valueOrder) {
        // 获取valueOrder对应SDKApi所在的包路径
        String apiPath = API_PATH_CONFIG.getStringData(valueOrder);
        // 通过反射创建SDKApi接口对象
        Object object = ReflectUtil.getObject(apiPath);
        // A null result becomes a RuntimeException whose message names the class path and the key,
        // so callers never receive null; an object of the wrong type instead fails at the cast
        // with ClassCastException.
        if (object == null) {
            throw new RuntimeException(apiPath + " " + "RiverSDK:Create " + valueOrder + " RiverSDKBaseApi Object Failed");
        }
        return (RiverSDKBaseApi) object;
    }

    /**
     * 获取RiverSDK提供的Application对象
     *
     * @param valueOrder 产品渠道的valueOrder
     * @return 渠道对应的Application对象
     */
    public static BaseApplication getRiverSDKApplication(String valueOrder) {
        // 获取valueOrder对应Application所在的包路径
        String applicationPath = APPLICATION_PATH_CONFIG.getStringData(valueOrder);
        // 通过反射创建Application对象
        Object object = ReflectUtil.getObject(applicationPath);
        // Same failure rule as getRiverSDKApi, with the message naming the Application class path
        // and the key.
        if (object == null) {
            throw new RuntimeException(applicationPath + " " + "RiverSDK:Create " + valueOrder + " Application Object Failed");
        }
        return (BaseApplication) object;
    }

}
