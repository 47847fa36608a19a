package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformationResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Maps the JSON onto RTOInformationResponse with Gson.
 */
public class RTOInformationResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<RTOInformationResponse> responseHandler;

    public RTOInformationResponseHandler(TaskHandler.ResponseHandler<RTOInformationResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // A failed mapping, a null response or a throw from the handler is only recorded. The
        // handler then gets neither onResponse nor onError.
        try {
            responseHandler.onResponse(new Gson().fromJson(response.toString(), RTOInformationResponse.class));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
