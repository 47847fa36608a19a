package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import android.content.Context;

import com.velrivel.trendingapps.vehicleownerdetails.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent to the app's own server when a request is built with includeHeaders.
 */
public class RequestHelper {

    /**
     * deviceId is the reversed Android ID as RequestLoader passes it.
     */
    public static Map<String, String> getRequestHeaders(Context context, String reversedAndroidId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("deviceId", reversedAndroidId);
        headers.put("appVersion", BuildConfig.VERSION_NAME);
        headers.put("packageName", context.getPackageName());
        return headers;
    }
}
