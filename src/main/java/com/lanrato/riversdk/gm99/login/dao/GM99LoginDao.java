/*
 * Keeps login and SDK settings in a single preferences file: whether to remember accounts, the
 * privacy agreement and display flags, the float-view web address and the float-view function
 * info. The four overridden get/set accessors send every key to
 * RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME, and the preference methods here read and write through
 * them. One shared instance is created lazily by getInstance. Function info is saved as Gson JSON,
 * with an empty string standing for none.
 */
package com.lanrato.riversdk.gm99.login.dao;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ApplicationPrefUtils;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.gm99.floatview.model.FunctionInfo;
import com.google.gson.Gson;

public class GM99LoginDao extends LoginDao {
    public static final String TAG = "GM99LoginDao";

    public final static String RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME = "RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME";

    private static final String PREF_RECORD_USER_INFO = "RECORD_RECORD_USER_INFO";
    private static final String PREF_IS_AGREE_PRIVACY = "PREF_IS_AGREE_PRIVACY";
    private static final String PREF_IS_SHOW_PRIVACY = "PREF_IS_SHOW_PRIVACY";

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private volatile static GM99LoginDao instance = null;

    private GM99LoginDao() {
    }

    public static GM99LoginDao getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both passed it from each creating one.
        if (instance == null) {
            synchronized (GM99LoginDao.class) {
                if (instance == null) {
                    instance = new GM99LoginDao();
                }
            }
        }
        return instance;
    }

    public boolean isRecord(Context ctx) {
        // Defaults to true, so accounts are remembered until setIsRecord(false) is stored.
        return getBool(ctx, PREF_RECORD_USER_INFO, true);
    }

    public void setIsRecord(Context ctx, boolean isRecord) {
        setBool(ctx, PREF_RECORD_USER_INFO, isRecord);
    }

    /**
     * 判断用户是否同意隐私协议
     */
    public boolean getPrivacyStatus(Context context) {
        // Both privacy flags read false until they are first written.
        return getBool(context, PREF_IS_AGREE_PRIVACY, false);
    }

    /**
     * 设置是否同意隐私协议
     */
    public void setPrivacyStatus(Context context, boolean status) {
        setBool(context, PREF_IS_AGREE_PRIVACY, status);
    }

    /**
     * 判断是否要显示隐私协议
     *
     * @param context
     * @return boolean
     */
    public boolean isShowPrivacy(Context context) {
        return getBool(context, PREF_IS_SHOW_PRIVACY, false);
    }

    /**
     * 设置是否要显示隐私协议
     *
     * @param context
     * @param isShowPrivacy
     */
    public void setIsShowPrivacy(Context context, boolean isShowPrivacy) {
        setBool(context, PREF_IS_SHOW_PRIVACY, isShowPrivacy);
    }

    private static final String PREF_FLOAT_VIEW_URL = "PREF_FLOAT_VIEW_URL";
    private static final String PREF_FLOAT_VIEW_FUN_INFO = "PREF_FLOAT_VIEW_FUN_INFO";

    /**
     * 设置悬浮窗H5地址
     *
     * @param context
     * @param floatViewUrl
     */
    public void setWebFloatViewUrl(Context context, String floatViewUrl) {
        setString(context, PREF_FLOAT_VIEW_URL, floatViewUrl);
    }

    /**
     * 获取悬浮窗H5地址
     *
     * @param context
     */
    public String getWebFloatViewUrl(Context context) {
        // Returns an empty string, not null, when no address has been saved.
        return getString(context, PREF_FLOAT_VIEW_URL, "");
    }

    public void setFloatViewFunInfo(Context ctx, FunctionInfo info) {
        // A null info is saved as an empty string, which getFloatViewFunInfo reads back as null.
        if (info != null) {
            Gson gson = new Gson();
            setString(ctx, PREF_FLOAT_VIEW_FUN_INFO, gson.toJson(info));
        } else {
            setString(ctx, PREF_FLOAT_VIEW_FUN_INFO, "");
        }
    }

    public FunctionInfo getFloatViewFunInfo(Context ctx) {
        String infoJson = getString(ctx, PREF_FLOAT_VIEW_FUN_INFO, "");
        if (StringVerifyUtil.isEmpty(infoJson)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(infoJson, FunctionInfo.class);
        } catch (Exception e) {
            LogHelper.e(TAG, "getFloatViewFunInfo error:" + e.toString());
        }
        return null;
    }

    @Override
    public void updateUserProfileInMemory(Context ctx, String username, String password, UserType type) {
        // Username and password are remembered only for the normal user type, with both non-empty
        // and recording enabled; the user type and auto-login flag are set in every case, after
        // that check.
        if (UserType.NORMAL_TYPE == type
                && StringVerifyUtil.isNotEmpty(username)
                && StringVerifyUtil.isNotEmpty(password)) {
            //记住上次登录的账号信息
            if (isRecord(ctx)) {
                setLastLoginAccount(ctx, username);
                setLastLoginPwd(ctx, password);
                addAccountInfo(ctx, username, password);
            }
        }
        //最后更新一下下面的
        setUserType(ctx, type);
        setAutoLoginFlag(ctx, true);
    }

    @Override
    public void setBool(Context context, String key, boolean value) {
        // Each of these overrides passes the shared file name, so all keys of this class live in
        // that one file.
        ApplicationPrefUtils.setBoolean(context, RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME, key, value);
    }


    @Override
    public boolean getBool(Context context, String key, boolean defaultValue) {
        return ApplicationPrefUtils.getBoolean(context, RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME, key, defaultValue);
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        return ApplicationPrefUtils.getString(context, RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME, key, defaultValue);
    }

    @Override
    public void setString(Context context, String key, String value) {
        ApplicationPrefUtils.setString(context, RIVERSDK_GM99_SDK_DATA_PREF_FILE_NAME, key, value);
    }
}
