package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleValuationDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Maps the JSON onto VehicleValuationDataResponse with Gson.
 */
public class VehicleValuationDataResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<VehicleValuationDataResponse> responseHandler;

    public VehicleValuationDataResponseHandler(TaskHandler.ResponseHandler<VehicleValuationDataResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // When mapping fails or the wrapped handler throws, the exception is recorded and nothing
        // reaches the caller, neither data nor error.
        try {
            responseHandler.onResponse(new Gson().fromJson(response.toString(), VehicleValuationDataResponse.class));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
