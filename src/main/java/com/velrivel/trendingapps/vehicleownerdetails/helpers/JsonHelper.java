package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from org.json objects.
 */
public class JsonHelper {

    /**
     * False for a null object.
     */
    public static boolean isKeyExists(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key);
    }

    /**
     * The value as text (an object or array gives its JSON text), or "" when absent.
     */
    public static String getValue(JSONObject jsonObject, String key) {
        if (jsonObject == null)
            return "";
        return jsonObject.optString(key, "");
    }

    /**
     * The value as an int, or defaultValue when absent or not a number.
     */
    public static int getValue(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null)
            return defaultValue;
        return jsonObject.optInt(key, defaultValue);
    }

    /**
     * Null when absent or not an array.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        if (jsonObject == null)
            return null;
        return jsonObject.optJSONArray(key);
    }
}
