package com.velrivel.trendingapps.vehicleownerdetails.handlers.response;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrandsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Handler to convert JSONResponse to Java Class
 */
public class CarBrandsResponseHandler implements TaskHandler.JsonResponseHandler {
  private TaskHandler.ResponseHandler<CarBrandsResponse> responseHandler;

  public CarBrandsResponseHandler(TaskHandler.ResponseHandler<CarBrandsResponse> responseHandler) {
    this.responseHandler = responseHandler;
  }

  @Override
  public void onError(String message) {
    responseHandler.onError(message);
  }

  /**
   * Parses the whole response into CarBrandsResponse with Gson. Fields absent from the JSON keep
   * their defaults.
   */
  @Override
  public void onResponse(JSONObject jsonObject) {
    // Any exception, from parsing or from the downstream onResponse, is recorded in
    // Crashlytics and reported through onError with its message.
    try {
      CarBrandsResponse response = new Gson().fromJson(jsonObject.toString(), CarBrandsResponse.class);
      responseHandler.onResponse(response);
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      onError(e.getMessage());
    }
  }


}
