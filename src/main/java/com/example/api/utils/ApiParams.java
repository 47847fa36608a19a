package com.example.api.utils;

import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.example.api.models.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of the login, direct-server and push-user-data requests.
 */
public class ApiParams {

	/**
	 * The number goes out encrypted as "mobile". "param" is the encrypted salt of that
	 * encryption; the caller keeps it to decrypt the reply (EncryptionManager.decryptNew).
	 */
	public static HashMap<String, String> getSendOtpParams(String phoneNumber) {
		Map<String, String> crypted = EncryptionManager.crypted(phoneNumber);

		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", crypted.get("CRYPTED"));
		params.put("param", crypted.get("CRYPTEDX"));
		return params;
	}

	/**
	 * Like getSendOtpParams, with the OTP encrypted under the same salt as "otp".
	 */
	public static HashMap<String, String> getVerifyOtpParams(String mobileNumber, String otp) {
		Map<String, String> crypted = EncryptionManager.crypted(mobileNumber);

		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", crypted.get("CRYPTED"));
		params.put("otp", EncryptionManager.encrypted(otp, crypted.get("CRYPTEDX")));
		params.put("param", crypted.get("CRYPTEDX"));
		return params;
	}

	/**
	 * Direct-server search of a logged-in user.
	 */
	public static HashMap<String, Object> getFetchVehicleDetailsParams(String registrationNo, String mobileNumber, String userToken) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("registrationNo", registrationNo);
		params.put("mobileNumber", mobileNumber);
		params.put("userToken", userToken);
		return params;
	}

	/**
	 * The verified user with the stored IP location and, when remote config lists devices
	 * (smart_diagnos, update_config_data), one of those device profiles.
	 */
	public static HashMap<String, Object> getPushUserDataParams(String mobileNumber, String userToken) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("mobileNumber", mobileNumber);
		params.put("userToken", userToken);
		params.put("region", PreferencesHelper.getRegion());
		params.put("regionName", PreferencesHelper.getRegionName());
		params.put("city", PreferencesHelper.getCity());
		params.put("zip", PreferencesHelper.getZip());
		params.put("countryCode", PreferencesHelper.getCountryCode());

		DeviceInfo deviceInfo = DataUtils.getDeviceInfo(GlobalReferenceEngine.smartDiagnos, GlobalReferenceEngine.updateConfigData);
		if (deviceInfo != null) {
			params.put("deviceId", deviceInfo.getDeviceId());
			params.put("manufacturer", deviceInfo.getManufacturer());
			params.put("model", deviceInfo.getModel());
			params.put("os_version", deviceInfo.getOsVersion());
		}
		return params;
	}
}
