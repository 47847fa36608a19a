package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.velrivel.trendingapps.vehicleownerdetails.BuildConfig;
import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Constants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Shows the update dialog described by the remote-config JSON "update_app_config":
 * {"enabled":true,"versionCode":20,"title":"..","message":"..","forceUpdate":false,"link":".."}.
 * It shows only when enabled and versionCode is above this build's VERSION_CODE. title, message
 * and link are optional (defaults: the strings in strings_helpers.xml and the store link). A
 * forced update has no "Later" button and cannot be cancelled; it comes back on the next config
 * load. While one is showing on the same screen, another is not stacked on it.
 */
public class AppUpdateNotifier {
    private static AlertDialog sDialog;
    private static WeakReference<Activity> sOwner;

    private JSONObject json;

    public AppUpdateNotifier() {
    }

    /**
     * The JSON may be null (no config yet); then showDialog does nothing.
     */
    public AppUpdateNotifier setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public void showDialog(Context context) {
        if (json == null || !json.optBoolean("enabled", false))
            return;
        if (json.optInt("versionCode", 0) <= BuildConfig.VERSION_CODE)
            return;
        if (!(context instanceof Activity) || Utils.isActivityFinished(context))
            return;
        Activity activity = (Activity) context;
        if (sDialog != null && sDialog.isShowing() && sOwner != null && sOwner.get() == activity)
            return;

        String title = json.optString("title", "");
        String message = json.optString("message", "");
        final String link = json.optString("link", "");
        boolean forceUpdate = json.optBoolean("forceUpdate", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(Utils.isNullOrEmpty(title) ? activity.getString(R.string.helpers_update_title) : title)
                .setMessage(Utils.isNullOrEmpty(message) ? activity.getString(R.string.helpers_update_message) : message)
                .setCancelable(!forceUpdate)
                .setPositiveButton(R.string.helpers_update_button, (dialog, which) ->
                        openStoreLink(activity, Utils.isNullOrEmpty(link) ? Constants.APP_UPDATE_LINK : link, Constants.APP_UPDATE_LINK_2));
        if (!forceUpdate)
            builder.setNegativeButton(R.string.helpers_later_button, (dialog, which) -> dialog.dismiss());

        sDialog = builder.create();
        sOwner = new WeakReference<>(activity);
        sDialog.show();
    }

    /**
     * Opens the link; when no app can open it (e.g. a market:// link without a store), the web
     * link is tried instead.
     */
    static void openStoreLink(Context context, String link, String webLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
            } catch (ActivityNotFoundException ignored) {
                ToastHelper.showToast(context, context.getString(R.string.error_message), false);
            }
        }
    }
}
