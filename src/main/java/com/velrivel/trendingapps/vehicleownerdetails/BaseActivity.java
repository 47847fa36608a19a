/*
 * Base screen class that installs the app's font-wrapping context and manages one interstitial ad
 * for its subclasses. Loading is asynchronous: _ad stays null until a load succeeds, and
 * subclasses read it through getInterstitialAd and show it themselves, typically on back
 * navigation. When a shown ad is dismissed, the field is cleared and the activity is finished:
 * always for the no-argument loader, and only when the flag is set for the boolean one. A failed
 * load clears the field and immediately starts the same load again.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdMobInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Latest loaded ad, or null before a load succeeds, after a failure, or after the ad has been
     * dismissed.
     */
    private InterstitialAd _ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void loadInterstitialAd() {
        AdMobInterstitialAd.loadInterstitialAd(this,
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);

                        // The ad is stored before the dismissal callback is attached, so a
                        // subclass that shows it gets the callback that clears the field and
                        // closes the screen.
                        BaseActivity.this._ad = ad;
                        _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                BaseActivity.this._ad = null;
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        BaseActivity.this._ad = null;

                        // Each failure starts a fresh request with the same callbacks, so retries
                        // continue until one load succeeds.
                        loadInterstitialAd();
                    }
                });
    }

    /**
     * The flag is captured by both callbacks and passed on to the retry, so every retried load
     * keeps the same finish-on-dismiss choice.
     */
    public void loadInterstitialAd(boolean isFinishActivity) {
        AdMobInterstitialAd.loadInterstitialAd(this,
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);

                        BaseActivity.this._ad = ad;
                        _ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                BaseActivity.this._ad = null;
                                // With the flag false, dismissing the ad only clears the field and
                                // the screen stays open.
                                if (isFinishActivity)
                                    finish();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        BaseActivity.this._ad = null;

                        loadInterstitialAd(isFinishActivity);
                    }
                });
    }

    public InterstitialAd getInterstitialAd() {
        return _ad;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump interceptors installed by the application
        // apply to views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
