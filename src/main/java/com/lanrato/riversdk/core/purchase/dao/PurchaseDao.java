/*
 * Keeps the role of the latest purchase as four string entries through the abstract getString and
 * setString, so each subclass chooses the storage. setRoleData writes all four keys, and each
 * getter reads one key back with "" as the default. A cleared field and a field never written
 * therefore read the same.
 */
package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;

import com.lanrato.riversdk.core.model.RoleData;

/**
 * 最近一次购买的角色信息，存取方式由子类的get/set方法决定
 */
public abstract class PurchaseDao {

    /**
     * These key strings name values already stored by subclasses; renaming them makes earlier
     * values unreachable.
     */
    private static final String PREF_PURCHASE_SERVER_ID = "PREF_PURCHASE_SERVER_ID";
    private static final String PREF_PURCHASE_ROLE_ID = "PREF_PURCHASE_ROLE_ID";
    private static final String PREF_PURCHASE_ROLE_NAME = "PREF_PURCHASE_ROLE_NAME";
    private static final String PREF_PURCHASE_ROLE_LEVEL = "PREF_PURCHASE_ROLE_LEVEL";

    public abstract String getString(Context context, String key, String defaultValue);

    public abstract void setString(Context context, String key, String value);

    /**
     * 记录购买时的角色，null则清空
     */
    public void setRoleData(Context context, RoleData roleData) {
        // The four fields are written in separate calls, each taking the value RoleData returns as
        // it is.
        setString(context, PREF_PURCHASE_SERVER_ID, roleData == null ? "" : roleData.getServerId());
        setString(context, PREF_PURCHASE_ROLE_ID, roleData == null ? "" : roleData.getRoleId());
        setString(context, PREF_PURCHASE_ROLE_NAME, roleData == null ? "" : roleData.getRoleName());
        setString(context, PREF_PURCHASE_ROLE_LEVEL, roleData == null ? "" : roleData.getRoleLevel());
    }

    public String getServerId(Context context) {
        return getString(context, PREF_PURCHASE_SERVER_ID, "");
    }

    public String getRoleId(Context context) {
        return getString(context, PREF_PURCHASE_ROLE_ID, "");
    }

    public String getRoleName(Context context) {
        return getString(context, PREF_PURCHASE_ROLE_NAME, "");
    }

    public String getRoleLevel(Context context) {
        return getString(context, PREF_PURCHASE_ROLE_LEVEL, "");
    }
}
