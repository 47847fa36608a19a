// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves here: only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner slot. It shows a plain grey box of the ad size with the word "Ad" in it, and every
 * load succeeds: loadAd posts onAdLoaded to the main thread, so a listener set right after
 * loadAd (as the app does) is the one told.
 */
public class AdView extends FrameLayout {
    /** Height used when the size leaves it automatic. */
    private static final int DEFAULT_HEIGHT_DP = 50;

    private final TextView box;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        box = new TextView(context);
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, dp(DEFAULT_HEIGHT_DP), Gravity.CENTER_HORIZONTAL));
    }

    /** Stores nothing: the stand-in serves no real ads. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : dp(adSize.width);
        int height = dp(adSize.height < 0 ? DEFAULT_HEIGHT_DP : adSize.height);
        box.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Drops the listener, so a load still pending reports to no one. */
    public void destroy() {
        adListener = null;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
