/*
 * Holds one key with two text values read by Gson, plus two key labels shared as constants.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

public class KeyValueModel {

    /**
     * These are exact, case-sensitive text. String.equals against getKey() matches only this
     * spelling and spacing.
     */
    public static final String KEY_HOLDERS_NAME = "Holder's Name";
    public static final String KEY_LICENCE_NO = "Licence No";

    @SerializedName("key")
    private String key;
    /**
     * The JSON name field lands in value and the JSON value field lands in value2. So getValue
     * returns name and getValue2 returns value.
     */
    @SerializedName("name")
    private String value;
    @SerializedName("value")
    private String value2;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }

    @Override
    public String toString() {
        return "KeyValueModel{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", value2='" + value2 + '\'' +
                '}';
    }
}
