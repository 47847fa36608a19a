package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.velrivel.trendingapps.vehicleownerdetails.database.SearchChallanHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ChallanDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchChallanHistory;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.velrivel.trendingapps.vehicleownerdetails.widget.CustomLoaderScreen;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Loading screen between the challan search and the challan results. It fetches the challans of a
 * registration or licence number and always ends by opening ChallanDetailsActivity and finishing
 * itself.
 */
public class SearchResultLoaderActivity extends BaseActivity {

    private String registrationNo, searchType, actionName;
    private ChallanDetailsResponse challanDetailsResponse;
    private CustomLoaderScreen customLoaderScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_loader);

        //get registration no, search type and action from previous activity
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        actionName = getIntent().getStringExtra("ACTION");
        // With ACTION "SAVE", the search is recorded before the lookup. SearchChallanActivity
        // records it itself and sends no ACTION. A failed insert is only reported to Crashlytics,
        // and the lookup continues.
        if (!Utils.isNullOrEmpty(actionName) && actionName.equalsIgnoreCase("SAVE")) {
            try {
                SearchChallanHistory history = new SearchChallanHistory();
                history.setRegistrationNo(registrationNo);
                history.setSearchType(searchType);
                SearchChallanHistoryTableAdapter adapter = new SearchChallanHistoryTableAdapter(this);
                adapter.insertSearchChallanHistory(history, true);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        customLoaderScreen = findViewById(R.id.customLoader);
        startCustomLoader();
    }

    /**
     * Only sets the loader's callback; the fetch runs when the loader invokes it. Challans are not
     * cached, so every search goes to the server.
     */
    private void startCustomLoader() {
        customLoaderScreen.setVisibility(View.VISIBLE);
        customLoaderScreen.setCallback(this::loadChallanDetails);
    }

    private void loadChallanDetails() {
        //check for internet connectivity
        if (!Utils.isNetworkConnected(this)) {
            // A first argument of false maps to the "no_internet" status on the details screen.
            showOrHideElements(false, false, false, "");
        } else {
            TaskHandler.newInstance().fetchChallanDetails(this, registrationNo, searchType, false,
                    new TaskHandler.ResponseHandler<ChallanDetailsResponse>() {
                        @Override
                        public void onError(String errorMsg) {
                            if (!Utils.isNullOrEmpty(errorMsg)) {
                                FirebaseCrashlytics.getInstance().recordException(new Throwable(errorMsg));
                            }
                            showOrHideElements(true, true, false, errorMsg);
                        }

                        @Override
                        public void onResponse(ChallanDetailsResponse response) {
                            manipulateResponse(response);
                        }
                    });
        }
    }

    private void manipulateResponse(ChallanDetailsResponse response) {
        challanDetailsResponse = response;
        // Analytics label, e.g. "<registrationNo> RC 200 OK"; a null response gives
        // "... 500 Null Response".
        String status = registrationNo + " " + (Utils.isNullOrEmpty(searchType) ? "" : searchType + " ");
        if (challanDetailsResponse == null) {
            status += ("500 ").concat("Null Response");
        } else {
            status += String.valueOf(challanDetailsResponse.getStatusCode());
            status += " " + challanDetailsResponse.getStatusMessage();
        }
        //push firebase analytics event for challan details view
        Bundle bundle = new Bundle();
        bundle.putString("VIEW_CHALLAN_DETAILS", status);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "CHALLAN_DETAILS");
        GlobalTracker.from(this).sendViewItemEvent(bundle);

        if (challanDetailsResponse != null && challanDetailsResponse.getStatusCode() == 200) {
            // A 200 response without a list counts as "no data available". An empty list is data:
            // the number is known and has no challans, which the details screen says itself.
            if (challanDetailsResponse.getData() == null) {
                showOrHideElements(true, false, true, "");
            } else {
                showOrHideElements(true, false, false, "");
            }
        } else if (challanDetailsResponse != null && challanDetailsResponse.getStatusCode() == 404) {
            showOrHideElements(true, false, true, challanDetailsResponse.getStatusMessage());
        } else if (challanDetailsResponse != null && !Utils.isNullOrEmpty(challanDetailsResponse.getStatusMessage())) {
            showOrHideElements(true, true, false, challanDetailsResponse.getStatusMessage());
        } else {
            showOrHideElements(true, true, false, getString(R.string.no_info));
        }
    }

    /**
     * Always leaves this screen for ChallanDetailsActivity, with the status precedence
     * no_internet, then no_data_available, then error, then data_available.
     */
    private void showOrHideElements(boolean isNetworkConnected, boolean isLoadingError, boolean isDataUnavailable, String errorMsg) {
        if (customLoaderScreen != null && customLoaderScreen.isLoadingStarted()) {
            customLoaderScreen.finishLoading();
        }
        Intent intent = new Intent(this, ChallanDetailsActivity.class);
        intent.putExtra("REGISTRATION_NO", registrationNo);
        intent.putExtra("SEARCH_TYPE", searchType);
        // This may be null when fetching failed; the details screen gets it regardless.
        intent.putExtra("CHALLAN_DETAILS_DATA", challanDetailsResponse);
        if (!isNetworkConnected) {//check internet connection
            intent.putExtra("data_fetch_status", "no_internet");
        } else if (isDataUnavailable) {//no challan record for this number
            intent.putExtra("data_fetch_status", "no_data_available");
            intent.putExtra("data_fetch_status_message", errorMsg);
        } else if (isLoadingError) {//loading error
            intent.putExtra("data_fetch_status", "error");
            intent.putExtra("data_fetch_status_message", errorMsg);
        } else {//data available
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
