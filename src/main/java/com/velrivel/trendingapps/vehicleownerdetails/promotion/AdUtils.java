/*
 * Computes an anchored adaptive banner size for the full screen width in the current orientation,
 * and falls back to the standard banner size if that throws.
 */
package com.velrivel.trendingapps.vehicleownerdetails.promotion;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AdUtils {
	
	public static AdSize getAdSize(Context context){
		try {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			// Width in dp: for example, 1080 px at density 2.75 gives 392.7, which is truncated to
			// 392.
			int width = (int)(metrics.widthPixels / metrics.density);
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			return AdSize.BANNER;
		}
	}
}
