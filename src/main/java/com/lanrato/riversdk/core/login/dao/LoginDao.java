/*
 * Keeps the login record under fixed keys: the last account and password, an account list, the
 * user type and an auto-login flag. The subclass's four get and set methods decide where these
 * values are stored. The account list is stored as one Gson JSON string that is read back whole,
 * edited and written again.
 */
package com.lanrato.riversdk.core.login.dao;

import android.content.Context;

import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.login.model.UserInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 登录记录，存取方式由子类的get/set方法决定
 */
public abstract class LoginDao {

    /**
     * Key names passed to the subclass's getters and setters; renaming one loses access to values
     * already saved under the old name.
     */
    private static final String PREF_LAST_LOGIN_ACCOUNT = "PREF_LAST_LOGIN_ACCOUNT";
    private static final String PREF_LAST_LOGIN_PWD = "PREF_LAST_LOGIN_PWD";
    private static final String PREF_ACCOUNT_LIST = "PREF_ACCOUNT_LIST";
    private static final String PREF_USER_TYPE = "PREF_USER_TYPE";
    private static final String PREF_AUTO_LOGIN = "PREF_AUTO_LOGIN";

    public abstract void setBool(Context context, String key, boolean value);

    public abstract boolean getBool(Context context, String key, boolean defaultValue);

    public abstract String getString(Context context, String key, String defaultValue);

    public abstract void setString(Context context, String key, String value);

    public abstract void updateUserProfileInMemory(Context ctx, String username, String password, UserType type);

    public void setLastLoginAccount(Context context, String account) {
        setString(context, PREF_LAST_LOGIN_ACCOUNT, account);
    }

    public String getLastLoginAccount(Context context) {
        // Returns empty text when no account was saved.
        return getString(context, PREF_LAST_LOGIN_ACCOUNT, "");
    }

    public void setLastLoginPwd(Context context, String password) {
        setString(context, PREF_LAST_LOGIN_PWD, password);
    }

    /**
     * 每个用户名只保留一条，最近登录的排在最前
     */
    public void addAccountInfo(Context context, String username, String password) {
        ArrayList<UserInfo> list = getAccountList(context);
        // Walks backwards, so removing an entry does not shift the entries still to be checked;
        // every entry with the same name is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (username.equals(list.get(i).getUsername())) {
                list.remove(i);
            }
        }
        // Example: the list [b, a] and a login as a gives [a, b].
        list.add(0, new UserInfo(username, password));
        // The whole list, passwords included, is rewritten as one JSON string.
        setString(context, PREF_ACCOUNT_LIST, new Gson().toJson(list));
    }

    public ArrayList<UserInfo> getAccountList(Context context) {
        String json = getString(context, PREF_ACCOUNT_LIST, "");
        // An absent or empty entry gives a new empty list instead of null.
        if (StringVerifyUtil.isEmpty(json)) {
            return new ArrayList<UserInfo>();
        }
        // The TypeToken carries the ArrayList<UserInfo> element type, which a plain class literal
        // would lose to erasure.
        return new Gson().fromJson(json, new TypeToken<ArrayList<UserInfo>>() {}.getType());
    }

    public void setUserType(Context context, UserType type) {
        // Stores the enum constant's name, or empty text for null.
        setString(context, PREF_USER_TYPE, type == null ? "" : type.name());
    }

    public void setAutoLoginFlag(Context context, boolean autoLogin) {
        setBool(context, PREF_AUTO_LOGIN, autoLogin);
    }
}
