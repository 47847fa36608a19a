/*
 * Holds app-wide mutable static settings that start at built-in defaults and are replaced by
 * updateConfig from a fetched Firebase Remote Config. Other code reads the public fields directly
 * and builds request URLs with the prepend helpers and the node path strings. It also shows
 * update, migrate or meta-config results from JSON stored during the update. Those JSON objects
 * are set only by updateConfig, so the dialog and meta helpers depend on it having run first. A
 * single registered Callback is told when an update finishes.
 */
package com.velrivel.trendingapps.vehicleownerdetails.utils;

import android.content.Context;
import android.util.Log;

import com.velrivel.trendingapps.vehicleownerdetails.helpers.AppMigrateNotifier;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.AppUpdateNotifier;
import com.example.api.AppConfigNotifier;
import com.example.api.models.MetaAppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

public class GlobalReferenceEngine {
	
	/**
	 * Plain public statics: any code can read or overwrite them, and updateConfig rewrites them
	 * each time it runs.
	 */
	public static boolean serverUnderMaintenance = false;
	public static boolean showRatingDialog = false;
	
	public static String playGameUrl = "";
	public static boolean showPlayGameButton = true;
	
	public static boolean showSearchChallanButton = true;
	
	public static String updateConfigData;
	public static String smartDiagnos;
	
	public static boolean isPromotionAvailable;
	public static JSONObject promotionContent;

	/**
	 * Default publisher name until remote config supplies one; the store links in Constants read
	 * it only once.
	 */
	public static String publisherName = "Sample+Publisher";

	public static String localSourceHostUrl = "";
	
	private static String BASE_URL = "https://api.example/bus_api/public/api/v1/vaahan/";
	private static String SITE_URL = "https://api.example/rto/api/v1.0/";
	private static String API_BASE_URL = "https://api.example/bus_api/public/api/v1/vaahan/";
	
	public static boolean isLogServerData;
	public static boolean isLogLicenseServerData;
	public static String licenseScreen = "OLD";
	public static String licenseLocalSourceInitUrl = "";
	public static String licenseLocalSourceFinalUrl = "";
	public static String licenseLocalSourceField1 = "";
	public static String licenseLocalSourceField2 = "";
	private static JSONObject updateAppConfig;
	private static JSONObject migrateAppConfig;
	private static JSONObject metaAppConfig;
	
	public static String prependSiteUrl(String url){
		if(!Utils.isNullOrEmpty(SITE_URL)){
			if(!SITE_URL.endsWith("/")){
				SITE_URL += "/";
			}
		}
		return SITE_URL + url;
	}
	
	/**
	 * Applies the same slash rule as prependSiteUrl to API_BASE_URL, which updateConfig replaces
	 * together with BASE_URL.
	 */
	public static String prependAPIBaseUrl(String url){
		if(!Utils.isNullOrEmpty(API_BASE_URL)){
			if(!API_BASE_URL.endsWith("/")){
				API_BASE_URL += "/";
			}
		}
		return API_BASE_URL + url;
	}
	
	/**
	 * A migrate config that reports itself enabled takes priority, and the update dialog is then
	 * not shown.
	 */
	public static void showAppUpdateDialog(Context context){
		AppMigrateNotifier appMigrateNotifier = new AppMigrateNotifier().setJson(migrateAppConfig);
		if(appMigrateNotifier.isEnabled())
			return;
		
		AppUpdateNotifier appUpdateNotifier = new AppUpdateNotifier().setJson(updateAppConfig);
		appUpdateNotifier.showDialog(context);
	}
	
	/**
	 * Wraps the stored meta config JSON in an AppConfigNotifier and returns the MetaAppConfig it
	 * builds.
	 */
	public static MetaAppConfig getMetaAppConfig(){
		AppConfigNotifier appConfigNotifier = new AppConfigNotifier().setJson(metaAppConfig);
		return appConfigNotifier.getMetaAppConfig();
	}
	
	public static void showAppMigrateDialog(Context context){
		AppMigrateNotifier appMigrateNotifier = new AppMigrateNotifier().setJson(migrateAppConfig);
		appMigrateNotifier.showDialog(context);
	}
	
