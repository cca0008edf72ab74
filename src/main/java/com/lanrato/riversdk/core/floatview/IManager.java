/*
 * Base for float-view managers: subclasses implement init, show, hide and destroy, and the base
 * holds the current RoleData that the game sets.
 */
package com.lanrato.riversdk.core.floatview;

import android.app.Activity;

import com.lanrato.riversdk.core.model.RoleData;

/**
 * 悬浮窗管理基类，游戏通过setRoleData传入当前角色
 */
public abstract class IManager {

    /**
     * Null until setRoleData is called; ExampleGame sets it before the API's init.
     */
    protected RoleData mRoleData;

    public abstract void init(Activity activity);

    public abstract void show();

    public abstract void hide();

    public abstract void destroy();

    public RoleData getRoleData() {
        return mRoleData;
    }

    public void setRoleData(RoleData roleData) {
        mRoleData = roleData;
    }
}
