/*
 * Serializable holder for three login-related strings, with a public no-argument constructor and
 * getters only. The class never assigns the fields, so a new instance has all three null until
 * something outside the class fills them.
 */
package com.example.api.models;

import java.io.Serializable;

public class MetaLoginData implements Serializable {

    private String userEncPrefix;
    private String loginTypeKey;
    private String loginTypeValue;

    public MetaLoginData() {
    }

    public String getUserEncPrefix() {
        return userEncPrefix;
    }

    public String getLoginTypeKey() {
        return loginTypeKey;
    }

    public String getLoginTypeValue() {
        return loginTypeValue;
    }

    @Override
    public String toString() {
        return "MetaLoginData{" +
                "userEncPrefix='" + userEncPrefix + '\'' +
                ", loginTypeKey='" + loginTypeKey + '\'' +
                ", loginTypeValue='" + loginTypeValue + '\'' +
                '}';
    }
}
