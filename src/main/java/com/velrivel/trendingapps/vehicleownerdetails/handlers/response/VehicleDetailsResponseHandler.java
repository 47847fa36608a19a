/*
 * Passes a raw JSONObject response through to a caller's ResponseHandler<JSONObject> without
 * parsing it, and passes error strings to the same handler's onError.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public class VehicleDetailsResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public VehicleDetailsResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }


    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // There is no null check, so a null handler raises NullPointerException here, and the
            // catch below records it.
            responseHandler.onResponse(response);
        } catch (Exception ex) {
            // The exception is only recorded and not passed on, so the caller gets neither a
            // result nor an error.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
