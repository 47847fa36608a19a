/*
 * Turns a failed Volley request made by a RequestLoader into a callback on that loader's handler.
 * It first cancels the loader's progress dialog through its TaskHandler, under the same checks as
 * the success listener. It then reports the context's no_info string to jsonResponseHandler or,
 * when that is null, to responseHandler. Every failure, with or without a server response, reaches
 * the handler with that same message.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RequestErrorListener implements Response.ErrorListener {
  private RequestLoader requestLoader;

  public RequestErrorListener(RequestLoader requestLoader) {
    this.requestLoader = requestLoader;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    //Dismiss progress dialog, if it is shown
    if (requestLoader.isProgressDialogShowing) {
      // Same dialog rule as the success path: it is cancelled only when Utils.isActivityFinished
      // returns false (a live screen).
      if (!Utils.isActivityFinished(requestLoader.context)) {
        if (requestLoader.progressDialog != null && requestLoader.progressDialog.isShowing()) {
          requestLoader.mInstance.cancelProgressDialog(requestLoader.progressDialog);
        }

      }
    }
    NetworkResponse networkResponse = error.networkResponse;
    // A null networkResponse means Volley got no HTTP reply at all; the error is reported at once,
    // without logging.
    if (networkResponse == null) {
      // If response is null then there is no internet connection or there is a networkResponse error
      if (requestLoader.jsonResponseHandler != null) {
        requestLoader.jsonResponseHandler.onError(requestLoader.context.getString(R.string.no_info));
      } else if (requestLoader.responseHandler != null) {
        requestLoader.responseHandler.onError(requestLoader.context.getString(R.string.no_info));
      }
      return;
    }
    try {
      Log.e(requestLoader.getClass().getSimpleName(), "onErrorResponse: ");
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    Log.d(requestLoader.getClass().getSimpleName(), "onErrorResponse: " + error);
    // jsonResponseHandler takes precedence; if both handlers are null, the error is dropped
    // silently.
    if (requestLoader.jsonResponseHandler != null) {
      requestLoader.jsonResponseHandler.onError(requestLoader.context.getString(R.string.no_info));
    } else if (requestLoader.responseHandler != null) {
      requestLoader.responseHandler.onError(requestLoader.context.getString(R.string.no_info));
    }
  }
}
