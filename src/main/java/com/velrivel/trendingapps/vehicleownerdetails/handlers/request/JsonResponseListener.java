package com.velrivel.trendingapps.vehicleownerdetails.handlers.request;

import com.android.volley.Response;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.json.JSONObject;

/**
 * Volley success callback; it forwards the JSON to the loader's jsonResponseHandler.
 */
public class JsonResponseListener implements Response.Listener<JSONObject> {
  RequestLoader requestLoader;

  public JsonResponseListener(RequestLoader requestLoader) {
    this.requestLoader = requestLoader;
  }

  @Override
  public void onResponse(JSONObject response) {
    //Dismiss progress dialog, if it is shown
    if (requestLoader.isProgressDialogShowing) {
      // The dialog is cancelled only when Utils.isActivityFinished returns false (a live screen).
      if (!Utils.isActivityFinished(requestLoader.context)) {
        if (requestLoader.progressDialog != null && requestLoader.progressDialog.isShowing()) {
          requestLoader.mInstance.cancelProgressDialog(requestLoader.progressDialog);
        }
      }
    }
    // Needs a non-null jsonResponseHandler; there is no fallback to responseHandler here.
    requestLoader.jsonResponseHandler.onResponse(response);
  }
}
