/*
 * Parses a JSON reply into a SendOtpResponse for the caller's typed ResponseHandler. When that
 * fails, it reparses the same JSON as a SendOtpLimitReachedResponse to take a server message for
 * onError.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.example.api.response.SendOtpLimitReachedResponse;
import com.example.api.response.SendOtpResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SendOtpResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<SendOtpResponse> responseHandler;

    public SendOtpResponseHandler(TaskHandler.ResponseHandler<SendOtpResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A throw from the downstream onResponse also lands in the catch, so the fallback runs
            // after delivery failures as well as after parse failures.
            responseHandler.onResponse(new Gson().fromJson(response.toString(), SendOtpResponse.class));
        } catch (Exception ex) {
            // This second parse sits outside the try, so an exception from it leaves the method
            // before onError or recordException runs.
            SendOtpLimitReachedResponse sendOtpLimitReachedResponse = new Gson().fromJson(response.toString(), SendOtpLimitReachedResponse.class);

            if (sendOtpLimitReachedResponse != null) {
                onError(sendOtpLimitReachedResponse.getMsg());
            } else {
                // Used only when the reparse yields null, and the message itself may be null.
                onError(ex.getMessage());
            }
            // Recording comes after onError, so it is skipped if the downstream onError throws.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
