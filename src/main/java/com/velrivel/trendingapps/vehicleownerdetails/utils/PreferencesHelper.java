/*
 * Keeps the app's settings and cached server responses in one private SharedPreferences file.
 * Every public accessor goes through getPreferences, which finds that file through GlobalContext
 * on each call, so GlobalContext.initialize must have run first or the call fails with a
 * NullPointerException. Strings, longs, ints and booleans use the typed preference calls. Response
 * objects and the login list go through getObject and setObject, which turn a Serializable object
 * into Base64 text and back. Every write uses apply.
 */
package com.velrivel.trendingapps.vehicleownerdetails.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.example.api.models.UserLoginData;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCity;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCityResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelPricesResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformationResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOQuestionResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.TrafficSignResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Static access to the app's SharedPreferences, through the context kept by GlobalContext.
 * Objects are stored by Java serialization as Base64 text, so the stored runtime class comes back
 * as it was. Absent values read as 0, false, null or "" as each getter says.
 */
public class PreferencesHelper {
    private static final String TAG = PreferencesHelper.class.getSimpleName();
    /**
     * The file name on disk; renaming it leaves every stored value behind in the old file, so the
     * app would start again from defaults.
     */
    private static final String PREFERENCES_NAME = "vehicle_owner_details_preferences";

    /**
     * These strings are the stored key names, so renaming one orphans the value already saved
     * under it. Callers of the keyed-cache methods must pass keys that differ from all of them.
     */
    private static final String REGION = "REGION";
    private static final String REGION_NAME = "REGION_NAME";
    private static final String CITY = "CITY";
    private static final String ZIP = "ZIP";
    private static final String COUNTRY_CODE = "COUNTRY_CODE";
    private static final String EXIT_HOME_PAGE_RATING_DIALOG_COUNT = "EXIT_HOME_PAGE_RATING_DIALOG_COUNT";
    private static final String SELECTED_FUEL_CITY = "SELECTED_FUEL_CITY";
    private static final String LAST_CONNECTION_TIME_TO_SERVER = "LAST_CONNECTION_TIME_TO_SERVER";
    private static final String FUEL_PRICES_RESPONSE = "FUEL_PRICES_RESPONSE";
    private static final String FUEL_CITY_SEARCHING_LAST_FETCH_TIME = "FUEL_CITY_SEARCHING_LAST_FETCH_TIME";
    private static final String FUEL_CITY_RESPONSE = "FUEL_CITY_RESPONSE";
    private static final String RTO_INFORMATION_LAST_FETCH_TIME = "RTO_INFORMATION_LAST_FETCH_TIME";
    private static final String RTO_INFORMATION_RESPONSE = "RTO_INFORMATION_RESPONSE";
    private static final String RTO_QUESTION_LAST_FETCH_TIME = "RTO_QUESTION_LAST_FETCH_TIME";
    private static final String RTO_QUESTION_RESPONSE = "RTO_QUESTION_RESPONSE";
    private static final String TRAFFIC_SIGNAL_LAST_FETCH_TIME = "TRAFFIC_SIGNAL_LAST_FETCH_TIME";
    private static final String TRAFFIC_SIGNAL_RESPONSE = "TRAFFIC_SIGNAL_RESPONSE";
    private static final String USER_LOGGED_IN = "USER_LOGGED_IN";
    private static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    private static final String USER_TOKEN = "USER_TOKEN";
    private static final String USER_LOGIN_DATA_LIST = "USER_LOGIN_DATA_LIST";

