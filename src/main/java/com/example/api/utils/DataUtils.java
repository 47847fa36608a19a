package com.example.api.utils;

import com.velrivel.trendingapps.vehicleownerdetails.helpers.JsonHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.example.api.models.DeviceInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {

	public static DeviceInfo getDeviceInfo(String info, String info2) {
		if (Utils.isNullOrEmpty(info)) {
			return null;
		}

		try {
			JSONArray jsonArr = JsonHelper.getJSONArray(new JSONObject(info), "data");
			if (jsonArr == null) {
				return null;
			}

			System.out.println("Json Arr: before: " + jsonArr.length());

			jsonArr = mergeJsonArr(jsonArr, info2);

			System.out.println("Json Arr: after: " + jsonArr.length());

			Random r = new Random();
			int index = r.nextInt(jsonArr.length());

			return new Gson().fromJson(jsonArr.optJSONObject(index).toString(), DeviceInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Throwable("Devices decryption failed"));
		}

		return null;
	}

	public static JSONArray mergeJsonArr(JSONArray jsonArr, String info2) {
		try {
			JSONArray jsonArray = JsonHelper.getJSONArray(new JSONObject(info2), "data");
			if (jsonArray == null) {
				return jsonArr;
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonArr.put(jsonArray.optJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		return jsonArr;
	}

	public static List<String> strToList(String data) {
		if (Utils.isNullOrEmpty(data)) {
			return new ArrayList<>();
		}

		if (!data.contains(",")) {
			return Arrays.asList(data);
		}

		return Arrays.asList(data.split(","));
	}
}
