/*
 * Turns a JSON reply into a ResaleValueVehicleDataResponse using Gson and delivers it to the
 * caller's typed ResponseHandler. Error strings from the request go straight to the same handler's
 * onError.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ResaleValueVehicleDataResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<ResaleValueVehicleDataResponse> responseHandler;

    public ResaleValueVehicleDataResponseHandler(TaskHandler.ResponseHandler<ResaleValueVehicleDataResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Any exception, from parsing or from the downstream onResponse, is recorded in
        // Crashlytics and reported through onError with its message.
        try {
            // Parsing and delivery share one try block, so if the downstream onResponse throws
            // after it receives the object, the caller also gets onError for the same response.
            responseHandler.onResponse(new Gson().fromJson(response.toString(), ResaleValueVehicleDataResponse.class));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            // Recording comes first, so the exception is logged even if the downstream onError
            // throws; ex.getMessage() can be null, so the caller may receive a null error string.
            onError(ex.getMessage());
        }
    }

}
