/*
 * Shows bike brands in a three-column grid and opens the chosen brand's models. The data comes
 * from a response cached in preferences or fetched through TaskHandler. Control runs from onCreate
 * to fetchData, which uses the cache, fetches live, or both, and then into updateUI and
 * showOrHideElements, which switch between the list and an empty or error layout. The static
 * BIKE_BRANDS counter in BaseApplication decides, both when the screen opens and on back
 * navigation, whether an interstitial ad is loaded and shown.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.BikesRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeBrandsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class BikeBrandsActivity extends BaseActivity implements IRecyclerViewClickListener {
    private RecyclerView recyclerViewList;
    private View emptyLayout;
    private TextView txvErrorMessage;
    private BikesRecyclerViewAdapter adapter;
    /**
     * This list feeds the adapter and also resolves clicked positions in onItemSelected, so its
     * order must match what the grid shows.
     */
    List<BikeBrand> brandList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_brands);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
        tvTitle.setText(R.string.activity_bike_brands);

        // The counter is incremented before it is tested, so the first visit sees 1.
        BaseApplication.BIKE_BRANDS_SCREEN_VIEW_COUNTER++;

        AdFragment.initializeAdUnit(getSupportFragmentManager(),
                R.id.fragment_container,
                AdFragment.Size.ADAPTIVE_BANNER);

        // The ad loads on visits 1, 3, 6, 9 and so on; visits 2, 4 and 5 skip it. onBackPressed
        // repeats this test to decide whether to show the ad.
        if (BaseApplication.BIKE_BRANDS_SCREEN_VIEW_COUNTER == 1
                || BaseApplication.BIKE_BRANDS_SCREEN_VIEW_COUNTER % 3 == 0) {

            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.emptyLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);

        recyclerViewList = findViewById(R.id.recyclerViewList);
        // Three columns per row.
        recyclerViewList.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewList.setNestedScrollingEnabled(false);
        adapter = new BikesRecyclerViewAdapter(this, "BIKE_BRANDS", this);
        recyclerViewList.setAdapter(adapter);

        fetchData();
    }

    private void fetchData() {
        // When offline, the cache is not consulted and the no-network message is shown even if a
        // cached list exists.
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }

        // The cache is used only if it holds a 200 response with data; otherwise a foreground
        // fetch runs. When a fetch time is stored and isHoursDiff(lastFetchTime, 96) does not hold
        // (96 hours or more have passed), a background refresh runs while the cached list is shown.
        long lastFetchTime = PreferencesHelper.getLastFetchTime("BIKE_BRAND_FETCH_TIME_TO_SERVER");
        // The cast requires that the object stored under this key is a BikeBrandsResponse.
        BikeBrandsResponse oldResponse = (BikeBrandsResponse) PreferencesHelper.getResponse("BIKE_BRAND_RESPONSE");

        if (oldResponse == null || oldResponse.getStatusCode() != 200 || oldResponse.getData() == null) {
            fetchLiveData(true);
        } else {
            // Cached data is shown while stale data is refreshed in the background
            if (lastFetchTime > 0 && !Utils.isHoursDiff(lastFetchTime, 96))
                fetchLiveData(false);

            // The cached list is shown at once. A background refresh only updates the cache, so
            // its result appears on a later visit.
            updateUI(oldResponse);
        }
    }

    /**
     * With showResult true the result is shown. With it false it is only saved, so it appears on the
     * next visit. Time and response are saved for every response, including null or non-200 ones.
     * fetchData rechecks the cached response before using it.
     */
    private void fetchLiveData(boolean showResult) {
        TaskHandler.newInstance().fetchBikeBrands(this, showResult, new TaskHandler.ResponseHandler<BikeBrandsResponse>() {
            @Override
            public void onResponse(BikeBrandsResponse response) {
                PreferencesHelper.setLastFetchTime("BIKE_BRAND_FETCH_TIME_TO_SERVER", System.currentTimeMillis());
                PreferencesHelper.setResponse("BIKE_BRAND_RESPONSE", response);

                if (showResult) {
                    // A null response shows the empty layout with the "no result" text.
                    if (response == null)
                        showOrHideElements(true, false, "");
                    else if (response.getStatusCode() != 200)
                        showOrHideElements(false, false, response.getStatusMessage());
                    else
                        updateUI(response);
                }
            }

            @Override
            public void onError(String error) {
                // Errors save nothing, so the cache and the fetch time keep their previous values.
                // In a background refresh the error is not shown.
                if (showResult)
                    showOrHideElements(false, false, error);
            }
        });
    }

    /**
     * isSuccess false shows the given message with the empty layout visible and the list hidden;
     * hasContent is then ignored. isSuccess true with no content shows the "no result found" text
     * instead of the message. Only when both are true is the list shown and the empty layout
     * hidden.
     */
    private void showOrHideElements(boolean isSuccess, boolean hasContent, String message) {
        if (!isSuccess) {
            txvErrorMessage.setText(message);
        } else {
            txvErrorMessage.setText(getString(R.string.no_result_found));
        }

        if (isSuccess && hasContent)
            emptyLayout.setVisibility(View.GONE);
        else
            emptyLayout.setVisibility(View.VISIBLE);

        if (isSuccess && hasContent)
            recyclerViewList.setVisibility(View.VISIBLE);
        else
            recyclerViewList.setVisibility(View.GONE);
    }

    private void updateUI(BikeBrandsResponse response) {
        // An empty or missing list counts as no content. Because isSuccess is passed as true, the
        // empty layout shows the no-result text, not the error_message string.
        if (response == null || response.getStatusCode() != 200 || (response.getData() == null || response.getData().size() <= 0)) {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }

        // Items are appended to brandList, and the adapter is handed that same list.
        brandList.addAll(response.getData());
        adapter.updateBrandList(brandList);
        showOrHideElements(true, true, "");
    }

    @Override
    public void onItemSelected(int position) {
        // Returns without acting when the list is empty or the position lies past its end.
        if (brandList == null || brandList.size() <= 0 || position >= brandList.size() || brandList.get(position) == null)
            return;

        Bundle params = new Bundle();
        // The value is the prefix plus the brand name, so a brand named X is logged as "BIKE_BRAND
        // X".
        params.putString("BIKE", "BIKE_BRAND " + brandList.get(position).getBrandName());
        params.putString("content_type", "BIKE_BRAND");
        GlobalTracker.from(this).sendSelectContentEvent(params);

        Intent intent = new Intent(this, BikeModelsActivity.class);
        // The brand object itself travels as an extra, so BikeBrand must be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("BRAND", brandList.get(position));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        InterstitialAd _ad = getInterstitialAd();
        boolean isCounterValid = BaseApplication.BIKE_BRANDS_SCREEN_VIEW_COUNTER == 1
                || BaseApplication.BIKE_BRANDS_SCREEN_VIEW_COUNTER % 3 == 0;

        // The ad is shown only on the same visits that loaded it. Its dismissal callback from
        // BaseActivity then clears it and finishes this screen, so back navigation completes after
        // the ad closes.
        if (_ad != null && isCounterValid)
            _ad.show(this);
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button goes through onBackPressed, so it gets the same ad handling. The
        // method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