	/**
	 * String keys replace a field only when non-empty, so a missing or blank value keeps the
	 * current setting. Boolean keys are assigned every time, so a key with no remote or default
	 * value reads as false. That false overrides the initial true of showPlayGameButton and
	 * showSearchChallanButton.
	 */
	public static void updateConfig(FirebaseRemoteConfig config) {

		if(config == null) {
			Log.e("GlobalReferenceEngine", "Remote config object null");
			return;
		}

		Log.d("GlobalReferenceEngine", "Remote config");

		// One key sets both BASE_URL and API_BASE_URL.
		if(!Utils.isNullOrEmpty(config.getString("base_url_v2"))){
			BASE_URL = config.getString("base_url_v2");
			API_BASE_URL = BASE_URL;
		}

		if(!Utils.isNullOrEmpty(config.getString("site_url"))){
			SITE_URL = config.getString("site_url");
		}

		if(!Utils.isNullOrEmpty(config.getString("local_source_host_url"))){
			localSourceHostUrl = config.getString("local_source_host_url");
		}

		isLogServerData = config.getBoolean("log_server_data");

		if (!Utils.isNullOrEmpty(config.getString("license_screen"))) {
			licenseScreen = config.getString("license_screen");
		}

		if (!Utils.isNullOrEmpty(config.getString("license_local_source_init_url"))) {
			licenseLocalSourceInitUrl = config.getString("license_local_source_init_url");
		}
		if (!Utils.isNullOrEmpty(config.getString("license_local_source_final_url"))) {
			licenseLocalSourceFinalUrl = config.getString("license_local_source_final_url");
		}

		if (!Utils.isNullOrEmpty(config.getString("license_local_source_field_1"))) {
			licenseLocalSourceField1 = config.getString("license_local_source_field_1");
		}
		if (!Utils.isNullOrEmpty(config.getString("license_local_source_field_2"))) {
			licenseLocalSourceField2 = config.getString("license_local_source_field_2");
		}

		isLogLicenseServerData = config.getBoolean("log_license_server_data");

		serverUnderMaintenance = config.getBoolean("server_under_maintenance");
		
		showRatingDialog = config.getBoolean("show_rating_dialog");

		showSearchChallanButton = config.getBoolean("show_search_challan_button");
		
		showPlayGameButton = config.getBoolean("show_play_game_button");
		if(!Utils.isNullOrEmpty(config.getString("play_game_url"))){
			playGameUrl = config.getString("play_game_url");
		}

		if(!Utils.isNullOrEmpty(config.getString("smart_diagnos"))){
			smartDiagnos = config.getString("smart_diagnos");
		}

		if(!Utils.isNullOrEmpty(config.getString("update_config_data"))){
			updateConfigData = config.getString("update_config_data");
		}

		if(!Utils.isNullOrEmpty(config.getString("publisher_name"))){
			publisherName = config.getString("publisher_name");
		}

		// JSON keys are parsed into objects; a parse failure is recorded to Crashlytics and the
		// previously stored object is kept.
		if(!Utils.isNullOrEmpty(config.getString("update_app_config"))){
			try{
				updateAppConfig = new JSONObject(config.getString("update_app_config"));
			}catch(Exception e){
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		if(!Utils.isNullOrEmpty(config.getString("migrate_app_config"))){
			try{
				migrateAppConfig = new JSONObject(config.getString("migrate_app_config"));
			}catch(Exception e){
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		if(!Utils.isNullOrEmpty(config.getString("meta_app_config"))){
			try{
				metaAppConfig = new JSONObject(config.getString("meta_app_config"));
			}catch(Exception e){
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		isPromotionAvailable = config.getBoolean("is_promotion_available");

		if(!Utils.isNullOrEmpty(config.getString("promotion_content"))){
			try{
				promotionContent = new JSONObject(config.getString("promotion_content"));
			}catch(Exception e){
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		
		// The callback fires only after every field is written, and only if setCallback was called
		// earlier. A null config returns before this point without notifying.
		if(null != mCallback)
			mCallback.onConfigLoaded();
	}
	
	public interface Callback{
		void onConfigLoaded();
	}
	
	private static Callback mCallback;
	
	/**
	 * Replaces any earlier callback; passing null stops notifications.
	 */
	public static void setCallback(Callback callback){
		mCallback = callback;
	}
	
	/**
	 * Path strings; those ending in an id query key take the id appended directly, so
	 * "car_models?brandId=" plus "12" gives "car_models?brandId=12".
	 */
	public static String RESALE_VALUE_VEHICLE_DATA_NODE = "resale_value_vehicles_data";
	public static String CALCULATE_RESALE_VALUE_NODE = "resale_value_vehicles_data/calculateResaleValue";
	public static String TRAFFIC_SIGNALS_NODE = "trafficSignals";
	public static String CAR_BRANDS_NODE = "car_brands";
	public static String CAR_MODELS_NODE = "car_models?brandId=";
	public static String CAR_MODEL_DETAILS_NODE = "car_model?modelId=";
	public static String CAR_VARIANT_DETAILS_NODE = "car_variant?variantId=";
	public static String BIKE_BRANDS_NODE = "bike_brands";
	public static String BIKE_MODELS_NODE = "bike_models?brandId=";
	public static String BIKE_MODEL_DETAILS_NODE = "bike_model?modelId=";
	public static String BIKE_VARIANT_DETAILS_NODE = "bike_variant?variantId=";
	
	/**
	 * FUEL_PRICES_NODE ends in a slash, so a further path segment follows it directly.
	 */
	public static String FUEL_CITIES_NODE = "fuelCities";
	public static String FUEL_PRICES_NODE = "fuelPrices/";
	public static String RTO_QUESTIONS_NODE = "rtoQuestions";
	public static String RTO_INFORMATION_NODE = "rtoInformation";
	public static String SEARCH_VEHICLE_DETAILS_NODE = "searchVehicleDetails";
	public static String PUSH_VEHICLE_DETAILS_NODE = "pushVehicleDetails";
	public static String SEARCH_CHALLAN_DETAILS_NODE = "searchChallanDetails";
	public static String SEARCH_LICENSE_DETAILS_NODE = "searchLicenseDetails";
	public static String PUSH_LICENSE_DETAILS_NODE = "pushLicenseDetails";
}
