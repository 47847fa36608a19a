package com.velrivel.trendingapps.vehicleownerdetails.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (PreferencesHelper,
 * AdFragment.Size). BaseApplication.onCreate initialises it before any screen starts.
 */
public class GlobalContext {
    private static GlobalContext mInstance;

    private final Context context;

    private GlobalContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context of the given context. A later call replaces the earlier one.
     */
    public static void initialize(Context context) {
        mInstance = new GlobalContext(context.getApplicationContext());
    }

    /**
     * Null until initialize has run.
     */
    public static GlobalContext getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return context;
    }
}
