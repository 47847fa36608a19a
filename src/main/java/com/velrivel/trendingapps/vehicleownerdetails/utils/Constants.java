/*
 * Fixed store links, AdMob ids and publisher store-search links shared across the app. The market:
 * scheme links open the Play Store app, and the https versions point to the same pages.
 */
package com.velrivel.trendingapps.vehicleownerdetails.utils;

/**
 * This class holds the constants used in the application.
 */
public class Constants {

	public static final String APP_UPDATE_LINK = "market://details?id=com.velrivel.trendingapps.vehicleownerdetails";
	public static final String RATE_US_LINK = "market://details?id=com.velrivel.trendingapps.vehicleownerdetails";
	public static final String APP_UPDATE_LINK_2 = "https://play.google.com/store/apps/details?id=com.velrivel.trendingapps.vehicleownerdetails";
	public static final String RATE_US_LINK_2 = "https://play.google.com/store/apps/details?id=com.velrivel.trendingapps.vehicleownerdetails";

	// Admob Ad ids
	public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
	public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	/**
	 * These fields are not final and are built from GlobalReferenceEngine.publisherName when
	 * Constants is first loaded. A later remote-config change to that name doesn't reach these
	 * strings.
	 */
	public static String APP_STORE_LINK = "market://search?q=pub:"+GlobalReferenceEngine.publisherName;
	public static String APP_STORE_LINK_2 = "http://play.google.com/store/apps/developer?id="+GlobalReferenceEngine.publisherName;

}
