/*
 * Lists the bike models of one brand. onCreate reads the brand from the "BRAND" extra, sets the
 * title and ads, wires the list adapter and calls fetchData. fetchData reuses a response cached in
 * PreferencesHelper per brand id, or fetches through TaskHandler and caches it; both paths end in
 * updateUI. updateUI appends the models to modelList, hands it to the adapter and lets
 * showOrHideElements toggle the list against the empty layout. A tapped row arrives in
 * onItemSelected and opens BikeModelDetailsActivity with the model and brand under the keys that
 * screen reads.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.BikesRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModelsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the list of bike models based on selected brand that fetched from server.
 */
public class BikeModelsActivity extends BaseActivity implements IRecyclerViewClickListener{

    private TextView txvErrorMessage;
    private View emptyLayout;
    private RecyclerView recyclerViewList;

    private BikeBrand brand;
    private BikesRecyclerViewAdapter adapter;
    /**
     * This list backs the adapter, so a position from onItemSelected indexes the same model here.
     */
    List<BikeModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_models);
        // The brand is null when the extra is absent. The title then falls back to the string
        // resource and fetchData uses id "0".
        brand = (BikeBrand) getIntent().getSerializableExtra("BRAND");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if(brand != null) {
            TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
            tvTitle.setText(brand.getBrandName());
        } else {
            TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
            tvTitle.setText(getString(R.string.activity_bike_models));
        }

        // An app-wide visit counter, as on the details screen: an interstitial is loaded on the
        // 2nd visit and every multiple of 4, and onBackPressed repeats the test to show it.
        BaseApplication.BIKE_MODELS_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        if(BaseApplication.BIKE_MODELS_SCREEN_VIEW_COUNTER == 2
                || BaseApplication.BIKE_MODELS_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.emptyLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);

        recyclerViewList  = findViewById(R.id.recyclerViewList);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setNestedScrollingEnabled(false);
        // Passing this activity as the listener routes row taps to onItemSelected.
        adapter = new BikesRecyclerViewAdapter(this, "BIKE_MODELS", this);
        recyclerViewList.setAdapter(adapter);

        fetchData();
    }

    /**
     * fetches data to show on screen, both save response to preferences and
     * loads data from preferences if existed and fetched within last 24 hours.
     */
    private void fetchData() {

        // Offline, the error layout shows before any cache lookup.
        if(!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }

        // Without a brand the id stays "0", so all such screens share one pair of cache keys.
        String brandId = "0";
        if(brand != null) brandId = String.valueOf(brand.getId());

        final long lastFetchTIme = PreferencesHelper.getLastFetchTime("BIKE_MODEL_FETCH_TIME_TO_SERVER_" + brandId);

        // A stored time greater than 0 that Utils.isHoursDiff accepts for 24 hours, plus a cached
        // response with status 200 and non-null data, skips the network. A cached empty list also
        // passes here, and updateUI then shows the empty layout.
        if(lastFetchTIme > 0 && Utils.isHoursDiff(lastFetchTIme, 24)) {
            BikeModelsResponse bikeModelsResponse =  (BikeModelsResponse) PreferencesHelper.getResponse("BIKE_MODEL_RESPONSE_" + brandId);
            if(bikeModelsResponse != null && bikeModelsResponse.getStatusCode() == 200 && bikeModelsResponse.getData() != null) {
                updateUI(bikeModelsResponse);
                return;
            }
        }

        // A final copy is made because the anonymous handler can only capture effectively final
        // variables.
        final String finalBrandId = brandId;
        TaskHandler.newInstance().fetchBikeModels(this, brandId, true,
                new TaskHandler.ResponseHandler<BikeModelsResponse>(){
            @Override
            public void onError(String errorMessage) {
                showOrHideElements(false, false, getString(R.string.error_message));
            }

            @Override
            public void onResponse(BikeModelsResponse bikeModelsResponse) {
                // Time and response are saved before updateUI, whatever the status, so the cache
                // read rechecks them.
                PreferencesHelper.setLastFetchTime("BIKE_MODEL_FETCH_TIME_TO_SERVER_" + finalBrandId, System.currentTimeMillis());
                PreferencesHelper.setResponse("BIKE_MODEL_RESPONSE_" + finalBrandId, bikeModelsResponse);
                updateUI(bikeModelsResponse);
            }
        });
    }

    /**
     * show loading data, empty data and shows error message to user.
     */
    private void showOrHideElements(boolean isNodeSucceed, boolean hasData, String errorMessage) {
        // The no-network and request-error paths pass false, so only they show their own message.
        if(!isNodeSucceed) {
            txvErrorMessage.setText(errorMessage);
        } else {
            txvErrorMessage.setText(getString(R.string.no_result_found));
        }

        // The list is visible only when the request succeeded and returned data.
        if(isNodeSucceed && hasData) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if(isNodeSucceed && hasData) {
            recyclerViewList.setVisibility(View.VISIBLE);
        } else {
            recyclerViewList.setVisibility(View.GONE);
        }
    }

    /**
     * updates UI by populated data to the attached viewsin screen.
     */
    private void updateUI(BikeModelsResponse bikeModelsResponse) {
        // Unlike the check at the cache read, this one also requires at least one model. An empty
        // list leads to (true, false), which shows the no_result_found text.
        if(bikeModelsResponse != null && bikeModelsResponse.getStatusCode() == 200
                && bikeModelsResponse.getData() != null && bikeModelsResponse.getData().size() > 0) {

            modelList.addAll(bikeModelsResponse.getData());
            adapter.updateModelList(modelList);

            showOrHideElements(true, true, "");
        } else {
            showOrHideElements(true, false, getString(R.string.error_message));
        }
    }

    /**
     * handle and invoked to when user click on list item.
     * @param position position of the item clicked.
     */
    @Override
    public void onItemSelected(int position) {
        // The position is bounds-checked against modelList before the item is read.
        if(modelList != null && modelList.size() > 0 && position < modelList.size()
                && modelList.get(position) != null) {

            // Before opening details, an analytics select-content event is sent with the model
            // name.
            Bundle bundle = new Bundle();
            bundle.putString("BIKE", "BIKE_MODEL " + modelList.get(position).getBikeModelName());
            bundle.putString("content_type", "BIKE_MODEL");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            Intent intent = new Intent(this, BikeModelDetailsActivity.class);
            intent.putExtra("BIKE_MODEL", modelList.get(position));
            // The brand is passed on even when it is null; BikeModelDetailsActivity takes the
            // brand from the server response anyway.
            intent.putExtra("BIKE_BRAND", brand);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // On a matching visit with an interstitial available, it is shown instead of going back.
        // Otherwise default back handling runs and the activity finishes.
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if(mInterstitialAd != null &&
                (BaseApplication.BIKE_MODELS_SCREEN_VIEW_COUNTER == 2
                        || BaseApplication.BIKE_MODELS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses onBackPressed and its ad check. The method returns true for every
        // item.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
