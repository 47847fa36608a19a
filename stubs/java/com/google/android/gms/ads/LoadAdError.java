// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members this app calls.
package com.google.android.gms.ads;

/**
 * An AdError met while loading.
 */
public class LoadAdError extends AdError {

    LoadAdError(int code, String message) {
        super(code, message);
    }
}
