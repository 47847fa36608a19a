package com.velrivel.trendingapps.vehicleownerdetails.helpers;

/**
 * Stands where the app decoded its hidden strings. It decodes nothing: decode returns its
 * argument unchanged, so encoded values such as UrlInterceptor.PREFIX stay as
 * they are, and plain values (EndPointNode names, settings) are used as given.
 */
public class EncryptionHandler {

    /**
     * Returns value unchanged; no decoding is done.
     */
    public static String decode(String value) {
        return value;
    }
}
