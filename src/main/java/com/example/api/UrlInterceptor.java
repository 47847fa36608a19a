/*
 * Builds full endpoint URLs by decoding stored path strings with EncryptionHandler.decode and
 * joining each to a base URL. The three OTP getters join their path to the locally decoded PREFIX
 * through getUrlPrefix, while the other three hand their path to
 * GlobalReferenceEngine.prependAPIBaseUrl. Nothing is cached, so every getter decodes again on
 * each call.
 */
package com.example.api;

import com.velrivel.trendingapps.vehicleownerdetails.helpers.EncryptionHandler;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

public class UrlInterceptor {

    private static final String PREFIX = "aHR0cHM6Ly9tcGFyaXZhaGFuLnBhcml2YWhhbi5nb3YuaW4vYXBpLw==";

    /**
     * Makes the join point a single slash: a prefix that already ends in "/" is returned as is,
     * otherwise "/" is appended, so "host/api" becomes "host/api/". A null or empty decoded value
     * is returned unchanged.
     */
    private static String getUrlPrefix() {
        String prefix = EncryptionHandler.decode(PREFIX);
        if (Utils.isNullOrEmpty(prefix) || prefix.endsWith("/")) {
            return prefix;
        }
        return prefix.concat("/");
    }

    public static String getSendNewOtpUrl() {
        return getUrlPrefix().concat(EncryptionHandler.decode(EndPointNode.REGISTER_NODE));
    }

    public static String getSendOtpUrl() {
        return getUrlPrefix().concat(EncryptionHandler.decode(EndPointNode.LOGIN_NODE));
    }

    public static String getVerifyOtpUrl() {
        return getUrlPrefix().concat(EncryptionHandler.decode(EndPointNode.SUCCESS_NODE));
    }

    public static String getPushUserDataUrl() {
        // This base comes from GlobalReferenceEngine and not from PREFIX, so these URLs can point
        // somewhere other than the OTP URLs.
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EndPointNode.PUSH_USER_DATA_NODE));
    }

    public static String getFetchVehicleDetailsUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EndPointNode.FETCH_DATA_NODE));
    }

    public static String getCompileVehicleDetailsUrl() {
        return GlobalReferenceEngine.prependAPIBaseUrl(EncryptionHandler.decode(EndPointNode.COMPILE_DATA_NODE));
    }

}
