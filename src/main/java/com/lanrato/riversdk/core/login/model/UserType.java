/*
 * Kinds of login account; LoginDao stores the constant's name, so renaming a constant changes the
 * value it saves.
 */
package com.lanrato.riversdk.core.login.model;

public enum UserType {
    NORMAL_TYPE
}
