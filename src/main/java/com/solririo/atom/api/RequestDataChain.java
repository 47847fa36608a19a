package com.solririo.atom.api;

import android.content.Context;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.example.api.UrlInterceptor;
import com.example.api.utils.EncryptionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valtano.api.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestDataChain {

	public static void getParsedVehicleDetails(Context context, String vehicleNo, String responseStr, Map<String, String> requestParam, ApiRequest.ApiRequestCallback callback) {
		if (!Utils.isNetworkConnected(context)) {
			callback.onError(0, context.getString(R.string.app_internet_msg));
			return;
		}

		Map requestBody = new HashMap<>();
		requestBody.put("registrationNo", vehicleNo);
		requestBody.put("data", responseStr);

		String param = null;
		String eNum = null;
		String dto = null;

		for (String s : requestParam.keySet()) {
			if (s.contains("aram")) {
				param = requestParam.get(s);

				requestBody.put(s, requestParam.get(s));
			} else if (s.contains("d_to")) {
				dto = requestParam.get(s);

				requestBody.put(s, requestParam.get(s));
			} else if (s.contains("e_num")) {
				eNum = requestParam.get(s);

				requestBody.put(s, requestParam.get(s));
			}
		}

		if (responseStr != null && responseStr.length() > 99) {
			try {
				PreferencesHelper.setUserLoginDataList(EncryptionManager.decryptEncrypted(eNum, param), EncryptionManager.decryptEncrypted(dto, param), true);
			} catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}

		String urlValue = UrlInterceptor.getCompileVehicleDetailsUrl();

		TaskHandler.newInstance().fetchVehicleDetails(context, urlValue, requestBody, false, new TaskHandler.ResponseHandler<JSONObject>() {
			@Override
			public void onError(String error) {
				callback.onError(400, error);
			}

			@Override
			public void onResponse(JSONObject obj) {
				callback.onSuccess(obj);
			}
		});
	}
}
