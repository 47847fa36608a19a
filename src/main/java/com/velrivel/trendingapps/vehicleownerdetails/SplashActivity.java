/*
 * Shows a full-screen splash, starts loading an interstitial ad as soon as the activity is
 * created, and opens MainActivity after that ad is dismissed or fails to show, or when loading
 * fails. CustomTask holds the loaded ad and an isAdShown flag. Both the load callback and run()
 * read that flag, so the ad is shown at most once from either path. onResume posts the task to the
 * handler and onPause removes any pending post, so a posted run() executes only while the splash
 * is in front.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private Runnable runnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws. The
        // fullscreen flag hides the status bar for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so run() executes on the main thread.
        handler = new Handler();
        // Building the task sends the ad request, so loading starts once in onCreate rather than
        // on each resume. The same task object is posted on every resume, so its ad and flag carry
        // across pause and resume.
        runnable = new CustomTask(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a post that has not run yet, so run() cannot show the ad while the splash is
        // paused.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the ad finished loading while the splash was paused, this run shows it. If the ad is
        // still loading, run() does nothing and the load callback shows it later.
        handler.post(runnable);
    }

    /**
     * As a static nested class it keeps no implicit outer reference. The activity is reached only
     * through mInstance, and navigation is gated on mInstance.isDestroyed().
     */
    static class CustomTask implements Runnable {
        SplashActivity mInstance;
        InterstitialAd _ad;
        boolean isAdShown = false;

        CustomTask(SplashActivity _instance) {
            this.mInstance = _instance;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(mInstance,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    adRequest, new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // A failed load leaves nothing to show, so the user goes straight on
                            // to MainActivity.
                            _ad = null;
                            startNewActivity();
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            _ad = ad;
                            ad.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            // Navigation waits until the ad is closed, not merely
                                            // until it appears.
                                            startNewActivity();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            // A show failure still moves on, so a broken ad cannot
                                            // keep the user on the splash.
                                            startNewActivity();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                        }
                                    });
                            // Shows the ad as soon as it loads while the splash is in front;
                            // otherwise the run that onResume posts shows it. isAdShown stops a
                            // later run from showing it a second time.
                            if (_ad != null && !isAdShown && mInstance.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                isAdShown = true;
                                _ad.show(_instance);
                            }
                        }
                    });
        }

        @Override
        public void run() {
            // run() never navigates by itself; leaving the splash always depends on the
            // load-failure, dismiss or show-failure callbacks.
            startMainActivity();
        }

        private void startMainActivity() {
            // A null _ad means the ad is still loading or its load failed. The failure path has
            // already navigated, so nothing more is needed here.
            if (_ad != null && !isAdShown) {
                isAdShown = true;
                _ad.show(mInstance);
            }
        }

        /**
         * Finishes the splash so Back from MainActivity does not return here. A splash destroyed
         * meanwhile (rotated or left) starts nothing; a recreated one runs its own task.
         */
        private void startNewActivity() {
            if (mInstance.isDestroyed()) return;
            mInstance.startActivity(new Intent(mInstance, MainActivity.class));
            mInstance.finish();
        }
    }
}
