package com.solririo.atom.api;

import android.content.Context;

import com.android.volley.Request;
import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.JsonHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.valtano.api.ApiRequest;
import com.valtano.api.models.ScrapeRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestChain {

	public static void fetchVehicleDetails(Context context, String vehicleNo, ScrapeRequest scrapeRequest, ApiRequest.ApiRequestCallback callback) {
		if (!Utils.isNetworkConnected(context)) {
			callback.onError(0, context.getString(R.string.app_internet_msg));
			return;
		}

		int requestType = scrapeRequest.getMethod().equalsIgnoreCase("POST") ? Request.Method.POST : Request.Method.GET;

		HashMap<String, Object> requestBody = new HashMap<>();

		if (scrapeRequest.getBody() != null && !scrapeRequest.getBody().isEmpty()) {
			requestBody.putAll(scrapeRequest.getBody());
		}

		HashMap<String, String> requestHeader = new HashMap<>();

		if (scrapeRequest.getHeaders() != null && !scrapeRequest.getHeaders().isEmpty()) {
			requestHeader.putAll(scrapeRequest.getHeaders());
		}

		TaskHandler.newInstance().fetchVehicleDetails(context, requestType, scrapeRequest.getUrl(), requestBody, requestHeader, false, new TaskHandler.ResponseHandler<JSONObject>() {
			@Override
			public void onError(String error) {
				callback.onError(400, error);
			}

			@Override
			public void onResponse(JSONObject obj) {
				if (obj == null) {
					callback.onError(400, context.getString(R.string.no_info));
					return;
				}

				if (JsonHelper.isKeyExists(obj, "status") && JsonHelper.getValue(obj, "status", -1) == 204) {
					callback.onError(204, JsonHelper.getValue(obj, "message"));
					return;
				}

				if (JsonHelper.isKeyExists(obj, "status") && JsonHelper.getValue(obj, "status", -1) == 200 &&
						JsonHelper.isKeyExists(obj, "data") && !Utils.isNullOrEmpty(JsonHelper.getValue(obj, "data"))) {
					RequestDataChain.getParsedVehicleDetails(context, vehicleNo, obj.toString(), scrapeRequest.getBody() != null ? scrapeRequest.getBody() : new HashMap<>(), callback);
					return;
				}

				callback.onError(400, context.getString(R.string.no_info));
			}
		});
	}
}
