/*
 * A lazily created singleton. Each init call replaces both bundles and the locale fields. Until
 * init runs, the getters return empty bundles and empty text.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.Locale;

/**
 * SDK配置信息，由init从游戏应用的manifest meta-data读取：
 * 全部meta-data进入getMetaDataBundle，其中的CONFIG_KEYS进入getSdkConfigMap
 */
public class SDKInformation {
    public static final String TAG = "SDKInformation";
    public static final String DEVICE_TYPE = "android";
    /**
     * Only these five keys reach the config map; a key missing from the meta-data is stored with a
     * null value.
     */
    public static final String[] CONFIG_KEYS = {"PRODUCTID", "GAMECODE", "PASSPORTKEY", "PTCODE", "FACEBOOK_APP_ID"};

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile SDKInformation instance = null;

    private DataBundle mSdkConfigMap = new DataBundle();
    private DataBundle mMetaDataBundle = new DataBundle();
    private String mCountry = "";
    private String mLanguage = "";

    private SDKInformation() {
    }

    public static SDKInformation getInstance() {
        if (instance == null) {
            synchronized (SDKInformation.class) {
                if (instance == null) {
                    instance = new SDKInformation();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        DataBundle metaData = new DataBundle();
        DataBundle config = new DataBundle();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // String.valueOf turns a value of any type into text, so a numeric meta-data
                    // value such as 1001 becomes "1001".
                    metaData.putStringData(key, String.valueOf(bundle.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the bundles are still replaced: the meta-data bundle is
            // empty and every config key maps to null.
            LogHelper.e(TAG, "init error:" + e);
        }
        for (String key : CONFIG_KEYS) {
            config.putStringData(key, metaData.getStringData(key));
        }
        // The first locale in the configuration's list supplies the country and language; en_US
        // gives country "US" and language "en".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The fields are assigned only after both bundles are built, so a half-built bundle is
        // never stored in them.
        mMetaDataBundle = metaData;
        mSdkConfigMap = config;
        mCountry = locale.getCountry();
        mLanguage = locale.getLanguage();
    }

    public DataBundle getSdkConfigMap() {
        return mSdkConfigMap;
    }

    public DataBundle getMetaDataBundle() {
        return mMetaDataBundle;
    }

    public String getDeviceType() {
        return DEVICE_TYPE;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
