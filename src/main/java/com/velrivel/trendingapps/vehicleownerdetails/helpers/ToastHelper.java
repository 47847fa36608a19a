package com.velrivel.trendingapps.vehicleownerdetails.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast, long when longDuration is true and short otherwise.
 */
public class ToastHelper {

    public static void showToast(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
