package com.lanrato.riversdk.core.purchase.dao;

import android.content.Context;

public abstract class PurchaseDao {

    public String getServerId(Context context) {
        return "";
    }

    public String getRoleId(Context context) {
        return "";
    }

    public String getRoleName(Context context) {
        return "";
    }

    public String getRoleLevel(Context context) {
        return "";
    }
}
