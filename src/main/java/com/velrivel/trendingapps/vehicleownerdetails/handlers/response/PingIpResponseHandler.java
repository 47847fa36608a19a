/*
 * Hands a raw JSONObject response unchanged to a caller's ResponseHandler<JSONObject>, and hands
 * error strings to its onError.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

public class PingIpResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public PingIpResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // There is no null check here, so a null handler raises NullPointerException inside
            // the try, and the catch below records it.
            responseHandler.onResponse(response);
        } catch (Exception ex) {
            // The exception is only recorded, and onError is not called, so the caller gets no
            // callback for a failed delivery.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
