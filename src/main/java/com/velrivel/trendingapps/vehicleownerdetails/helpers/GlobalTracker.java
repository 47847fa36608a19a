package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events through FirebaseAnalytics. One instance per process, held by
 * the application (see Provider).
 */
public class GlobalTracker {

    /**
     * Implemented by the Application, which creates and keeps the tracker.
     */
    public interface Provider {
        GlobalTracker getTracker();
    }

    private final FirebaseAnalytics firebaseAnalytics;

    public GlobalTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * The tracker of the context's application, which must implement Provider.
     */
    public static GlobalTracker from(Context context) {
        return ((Provider) context.getApplicationContext()).getTracker();
    }

    /**
     * Logs a button tap as SELECT_CONTENT with content type "button" and the name as item name.
     */
    public void sendSelectButtonEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendSelectContentEvent(Bundle bundle) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void sendViewItemEvent(Bundle bundle) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public void sendViewItemListEvent(Bundle bundle) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }
}
