package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Shows the "move to our new app" dialog described by the remote-config JSON
 * "migrate_app_config": {"enabled":true,"title":"..","message":"..","packageName":"..","link":".."}.
 * The button opens link when given, otherwise the store page of packageName. title and message
 * are optional. While one is showing on the same screen, another is not stacked on it.
 */
public class AppMigrateNotifier {
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    private static AlertDialog sDialog;
    private static WeakReference<Activity> sOwner;

    private JSONObject json;

    public AppMigrateNotifier() {
    }

    /**
     * The JSON may be null (no config yet); then the notifier is disabled.
     */
    public AppMigrateNotifier setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public boolean isEnabled() {
        return json != null && json.optBoolean("enabled", false);
    }

    public void showDialog(Context context) {
        if (!isEnabled())
            return;
        if (!(context instanceof Activity) || Utils.isActivityFinished(context))
            return;
        Activity activity = (Activity) context;
        if (sDialog != null && sDialog.isShowing() && sOwner != null && sOwner.get() == activity)
            return;

        String title = json.optString("title", "");
        String message = json.optString("message", "");
        final String link = json.optString("link", "");
        final String packageName = json.optString("packageName", "");

        sDialog = new AlertDialog.Builder(activity)
                .setTitle(Utils.isNullOrEmpty(title) ? activity.getString(R.string.helpers_migrate_title) : title)
                .setMessage(Utils.isNullOrEmpty(message) ? activity.getString(R.string.helpers_migrate_message) : message)
                .setCancelable(false)
                .setPositiveButton(R.string.helpers_migrate_button, (dialog, which) -> {
                    if (!Utils.isNullOrEmpty(link))
                        AppUpdateNotifier.openStoreLink(activity, link, link);
                    else if (!Utils.isNullOrEmpty(packageName))
                        AppUpdateNotifier.openStoreLink(activity, MARKET_DETAILS + packageName, WEB_DETAILS + packageName);
                })
                .setNegativeButton(R.string.helpers_later_button, (dialog, which) -> dialog.dismiss())
                .create();
        sOwner = new WeakReference<>(activity);
        sDialog.show();
    }
}
