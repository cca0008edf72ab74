/*
 * A process-wide singleton holding the signed-in player's login flag, account, user id, server,
 * app language, and role id, name and level. Each field has a plain getter and setter. It is
 * created lazily with double-checked locking.
 */
package com.lanrato.riversdk.core.model;

/**
 * 当前登录用户及角色信息，由登录流程写入
 */
public class UserInformation {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile UserInformation instance = null;

    /**
     * False until a login sets it.
     */
    private boolean mLoginStatus;
    /**
     * The string fields start as empty text, not null, so readers get "" before any login.
     */
    private String mLoginAccount = "";
    private String mUserId = "";
    private String mServerId = "";
    private String mAppLanguage = "";
    private String mRoleId = "";
    private String mRoleName = "";
    private String mRoleLevel = "";

    private UserInformation() {
    }

    public static UserInformation getInstance() {
        if (instance == null) {
            synchronized (UserInformation.class) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    public boolean getLoginStatus() {
        return mLoginStatus;
    }

    /**
     * ExampleGame sets this to true before the SDK's init.
     */
    public void setLoginStatus(boolean loginStatus) {
        mLoginStatus = loginStatus;
    }

    public String getLoginAccount() {
        return mLoginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        mLoginAccount = loginAccount;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getAppLanguage() {
        return mAppLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        mAppLanguage = appLanguage;
    }

    public String getRoleId() {
        return mRoleId;
    }

    /**
     * ExampleGame sets its role data on the float-view manager and leaves these role fields empty.
     */
    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }
}
