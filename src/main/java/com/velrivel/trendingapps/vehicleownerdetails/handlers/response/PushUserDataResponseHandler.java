/*
 * Converts a JSON reply into a PushUserDataResponse with Gson and hands it to the caller's typed
 * ResponseHandler. Any failure, whether in parsing or in the downstream onResponse, becomes an
 * error callback that carries the exception message.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.example.api.response.PushUserDataResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

public class PushUserDataResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<PushUserDataResponse> responseHandler;

    public PushUserDataResponseHandler(TaskHandler.ResponseHandler<PushUserDataResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The JSONObject is turned back into text because Gson parses strings here, not
            // org.json objects.
            responseHandler.onResponse(new Gson().fromJson(response.toString(), PushUserDataResponse.class));
        } catch (Exception ex) {
            // onError runs before recording, so if the downstream onError throws, recordException
            // is not reached; the message may be null.
            onError(ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
