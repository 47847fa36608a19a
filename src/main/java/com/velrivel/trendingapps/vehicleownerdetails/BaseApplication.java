/*
 * Sets up app-wide services at process start: font injection through ViewPump, GlobalContext,
 * Firebase, and Mobile Ads. It then looks up the device's IP location into preferences and fetches
 * Remote Config into GlobalReferenceEngine. It holds a static reference to itself and a set of
 * static per-screen view counters. Activities increment these counters in onCreate and use them to
 * decide when to load and show interstitial ads. getTracker lazily builds one analytics tracker
 * shared by callers.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.JsonHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.FontUtil;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalContext;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication implements GlobalTracker.Provider {
    private static final String TAG = BaseApplication.class.getSimpleName();

    private static BaseApplication mInstance;
    /**
     * The counters are static, so they start at 0 for each process and grow across every visit to
     * a screen until the process ends.
     */
    public static int VEHICLE_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int SEARCH_VEHICLE_SCREEN_VIEW_COUNTER = 0;
    public static int RTO_QUESTION_SCREEN_VIEW_COUNTER = 0;
    public static int RTO_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int CAR_BRANDS_SCREEN_VIEW_COUNTER = 0;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static int CAR_MODELS_SCREEN_VIEW_COUNTER = 0;
    public static int TRAFFIC_SIGNAL_SCREEN_VIEW_COUNTER = 0;
    public static int RTO_INFORMATION_SCREEN_VIEW_COUNTER = 0;
    public static int CAR_VARIANT_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int BIKE_BRANDS_SCREEN_VIEW_COUNTER = 0;
    public static int BIKE_MODELS_SCREEN_VIEW_COUNTER = 0;
    public static int BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int BIKE_VARIANT_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int LICENSE_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int SEARCH_LICENSE_SCREEN_VIEW_COUNTER = 0;
    public static int FUEL_CITY_SEARCHING_SCREEN_VIEW_COUNTER = 0;
    public static int RESALE_VALUE_CALCULATOR_SCREEN_VIEW_COUNTER = 0;
    public static int BROWSER_SCREEN_VIEW_COUNTER = 0;
    public static int CHALLAN_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int SEARCH_CHALLAN_SCREEN_VIEW_COUNTER = 0;
    public static int RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER = 0;

    protected volatile GlobalTracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored first, so getContext and instance return this running Application
        // for the rest of startup.
        mInstance = this;

        // This must run before any activity inflates views, because BaseActivity wraps its context
        // with ViewPump. The default font comes from the enum constant's toString, and views can
        // override it through the fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(FontUtil.FontType.SOURCE_SANS_PRO_REGULAR.toString())
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        GlobalContext.initialize(this);

        // A Firebase init failure is only logged and startup continues.
        try {
            FirebaseApp.initializeApp(this);

        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }

        // Initialization is asynchronous; the listener only logs the returned status.
        MobileAds.initialize(this, initializationStatus -> Log.d(TAG, "Admob initializes: " + initializationStatus));

        // Both calls share one try, so a synchronous exception from pingIp also skips the Remote
        // Config fetch.
        try {
            pingIp();
            manageFirebaseRemoteConfig();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    public static Context getContext() {
        return BaseApplication.instance();
    }

    /**
     * getContext delegates here, so callers receive the Application saved in onCreate.
     */
    public synchronized static BaseApplication instance() {
        synchronized (BaseApplication.class) {
            if (mInstance == null) {
                mInstance = new BaseApplication();
            }
        }
        return mInstance;
    }

    /**
     * The lookup is skipped entirely when offline. Errors go only to the Crashlytics log, leaving
     * previously stored location fields unchanged.
     */
    private void pingIp() {
        if (!Utils.isNetworkConnected(this))
            return;

        TaskHandler.newInstance().pingIp(this, false, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String error) {
                FirebaseCrashlytics.getInstance().log("PING_IP: " + error);
            }

            @Override
            public void onResponse(JSONObject response) {
                // A null body stores nothing.
                if (response == null)
                    return;

                // Each key is written only when present, so a response without, for example, "zip"
                // keeps whatever zip was saved earlier.
                if (JsonHelper.isKeyExists(response, "region"))
                    PreferencesHelper.setRegion(JsonHelper.getValue(response, "region"));

                if (JsonHelper.isKeyExists(response, "regionName"))
                    PreferencesHelper.setRegionName(JsonHelper.getValue(response, "regionName"));

                if (JsonHelper.isKeyExists(response, "city"))
                    PreferencesHelper.setCity(JsonHelper.getValue(response, "city"));

                if (JsonHelper.isKeyExists(response, "zip"))
                    PreferencesHelper.setZip(JsonHelper.getValue(response, "zip"));

                if (JsonHelper.isKeyExists(response, "countryCode"))
                    PreferencesHelper.setCountryCode(JsonHelper.getValue(response, "countryCode"));
            }
        });
    }

    /**
     * The 60-second minimum fetch interval means a fetchAndActivate within a minute of the last
     * fetch is served from Remote Config's cache.
     */
    private void manageFirebaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();

        // Set the mFirebaseRemoteConfig settings
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        mFirebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(task -> {
                    // Only a successful fetch pushes values to GlobalReferenceEngine. On failure,
                    // it keeps whatever configuration it already held.
                    if (task.isSuccessful()) {
                        Log.d(TAG, "Firebase Remote config Fetch Succeeded");
                        GlobalReferenceEngine.updateConfig(mFirebaseRemoteConfig);

                    } else {
                        Log.e(TAG, "FirebaseRemoteConfig onComplete failed");
                    }
                });
    }

    /**
     * Gets the usage {@link GlobalTracker} for this {@code Provider},
     * creating it if necessary.
     *
     * @return The {@link GlobalTracker}.
     */
    @Override
    public GlobalTracker getTracker() {
        // Double-checked locking: the volatile field is read once into a local, and checked again
        // under the lock. This way, two threads racing on first use create only one tracker.
        GlobalTracker t = mTracker;
        if (t == null) {
            synchronized (this) {
                t = mTracker;
                if (t == null) {
                    mTracker = t = new GlobalTracker(FirebaseAnalytics.getInstance(this));
                }
            }
        }
        return t;
    }
}
