package com.lanrato.riversdk.gm99.purchase.dao;

import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;

public class GM99PurchaseDao extends PurchaseDao {

    private static final GM99PurchaseDao instance = new GM99PurchaseDao();

    public static GM99PurchaseDao getInstance() {
        return instance;
    }
}
