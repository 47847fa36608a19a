// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members this app calls.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded or shown: a code and a message.
 */
public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