    /**
     * Android hands back the same SharedPreferences instance for a name within the process, so
     * looking it up on each call does not reload the file.
     */
    private static SharedPreferences getPreferences() {
        return GlobalContext.getInstance().getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Absent reads as "", so a caller cannot tell a missing key from a stored empty string.
     */
    private static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get
     * right after a set already sees the new value.
     */
    private static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 0 stands for "never stored", and every last-fetch time below relies on this.
     */
    private static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    private static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Null when the key is absent or the stored text cannot be read back.
     */
    private static Object getObject(String key) {
        // Null as the default (not "") lets a missing key and a stored empty text both return null
        // here.
        String text = getPreferences().getString(key, null);
        if (Utils.isNullOrEmpty(text))
            return null;
        // Must use the same Base64 flags as setObject; changing them on one side only makes every
        // stored object unreadable.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            // Reached on bad Base64, an unknown class, or a stored class that no longer matches
            // its current definition. The caller then sees the same null as for an absent key and
            // would normally fetch again.
            Log.e(TAG, "Could not read " + key + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    private static void setObject(String key, Serializable value) {
        // Removing the key, rather than serializing null, makes a later getObject take its quick
        // "absent" path.
        if (value == null) {
            getPreferences().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The inner try closes the ObjectOutputStream before toByteArray. Closing flushes its
            // buffered block data; without it the stored bytes could be cut short and fail to read
            // back.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // Base64.DEFAULT breaks lines every 76 characters; Base64.decode with the same flag
            // accepts them.
            getPreferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            // A value that cannot be serialized, for example one holding a non-serializable field,
            // only gets logged here. The previously stored value stays as it was.
            Log.e(TAG, "Could not store " + key + ": " + e.getMessage());
        }
    }

    // IP location

    public static String getRegion() {
        return getString(REGION);
    }

    public static void setRegion(String region) {
        setString(REGION, region);
    }

    public static String getRegionName() {
        return getString(REGION_NAME);
    }

    public static void setRegionName(String regionName) {
        setString(REGION_NAME, regionName);
    }

    public static String getCity() {
        return getString(CITY);
    }

    public static void setCity(String city) {
        setString(CITY, city);
    }

    public static String getZip() {
        return getString(ZIP);
    }

    public static void setZip(String zip) {
        setString(ZIP, zip);
    }

    public static String getCountryCode() {
        return getString(COUNTRY_CODE);
    }

    public static void setCountryCode(String countryCode) {
        setString(COUNTRY_CODE, countryCode);
    }

    // Home screen rating dialog

    public static int getExitHomePageRatingDialogCount() {
        // Absent reads as 0. The setter overwrites the value, so counting up is left to the
        // caller.
        return getPreferences().getInt(EXIT_HOME_PAGE_RATING_DIALOG_COUNT, 0);
    }

    public static void setExitHomePageRatingDialogCount(int count) {
        getPreferences().edit().putInt(EXIT_HOME_PAGE_RATING_DIALOG_COUNT, count).apply();
    }

    // Fuel

    /**
     * Null when no city has been saved.
     */
    public static FuelCity getSelectedFuelCity() {
        // The cast assumes this key only ever holds a FuelCity. Any other stored class throws
        // ClassCastException here instead of returning null.
        return (FuelCity) getObject(SELECTED_FUEL_CITY);
    }

    public static void setSelectedFuelCity(FuelCity fuelCity) {
        setObject(SELECTED_FUEL_CITY, fuelCity);
    }

    public static long getLastConnectionTimeToServer() {
        // Absent reads as 0, which any age check treats as very old.
        return getLong(LAST_CONNECTION_TIME_TO_SERVER);
    }

    public static void setLastConnectionTimeToServer(long time) {
        setLong(LAST_CONNECTION_TIME_TO_SERVER, time);
    }

    public static FuelPricesResponse getFuelPricesResponse() {
        return (FuelPricesResponse) getObject(FUEL_PRICES_RESPONSE);
    }

    public static void setFuelPricesResponse(FuelPricesResponse response) {
        setObject(FUEL_PRICES_RESPONSE, response);
    }

    public static long getFuelCitySearchingLastFetchTime() {
        return getLong(FUEL_CITY_SEARCHING_LAST_FETCH_TIME);
    }

    public static void setFuelCitySearchingLastFetchTime(long time) {
        setLong(FUEL_CITY_SEARCHING_LAST_FETCH_TIME, time);
    }

    public static FuelCityResponse getFuelCityResponse() {
        return (FuelCityResponse) getObject(FUEL_CITY_RESPONSE);
    }

    public static void setFuelCityResponse(FuelCityResponse response) {
        setObject(FUEL_CITY_RESPONSE, response);
    }

    // Keyed cache (cars and bikes)

    /**
     * 0 when no time is stored under the key.
     */
    public static long getLastFetchTime(String key) {
        // With nothing stored, Utils.isHoursDiff(getLastFetchTime(k), 6) compares
        // currentTimeMillis() minus 0 against 6 × 3,600,000 = 21,600,000 ms. That is false, so the
        // cache counts as stale and gets refetched.
        return getLong(key);
    }

    public static void setLastFetchTime(String key, long time) {
        setLong(key, time);
    }

    /**
     * The object stored under the key, as its own class, or null.
     */
    public static Object getResponse(String key) {
        // The result keeps the class it was stored with, so the caller casts it to the response
        // type it saved under that key.
        return getObject(key);
    }

    /**
     * A null response removes the stored one.
     */
    public static void setResponse(String key, Serializable response) {
        setObject(key, response);
    }

    // RTO information, question bank and traffic signs

    public static long getRtoInformationLastFetchTime() {
        return getLong(RTO_INFORMATION_LAST_FETCH_TIME);
    }

    public static void setRtoInformationLastFetchTime(long time) {
        setLong(RTO_INFORMATION_LAST_FETCH_TIME, time);
    }

    public static RTOInformationResponse getRtoInformationResponse() {
        // Like the other typed getters, null covers both "never fetched" and "stored text
        // unreadable".
        return (RTOInformationResponse) getObject(RTO_INFORMATION_RESPONSE);
    }

    public static void setRtoInformationResponse(RTOInformationResponse response) {
        setObject(RTO_INFORMATION_RESPONSE, response);
    }

    public static long getRtoQuestionLastFetchTime() {
        return getLong(RTO_QUESTION_LAST_FETCH_TIME);
    }

    public static void setRtoQuestionLastFetchTime(long time) {
        setLong(RTO_QUESTION_LAST_FETCH_TIME, time);
    }

    public static RTOQuestionResponse getRtoQuestionResponse() {
        return (RTOQuestionResponse) getObject(RTO_QUESTION_RESPONSE);
    }

    public static void setRtoQuestionResponse(RTOQuestionResponse response) {
        setObject(RTO_QUESTION_RESPONSE, response);
    }

    public static long getTrafficSignalLastFetchTime() {
        return getLong(TRAFFIC_SIGNAL_LAST_FETCH_TIME);
    }

    public static void setTrafficSignalLastFetchTime(long time) {
        setLong(TRAFFIC_SIGNAL_LAST_FETCH_TIME, time);
    }

    public static TrafficSignResponse getTrafficSignalResponse() {
        return (TrafficSignResponse) getObject(TRAFFIC_SIGNAL_RESPONSE);
    }

    public static void setTrafficSignalResponse(TrafficSignResponse response) {
        setObject(TRAFFIC_SIGNAL_RESPONSE, response);
    }

    // Login

    public static boolean isUserLoggedIn() {
        // False until setUserLoggedIn(true) has been called.
        return getPreferences().getBoolean(USER_LOGGED_IN, false);
    }

    public static void setUserLoggedIn(boolean loggedIn) {
        getPreferences().edit().putBoolean(USER_LOGGED_IN, loggedIn).apply();
    }

    public static String getMobileNumber() {
        return getString(MOBILE_NUMBER);
    }

    public static void setMobileNumber(String mobileNumber) {
        setString(MOBILE_NUMBER, mobileNumber);
    }

    public static String getUserToken() {
        // Absent reads as "", the same as any other string key here.
        return getString(USER_TOKEN);
    }

    public static void setUserToken(String userToken) {
        setString(USER_TOKEN, userToken);
    }

    /**
     * Adds the login data to the stored list unless an equal entry is already there.
     */
    @SuppressWarnings("unchecked")
    public static void setUserLoginDataList(String userId, String password, boolean isActive) {
        // The unchecked cast requires this key to hold only an ArrayList of UserLoginData. If the
        // stored list cannot be read, getObject gives null, and the list saved below then holds
        // just the new entry.
        ArrayList<UserLoginData> list = (ArrayList<UserLoginData>) getObject(USER_LOGIN_DATA_LIST);
        if (list == null)
            list = new ArrayList<>();
        UserLoginData data = new UserLoginData(userId, password, isActive);
        // ArrayList.contains compares with UserLoginData.equals, so what counts as a duplicate is
        // decided by that class.
        if (!list.contains(data)) {
            list.add(data);
            // Written back only when an entry was added, so adding a duplicate leaves the stored
            // text unchanged.
            setObject(USER_LOGIN_DATA_LIST, list);
        }
    }
}
