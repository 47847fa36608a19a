package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOQuestionResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Maps the JSON onto RTOQuestionResponse with Gson.
 */
public class RTOQuestionsResponseHandler implements TaskHandler.JsonResponseHandler {

    private TaskHandler.ResponseHandler<RTOQuestionResponse> responseHandler;

    public RTOQuestionsResponseHandler(TaskHandler.ResponseHandler<RTOQuestionResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String error) {
        responseHandler.onError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // On any exception, including a null response, the exception is recorded and neither
        // callback runs, so the caller hears nothing back.
        try {
            responseHandler.onResponse(new Gson().fromJson(response.toString(), RTOQuestionResponse.class));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
