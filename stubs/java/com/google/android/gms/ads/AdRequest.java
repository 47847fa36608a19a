// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members this app calls.
package com.google.android.gms.ads;

/**
 * A request for one ad. It carries nothing: the app only builds it and passes it on.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
