/*
 * Passes a raw JSONObject response through to a caller's ResponseHandler<JSONObject> without
 * parsing it, and passes error strings to the same handler's onError.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public class LogLicenseDetailsResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public LogLicenseDetailsResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // If the handler is null, a successful response is dropped without any callback.
            if (responseHandler != null) {
                responseHandler.onResponse(response);
            }
        } catch (Exception ex) {
            // The exception is only recorded and not passed on, so the caller gets neither a
            // result nor an error for this response.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
