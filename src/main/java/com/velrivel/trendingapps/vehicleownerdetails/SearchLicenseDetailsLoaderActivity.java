package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.velrivel.trendingapps.vehicleownerdetails.database.LicenseDetailsTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.SearchLicenseHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.LicenseDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchLicenseHistory;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.velrivel.trendingapps.vehicleownerdetails.widget.CustomLoaderScreen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loading screen between the licence search and the licence details. It shows cached details when
 * present, otherwise fetches them. It always ends by opening LicenseDetailsActivity and finishing
 * itself.
 */
public class SearchLicenseDetailsLoaderActivity extends BaseActivity {

    private String dlNo, dob, actionName;
    private LicenseDetailsResponse licenseDetailsResponse;
    private CustomLoaderScreen customLoaderScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_loader);

        //get licence no, date of birth and action from previous activity. The new licence screen
        //sends no DOB, so it may be null.
        dlNo = getIntent().getStringExtra("DL_NO");
        dob = getIntent().getStringExtra("DOB");
        actionName = getIntent().getStringExtra("ACTION");
        // With ACTION "SAVE", the search is recorded before any lookup. A failed insert is only
        // reported to Crashlytics, and the lookup continues.
        if (!Utils.isNullOrEmpty(actionName) && actionName.equalsIgnoreCase("SAVE")) {
            try {
                SearchLicenseHistory history = new SearchLicenseHistory();
                history.setDlNo(dlNo);
                history.setDob(dob);
                SearchLicenseHistoryTableAdapter adapter = new SearchLicenseHistoryTableAdapter(this);
                adapter.insertSearchLicenseHistory(history, true);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        customLoaderScreen = findViewById(R.id.customLoader);
        managePageElements();
    }

    private void managePageElements() {
        LicenseDetailsTableAdapter adapter = new LicenseDetailsTableAdapter(this);
        try {
            // The local cache is checked first, and a hit skips the network entirely.
            String cachedJson = adapter.readLicenseDetails(dlNo);
            if (Utils.isNullOrEmpty(cachedJson)) {
                startCustomLoader();
            } else {
                Gson gson = new Gson();
                // If parsing throws, the catch below finds licenseDetailsResponse null and falls
                // back to fetching.
                licenseDetailsResponse = gson.fromJson(cachedJson, LicenseDetailsResponse.class);
                //push firebase analytics event for licence details view
                Bundle bundle = new Bundle();
                String itemName = dlNo + " LOCAL_DB";
                bundle.putString("VIEW_LICENSE_DETAILS", itemName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LICENSE_DETAILS");
                GlobalTracker.from(this).sendViewItemEvent(bundle);

                showOrHideElements(true, false, false, "");
            }
        } catch (Exception e) {
            // A non-null response here means parsing succeeded and a later step failed, so the
            // cached data is still shown.
            if (licenseDetailsResponse == null) {
                startCustomLoader();
            } else {
                showOrHideElements(true, false, false, "");
            }
        }
    }

    /**
     * Only sets the loader's callback; the fetch runs when the loader invokes it.
     */
    private void startCustomLoader() {
        customLoaderScreen.setVisibility(View.VISIBLE);
        customLoaderScreen.setCallback(this::loadWebServerData);
    }

    private void loadWebServerData() {
        //check for internet connectivity
        if (!Utils.isNetworkConnected(this)) {
            // A first argument of false maps to the "no_internet" status on the details screen.
            showOrHideElements(false, false, false, "");
        } else {
            // A missing date of birth is sent as "", so the server matches on the number alone.
            TaskHandler.newInstance().fetchLicenseDetails(this, dlNo, Utils.isNullOrEmpty(dob) ? "" : dob,
                    false, new TaskHandler.ResponseHandler<JSONObject>() {
                        @Override
                        public void onError(String errorMsg) {
                            if (!Utils.isNullOrEmpty(errorMsg)) {
                                FirebaseCrashlytics.getInstance().recordException(new Throwable(errorMsg));
                            }
                            showOrHideElements(true, true, false, errorMsg);
                        }

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            manipulateJsonResponse(jsonObject);
                        }
                    });
        }
    }

    private void manipulateJsonResponse(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            licenseDetailsResponse = gson.fromJson(jsonObject.toString(), LicenseDetailsResponse.class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Analytics label, e.g. "<dlNo> INTERNAL_SERVER 404 No record found"; a null response
        // gives "... 500 Null Response".
        String status = dlNo + " INTERNAL_SERVER ";
        if (licenseDetailsResponse == null) {
            status += ("500 ").concat("Null Response");
        } else {
            status += String.valueOf(licenseDetailsResponse.getStatusCode());
            status += " " + licenseDetailsResponse.getStatusMessage();
        }
        //push firebase analytics event for licence details view
        Bundle bundle = new Bundle();
        bundle.putString("VIEW_LICENSE_DETAILS", status);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LICENSE_DETAILS");
        GlobalTracker.from(this).sendViewItemEvent(bundle);

        if (licenseDetailsResponse != null && licenseDetailsResponse.getStatusCode() == 200) {
            // A 200 response without details counts as "no data available", not as an error.
            if (licenseDetailsResponse.getDetails() == null) {
                showOrHideElements(true, false, true, "");
            } else {
                try {
                    //save licence details to local database, keyed by the licence number
                    LicenseDetailsTableAdapter adapter = new LicenseDetailsTableAdapter(this);
                    adapter.saveLicenseDetails(dlNo, jsonObject.toString());
                    //update the search histories: an existing entry is reused so that only the
                    //holder name changes; a new one is created when none is stored.
                    SearchLicenseHistoryTableAdapter historyTableAdapter = new SearchLicenseHistoryTableAdapter(this);
                    SearchLicenseHistory history = historyTableAdapter.getSearchLicenseHistoryByDetails(dlNo, true);
                    if (history == null) {
                        history = new SearchLicenseHistory();
                        history.setDlNo(dlNo);
                        history.setDob(dob);
                    }
                    history.setName(licenseDetailsResponse.getDetails().getHolderName());
                    historyTableAdapter.insertSearchLicenseHistory(history, true);
                    if (GlobalReferenceEngine.isLogLicenseServerData) {
                        pushLicenseDetails(jsonObject);
                    }
                    showOrHideElements(true, false, false, "");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    showOrHideElements(true, true, false, getString(R.string.no_result_found_license_info));
                }
            }
        } else if (licenseDetailsResponse != null && licenseDetailsResponse.getStatusCode() == 404) {
            // A 404 means no record for this number (and date of birth).
            showOrHideElements(true, false, true, licenseDetailsResponse.getStatusMessage());
        } else if (licenseDetailsResponse != null && licenseDetailsResponse.getStatusCode() > 200
                && licenseDetailsResponse.getStatusCode() < 500) {
            // Covers statuses 201–499 except 404; the server message is shown as the error text.
            showOrHideElements(true, true, false, licenseDetailsResponse.getStatusMessage());
        } else {
            // Reached for a null response, a status of 199 or lower, or 500 and above.
            showOrHideElements(true, true, false, getString(R.string.no_license_info));
        }
    }

    /**
     * Sends the fetched details to the server log. The reply is not used; a failure is only
     * recorded. The handler must be non-null, because the response handler calls onError on it
     * without a check.
     */
    private void pushLicenseDetails(JSONObject jsonObject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dlNo", dlNo);
        params.put("dob", Utils.isNullOrEmpty(dob) ? "" : dob);
        params.put("data", jsonObject.toString());
        TaskHandler.newInstance().pushLicenseDetails(this, params, false, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String error) {
                if (!Utils.isNullOrEmpty(error)) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable(error));
                }
            }

            @Override
            public void onResponse(JSONObject response) {
            }
        });
    }

    /**
     * Always leaves this screen for LicenseDetailsActivity, with the status precedence
     * no_internet, then no_data_available, then error, then data_available. The status is never
     * empty: an empty one would send the details screen straight back here.
     */
    private void showOrHideElements(boolean isNetworkConnected, boolean isLoadingError, boolean isDataUnavailable, String errorMsg) {
        if (customLoaderScreen != null && customLoaderScreen.isLoadingStarted()) {
            customLoaderScreen.finishLoading();
        }
        Intent intent = new Intent(this, LicenseDetailsActivity.class);
        intent.putExtra("DL_NO", dlNo);
        intent.putExtra("DOB", dob);
        intent.putExtra("ACTION", actionName);
        // This may be null when fetching failed; the details screen gets it regardless.
        intent.putExtra("LICENSE_DETAILS_DATA", licenseDetailsResponse);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //go to back and finish activity
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the loader if no result arrived. The field is then nulled, so a late
        // showOrHideElements call skips the loader.
        super.onDestroy();
        if (customLoaderScreen != null) {
            customLoaderScreen.finishLoading();
        }
        this.customLoaderScreen = null;
    }
}
