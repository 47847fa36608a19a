package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Maps the JSON onto ResaleValueVehicleDataResponse before delivery.
 */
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
        // Parse errors and exceptions from the wrapped handler are both swallowed after recording,
        // so a waiting caller receives no callback at all.
        try {
            responseHandler.onResponse(new Gson().fromJson(response.toString(), ResaleValueVehicleDataResponse.class));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
