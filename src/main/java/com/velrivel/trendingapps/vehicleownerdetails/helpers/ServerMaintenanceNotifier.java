package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * Tells the user that the server is under maintenance. It holds the shown dialog, so hideDialog
 * can close it when the config clears the flag, and repeated showDialog calls on the same screen
 * do not stack dialogs.
 */
public class ServerMaintenanceNotifier {
    private static AlertDialog sDialog;
    private static WeakReference<Activity> sOwner;

    public static void showDialog(Context context) {
        if (!(context instanceof Activity) || Utils.isActivityFinished(context))
            return;
        Activity activity = (Activity) context;
        if (sDialog != null && sDialog.isShowing() && sOwner != null && sOwner.get() == activity)
            return;

        sDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.helpers_maintenance_title)
                .setMessage(R.string.helpers_maintenance_message)
                .setCancelable(false)
                .setPositiveButton(R.string.helpers_ok_button, (dialog, which) -> dialog.dismiss())
                .create();
        sOwner = new WeakReference<>(activity);
        sDialog.show();
    }

    /**
     * Closes the dialog if one is showing on a live screen. Safe when none was shown.
     */
    public static void hideDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            Activity owner = sOwner != null ? sOwner.get() : null;
            if (owner != null && !Utils.isActivityFinished(owner))
                sDialog.dismiss();
        }
        sDialog = null;
        sOwner = null;
    }
}
