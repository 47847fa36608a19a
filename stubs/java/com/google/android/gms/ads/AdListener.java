// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members this app calls.
package com.google.android.gms.ads;

/**
 * Told how a banner load ended. Both methods do nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
