/*
 * Stores the PurchaseDao entries in one named preference file through ApplicationPrefUtils, as a
 * lazily created process-wide singleton.
 */
package com.lanrato.riversdk.gm99.purchase.dao;

import android.content.Context;

import com.lanrato.riversdk.common.utils.ApplicationPrefUtils;
import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;

public class GM99PurchaseDao extends PurchaseDao {
    public static final String TAG = "GM99PurchaseDao";

    /**
     * All four purchase keys live in this file; changing the name makes earlier stored values
     * unreachable.
     */
    public final static String RIVERSDK_GM99_PURCHASE_PREF_FILE_NAME = "RIVERSDK_GM99_PURCHASE_PREF_FILE_NAME";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private volatile static GM99PurchaseDao instance = null;

    private GM99PurchaseDao() {
    }

    public static GM99PurchaseDao getInstance() {
        if (instance == null) {
            synchronized (GM99PurchaseDao.class) {
                if (instance == null) {
                    instance = new GM99PurchaseDao();
                }
            }
        }
        return instance;
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        // The default applies when the key is missing from this file.
        return ApplicationPrefUtils.getString(context, RIVERSDK_GM99_PURCHASE_PREF_FILE_NAME, key, defaultValue);
    }

    @Override
    public void setString(Context context, String key, String value) {
        ApplicationPrefUtils.setString(context, RIVERSDK_GM99_PURCHASE_PREF_FILE_NAME, key, value);
    }
}
