/*
 * Holds one saved account's name and password; LoginDao serializes lists of these with Gson, field
 * by field.
 */
package com.lanrato.riversdk.core.login.model;

/**
 * 本地记录的登录账号
 */
public class UserInfo {

    private String username;
    private String password;

    public UserInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }
}
