/*
 * Resolves vehicle details for a registration number passed in the intent. For the action "SAVE"
 * it first records the search in history. It tries JSON cached in the local database, and on a
 * miss starts a loader whose callback fetches from one of three sources chosen by the app config
 * and the stored login state. Remote results pass through manipulateJsonResponse, which caches
 * successful details and stores the owner name on the history entry. Every outcome ends in
 * showOrHideElements, which opens LoginActivity or VehicleDetailsActivity and finishes this
 * screen.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.velrivel.trendingapps.vehicleownerdetails.database.SearchVehicleHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.VehicleDetailsTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchVehicleHistory;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleDetailsDatabaseModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.velrivel.trendingapps.vehicleownerdetails.widget.CustomLoaderScreen;
import com.example.api.models.MetaAppConfig;
import com.example.api.utils.ApiParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.valtano.api.ApiRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchVehicleDetailsLoaderActivity extends BaseActivity implements ApiRequest.ApiRequestCallback {

    private String registrationNo, actionName;
    /**
     * Filled either from the cached JSON or from a remote response. It stays null when parsing
     * fails, and is passed as an intent extra in every case.
     */
    private VehicleDetailsResponse vehicleDetailsResponse;
    private CustomLoaderScreen customLoaderScreen;
    /**
     * Read once when the activity is constructed and may be null; each use below checks for null
     * first.
     */
    private final MetaAppConfig appConfig = GlobalReferenceEngine.getMetaAppConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_loader);

        //get registration no and action from previous activity
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        actionName = getIntent().getStringExtra("ACTION");
        // The history entry holds only the registration number at this point;
        // manipulateJsonResponse later adds the owner name. Any exception is recorded to
        // Crashlytics and ignored, so loading still goes ahead.
        if (!Utils.isNullOrEmpty(actionName) && actionName.equalsIgnoreCase("SAVE")) {
            try {
                SearchVehicleHistory history = new SearchVehicleHistory();
                history.setRegistrationNo(registrationNo);
                SearchVehicleHistoryTableAdapter adapter = new SearchVehicleHistoryTableAdapter(this);
                adapter.insertSearchVehicleHistory(history, true);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        customLoaderScreen = findViewById(R.id.customLoader);
        // Must follow the assignment of customLoaderScreen, because a cache miss calls
        // startCustomLoader, which uses it.
        managePageElements();
    }

    private void managePageElements() {
        VehicleDetailsTableAdapter adapter = new VehicleDetailsTableAdapter(this);
        try {
            // On a cache hit the stored string is parsed with Gson and the screen forwards at once
            // with "data_available". On an exception, if parsing already filled the response the
            // screen still forwards it; otherwise it falls back to the loader.
            VehicleDetailsDatabaseModel detailsDatabaseModel = adapter.readVehicleDetails(registrationNo);
            if (detailsDatabaseModel == null || detailsDatabaseModel.getData() == null) {
                startCustomLoader();
            } else {
                Gson gson = new Gson();
                vehicleDetailsResponse = gson.fromJson(detailsDatabaseModel.getData(), VehicleDetailsResponse.class);
                //push firebase analytics event for vehicle details view
                Bundle bundle = new Bundle();
                String itemName = registrationNo + " LOCAL_DB";
                bundle.putString("VIEW_VEHICLE_DETAILS", itemName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VEHICLE_DETAILS");
                GlobalTracker.from(this).sendViewItemEvent(bundle);

                showOrHideElements(true, false, false, "");
            }
        } catch (Exception e) {
            if (vehicleDetailsResponse == null) {
                startCustomLoader();
            } else {
                showOrHideElements(true, false, false, "");
            }
        }
    }

    /**
     * Chooses the loader callback without calling it. With login enabled, the user logged in, and
     * both a mobile number and a token stored, the direct server is used. Otherwise a config with
     * third-party enabled and a non-empty config string selects the external request, and anything
     * else selects the web server. For example, a null appConfig matches both outer tests and
     * selects loadWebServerData.
     */
    private void startCustomLoader() {
        customLoaderScreen.setVisibility(View.VISIBLE);
        //check API request configuration
        if (appConfig == null || !appConfig.isLoginEnable()
                || !PreferencesHelper.isUserLoggedIn()
                || Utils.isNullOrEmpty(PreferencesHelper.getMobileNumber())
                || Utils.isNullOrEmpty(PreferencesHelper.getUserToken())) {
            if (appConfig == null || !appConfig.isThirdPartyEnabled() || Utils.isNullOrEmpty(appConfig.getConfig())) {
                customLoaderScreen.setCallback(this::loadWebServerData);
            } else {
                // This activity is passed as the ApiRequestCallback, so the external request
                // reports back through onError and onSuccess. The fallback flag comes from the
                // config.
                customLoaderScreen.setCallback(() -> ApiRequest.loadExternalServerData(this,
                        registrationNo, appConfig.getConfig(), SearchVehicleDetailsLoaderActivity.this, appConfig.isFallbackEnabled()));
            }
        } else {
            customLoaderScreen.setCallback(this::loadDirectServerData);
        }
    }

    @Override
    public void onError(int statusCode, String errorMessage) {
        if (!Utils.isNullOrEmpty(errorMessage)) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(errorMessage));
        }
        // logoutUser clears stored credentials as a side effect, so it is checked first. An error
        // containing the no_info string then retries through the web server; any other error is
        // forwarded. statusCode is not used.
        if (logoutUser(errorMessage)) {
            showOrHideElements(true, true, false, "show_login_window");
        } else if (!Utils.isNullOrEmpty(errorMessage) && errorMessage.contains(getString(R.string.no_info))) {
            //try pull data from web server
            loadWebServerData();
        } else {
            showOrHideElements(true, true, false, errorMessage);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        manipulateJsonResponse(jsonObject);
    }

    /**
     * Sends the stored mobile number and token with the request. Without a network connection it
     * forwards at once with isNetworkConnected false, which yields "no_internet".
     */
    private void loadDirectServerData() {
        //check for internet connectivity
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "");
        } else {
            HashMap<String, Object> requestParams = ApiParams.getFetchVehicleDetailsParams(registrationNo,
                    PreferencesHelper.getMobileNumber(), PreferencesHelper.getUserToken());
            TaskHandler.newInstance().fetchVehicleDetails(this, requestParams, false, new TaskHandler.ResponseHandler<JSONObject>() {
                @Override
                public void onError(String errorMsg) {
                    if (logoutUser(errorMsg)) {
                        showOrHideElements(true, true, false, "show_login_window");
                    } else {
                        showOrHideElements(true, true, false, errorMsg);
                    }
                }

                @Override
                public void onResponse(JSONObject jsonObject) {
                    manipulateJsonResponse(jsonObject);
                }
            });
        }
    }

    private void loadWebServerData() {
        //check for internet connectivity
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "");
        } else {
            TaskHandler.newInstance().fetchVehicleDetails(this, registrationNo,
                    false, true, false, new TaskHandler.ResponseHandler<JSONObject>() {
                        @Override
                        public void onError(String errorMsg) {
                            // If login is enabled and the user is not logged in, any error leads
                            // to the login screen. Because of short-circuit evaluation, logoutUser
                            // is then not called and credentials are left untouched.
                            if ((appConfig != null && appConfig.isLoginEnable() && !PreferencesHelper.isUserLoggedIn())
                                    || logoutUser(errorMsg)) {
                                showOrHideElements(true, true, false, "show_login_window");
                            } else {
                                showOrHideElements(true, true, false, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            manipulateJsonResponse(jsonObject);
                        }
                    });
        }
    }

    /**
     * Matches two fixed messages by case-sensitive substring. On a match it resets the logged-in
     * flag, mobile number and token, and returns true so the caller routes to LoginActivity.
     */
    private boolean logoutUser(String errorMsg) {
        if (Utils.isNullOrEmpty(errorMsg)) {
            return false;
        } else if (errorMsg.contains("Session Timeout Please Login.")
                || errorMsg.contains("The maximum daily limit for vehicle searches has completed.")) {
            //reset login credentials
            PreferencesHelper.setUserLoggedIn(false);
            PreferencesHelper.setMobileNumber("");
            PreferencesHelper.setUserToken("");
            return true;
        } else {
            return false;
        }
    }

    private void manipulateJsonResponse(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            // If parsing throws, vehicleDetailsResponse keeps its previous value, normally null
            // after a cache miss.
            vehicleDetailsResponse = gson.fromJson(jsonObject.toString(), VehicleDetailsResponse.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Builds the analytics label, for example "X1 INTERNAL_SERVER 200 OK", or "X1
        // INTERNAL_SERVER 500 Null Response" when nothing was parsed.
        String status = registrationNo + " INTERNAL_SERVER ";
        if (vehicleDetailsResponse == null) {
            status += ("500 ").concat("Null Response");
        } else {
            status += String.valueOf(vehicleDetailsResponse.getStatusCode());
            status += " " + vehicleDetailsResponse.getStatusMessage();
        }
        //push firebase analytics event for vehicle details view
        Bundle bundle = new Bundle();
        bundle.putString("VIEW_VEHICLE_DETAILS", status);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VEHICLE_DETAILS");
        GlobalTracker.from(this).sendViewItemEvent(bundle);

        // 200 with details is cached and shown. 200 without details means no data. Codes 201–499
        // other than 404 are errors carrying the server message. 404 means no data unless the
        // message forces logout. Null, codes below 200 and codes of 500 or more fall to the
        // generic error.
        if (vehicleDetailsResponse != null && vehicleDetailsResponse.getStatusCode() == 200) {
            if (vehicleDetailsResponse.getDetails() == null) {
                showOrHideElements(true, false, true, "");
            } else {
                try {
                    //save vehicle details to local database
                    VehicleDetailsTableAdapter adapter = new VehicleDetailsTableAdapter(this);
                    // Stores the raw JSON string, the same form managePageElements parses on the
                    // next cache lookup.
                    adapter.saveVehicleDetails(registrationNo, jsonObject.toString());
                    //update the search histories
                    SearchVehicleHistoryTableAdapter historyTableAdapter = new SearchVehicleHistoryTableAdapter(this);
                    //read previously saved search history
                    SearchVehicleHistory searchVehicleHistory = historyTableAdapter.getSearchVehicleHistoryByDetails(registrationNo, true);
                    if (searchVehicleHistory == null) {
                        searchVehicleHistory = new SearchVehicleHistory();
                        searchVehicleHistory.setRegistrationNo(registrationNo);
                    }
                    searchVehicleHistory.setName(vehicleDetailsResponse.getDetails().getOwnerName());
                    //finally insert updated details in the database
                    historyTableAdapter.insertSearchVehicleHistory(searchVehicleHistory, true);
                    showOrHideElements(true, false, false, "");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // A failure while caching or updating history is reported as an error, even
                    // though the response itself parsed with status 200.
                    showOrHideElements(true, true, false, getString(R.string.no_result_found_info));
                }
            }
        } else if (vehicleDetailsResponse != null && vehicleDetailsResponse.getStatusCode() > 200 &&
                vehicleDetailsResponse.getStatusCode() < 500 && vehicleDetailsResponse.getStatusCode() != 404) {
            if (logoutUser(vehicleDetailsResponse.getStatusMessage())) {
                showOrHideElements(true, true, false, "show_login_window");
            } else {
                showOrHideElements(true, true, false, vehicleDetailsResponse.getStatusMessage());
            }
        } else if (vehicleDetailsResponse != null && vehicleDetailsResponse.getStatusCode() == 404) {
            if (logoutUser(vehicleDetailsResponse.getStatusMessage())) {
                showOrHideElements(true, true, false, "show_login_window");
            } else {
                showOrHideElements(true, false, true, "");
            }
        } else {
            showOrHideElements(true, true, false, getString(R.string.no_result_found_info));
        }
    }

    /**
     * Stops the loader if it is running. The "show_login_window" sentinel only applies together
     * with isLoadingError. Otherwise the status is chosen in priority order: "no_internet", then
     * "no_data_available", then "error", then "data_available". For example, (true, true, false,
     * msg) gives "error" with msg. Both branches finish this activity.
     */
    private void showOrHideElements(boolean isNetworkConnected, boolean isLoadingError, boolean isDataUnavailable, String errorMsg) {
        if (customLoaderScreen != null && customLoaderScreen.isLoadingStarted()) {
            customLoaderScreen.finishLoading();
        }
        if (isLoadingError && !Utils.isNullOrEmpty(errorMsg)
                && errorMsg.equalsIgnoreCase("show_login_window")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, VehicleDetailsActivity.class);
            intent.putExtra("REGISTRATION_NO", registrationNo);
            intent.putExtra("ACTION", actionName);
            intent.putExtra("VEHICLE_DETAILS_DATA", vehicleDetailsResponse);
            if (!isNetworkConnected) {//check internet connection
                intent.putExtra("data_fetch_status", "no_internet");
            } else if (isDataUnavailable) {//data unavailable from local and web server
                intent.putExtra("data_fetch_status", "no_data_available");
                intent.putExtra("data_fetch_status_message", errorMsg);
            } else if (isLoadingError) {//data unavailable & loading error
                intent.putExtra("data_fetch_status", "error");
                intent.putExtra("data_fetch_status_message", errorMsg);
            } else {//data available or saved in local database
                intent.putExtra("data_fetch_status", "data_available");
            }
            startActivity(intent);
            //remove current activity from stack
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //go to back and finish activity
                onBackPressed();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the loader and nulling the field makes the null guard in showOrHideElements
        // skip the loader when a request returns after destruction.
        if (customLoaderScreen != null) {
            customLoaderScreen.finishLoading();
        }
        this.customLoaderScreen = null;
    }
}
