/*
 * Fixed integer counts: a 1 to 3 range for vehicle details screen views, and rating-dialog counts
 * of 4 for the home page and 3 for each of the other screens.
 */
package com.velrivel.trendingapps.vehicleownerdetails.utils;

public class CounterConstants {
	public static final int VEHICLE_DETAILS_SCREEN_VIEW_MIN = 1;
	public static final int VEHICLE_DETAILS_SCREEN_VIEW_MAX = 3;
	
	public static final int HOME_PAGE_RATING_DIALOG_SHOW_COUNT = 4;
	public static final int CHALLAN_DETAILS_RATING_DIALOG_SHOW_COUNT = 3;
	public static final int FINANCE_DETAILS_RATING_DIALOG_SHOW_COUNT = 3;
	public static final int INSURANCE_DETAILS_RATING_DIALOG_SHOW_COUNT = 3;
}
