/*
 * Shows a searchable list of fuel state and city entries, read from a response cached in
 * PreferencesHelper and fetched from the server through TaskHandler when needed.
 * managePageElements picks the path: offline goes to a connection error panel, a missing or
 * non-200 cached response triggers a fetch that drives the UI, and a valid cache is shown at once
 * while a silent refresh may run. Each path ends in showOrHideElements, which switches between the
 * error panel and the search box with list. Typing in the search box hands the text to the
 * adapter's filter, and a shared visit counter decides when an interstitial ad is loaded and later
 * shown on back.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.FuelStateCityListAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCityResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelStateCities;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FuelCitySearchingActivity extends BaseActivity {

    /**
     * Holds the entries last taken from a response; it is replaced by reference with
     * response.getData(), which can be null, and only reaches the adapter through setData in
     * updateUI.
     */
    private List<FuelStateCities> fuelStateCitiesList;

    private EditText etSearchKeyword;
    private RecyclerView recyclerViewList;
    private FuelStateCityListAdapter adapter;

    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_city_searching);

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView txtTitle = toolBar.findViewById(R.id.action_bar_title);
        txtTitle.setText(R.string.activity_search_fuel_city);
        // The counter is a static on BaseApplication, so it counts every creation of this screen
        // for the life of the process, not per task.
        BaseApplication.FUEL_CITY_SEARCHING_SCREEN_VIEW_COUNTER++;

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        // Loads on the first visit and on every third one: counter 1 loads, 2 skips, 3 and 6 load;
        // onBackPressed uses the same test to decide whether to show the ad.
        if(BaseApplication.FUEL_CITY_SEARCHING_SCREEN_VIEW_COUNTER == 1 || BaseApplication.FUEL_CITY_SEARCHING_SCREEN_VIEW_COUNTER % 3 == 0){
            loadInterstitialAd();
        }

        etSearchKeyword = findViewById(R.id.etSearchKeyword);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        fuelStateCitiesList = new ArrayList<>();
        recyclerViewList.setHasFixedSize(true);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FuelStateCityListAdapter(this, fuelStateCitiesList);
        recyclerViewList.setAdapter(adapter);

        etSearchKeyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = etSearchKeyword.getText().toString();

                // Skips filtering while the list field is null, which happens when a response
                // carried no data.
                if(fuelStateCitiesList == null){ return; }

                adapter.filter(text);

            }
        });

        // This is the same view as btnAction; showOrHideElements replaces this listener with one
        // that fits each error state it shows.
        findViewById(R.id.actionButton).setOnClickListener(v -> {

            managePageElements();

        });

        // Runs once at start, after the adapter is attached, so updateUI can hand data to it
        // straight away.
        managePageElements();
    }

    private void managePageElements(){

        if(!Utils.isNetworkConnected(this)){
            // With networkIsConnected false, showOrHideElements shows the connection error
            // whatever the other flags are, because that branch is checked first.
            showOrHideElements(false, false, false, "");
        }else{

            long fuelCityFetchTime = PreferencesHelper.getFuelCitySearchingLastFetchTime();
            FuelCityResponse response = PreferencesHelper.getFuelCityResponse();

            if(response == null || response.getStatusCode() != 200) {
                // A cached response that failed (for example status 404) counts as no cache, so
                // the screen waits for a fresh fetch instead of showing it.
                fetchServerData(true);
            }else{

                // Refresh the cached list in the background while showing the cached data
                if(fuelCityFetchTime > 0 && !Utils.isHoursDiff(fuelCityFetchTime, 96)){
                    // With updateUI false the callback only saves the new response and time; the
                    // list on screen stays the cached one until managePageElements runs again.
                    fetchServerData(false);
                }

                // The cached data is shown at once, without waiting for the background fetch.
                this.fuelStateCitiesList = response.getData();
                updateUI();

            }

        }

    }

    /**
     * updateUI is also passed to TaskHandler, and it controls whether the result or error is shown
     * here; a background refresh never changes the screen.
     */
    private void fetchServerData(final boolean updateUI){

        TaskHandler.newInstance().fetchFuelCities(this, updateUI, new TaskHandler.ResponseHandler<FuelCityResponse>() {
            @Override
            public void onResponse(FuelCityResponse response) {

                // Time and response are saved for every response, error statuses included; a saved
                // non-200 response makes the next managePageElements fetch again.
                PreferencesHelper.setFuelCitySearchingLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setFuelCityResponse(response);

                if(updateUI){

                    if(response.getStatusCode() == 200){

                        fuelStateCitiesList = response.getData();
                        updateUI();

                    }else if(response.getStatusCode() > 200 && response.getStatusCode() < 500){
                        showOrHideElements(true, true, false, response.getStatusMessage());
                    }else{
                        showOrHideElements(true, true, false, "");
                    }

                }

            }

            @Override
            public void onError(String errorMessage) {
                if(updateUI){
                    showOrHideElements(true, true, false, "");
                }
            }
        });

    }

    /**
     * A null or empty list shows the empty-result panel; otherwise the list is pushed into the
     * adapter and redrawn in full.
     */
    private void updateUI(){

        if(fuelStateCitiesList == null || fuelStateCitiesList.size() <= 0){
            showOrHideElements(true, false, true, "");
        }else{
            showOrHideElements(true, false, false, "");
            if(adapter != null) {
                adapter.setData(fuelStateCitiesList);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The search box and list are visible only when connected with both flags false; otherwise the
     * error panel shows, with content chosen by priority: connection, then empty result, then
     * error.
     */
    private void showOrHideElements(boolean networkIsConnected, boolean showErrorLayout, boolean showEmptyResultLayout, String errorMessage){

        errorContainer.setVisibility(networkIsConnected == true && showErrorLayout == false && showEmptyResultLayout == false ? View.GONE : View.VISIBLE);
        etSearchKeyword.setVisibility(networkIsConnected == true && showErrorLayout == false && showEmptyResultLayout == false ? View.VISIBLE : View.GONE);
        recyclerViewList.setVisibility(networkIsConnected == true && showErrorLayout == false && showEmptyResultLayout == false ? View.VISIBLE : View.GONE);

        if(networkIsConnected == false){
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> managePageElements());
        }else if(showEmptyResultLayout == true){
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found));
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            // On an empty result the button leaves the screen rather than fetching again.
            btnAction.setOnClickListener(view -> onBackPressed());
        }else if(showErrorLayout == true){

            if(Utils.isNullOrEmpty(errorMessage)) {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(getString(R.string.error_message));
            }else{
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(errorMessage);
            }

            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> managePageElements());
        }

    }

    @Override
    public void onBackPressed() {

        InterstitialAd mInterstitialAd = getInterstitialAd();
        // Shows the ad instead of leaving only on the same visits that loaded it (counter 1 or a
        // multiple of 3) and only when an ad is available; otherwise the screen closes.
        if (mInterstitialAd != null && (BaseApplication.FUEL_CITY_SEARCHING_SCREEN_VIEW_COUNTER == 1 || BaseApplication.FUEL_CITY_SEARCHING_SCREEN_VIEW_COUNTER % 3 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else{
            super.onOptionsItemSelected(item);
        }

        // Returns true for every item, including those passed on to the superclass.
        return true;

    }
}
