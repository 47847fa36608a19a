/*
 * Starts loading an AdMob interstitial with a default request, and hands the loaded ad or the
 * failure to the caller's callback instead of returning it. A null or empty id is replaced by a
 * fixed literal id. Exceptions thrown while starting the load are logged under the activity's
 * class name.
 */
package com.velrivel.trendingapps.vehicleownerdetails.promotion;

import android.app.Activity;
import android.util.Log;

import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitialAd {

    public static void loadInterstitialAd(Activity activity, String id, InterstitialAdLoadCallback callback) {

        //ad request
        try {
            InterstitialAd.load(
                    activity,
                    Utils.isNullOrEmpty(id) ? "YOUR_ADMOB_INTERSTITIAL_ID" : id,
                    new AdRequest.Builder().build(),
                    callback
            );
        } catch (Exception e) {
            Log.e(activity.getLocalClassName(), " " + e.getMessage());
        }
    }
}
