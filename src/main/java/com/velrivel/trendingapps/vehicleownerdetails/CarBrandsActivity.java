/*
 * Shows car brands in a three-column grid and opens the models screen for a tapped brand.
 * fetchData shows a cached brand reply from PreferencesHelper when it holds status 200 and data.
 * In that case it starts a silent refresh when a fetch time is stored and
 * Utils.isHoursDiff(lastFetchTime, 96) is false; with no usable cache it fetches live and renders
 * the result. brandList backs both the adapter and the click handler. A shared view counter,
 * bumped in onCreate, decides both whether an interstitial is loaded and whether back shows it.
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

import com.velrivel.trendingapps.vehicleownerdetails.adapters.CarsRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrandsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CarBrandsActivity extends BaseActivity implements IRecyclerViewClickListener {
    private View emptyLayout;
    private TextView txvErrorMessage;
    private RecyclerView recyclerViewList;
    private CarsRecyclerViewAdapter adapter;

    /**
     * Filled only by updateUI. onItemSelected reads brands from it by adapter position, so it must
     * keep the order the adapter shows.
     */
    List<CarBrand> brandList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brands);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_car_brands);

        // Counted per process on BaseApplication and incremented before the check, so the first
        // opening tests 1. Openings 1, 3, 6 and 9 load the ad; openings 2, 4 and 5 do not.
        BaseApplication.CAR_BRANDS_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        //Load i-Ad for 1st attempt and each time 3 times or multiple of 3 of points
        if (BaseApplication.CAR_BRANDS_SCREEN_VIEW_COUNTER == 1 ||
                BaseApplication.CAR_BRANDS_SCREEN_VIEW_COUNTER % 3 == 0) {
            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.emptyLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);

        recyclerViewList = findViewById(R.id.recyclerViewList);
        recyclerViewList.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewList.setNestedScrollingEnabled(false);
        adapter = new CarsRecyclerViewAdapter(this, "CAR_BRANDS", this);
        recyclerViewList.setAdapter(adapter);

        fetchData();
    }

    private void fetchData() {
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }

        // Both keys are rewritten by fetchLiveData on every reply, so this cache holds the latest
        // server answer.
        long lastFetchTime = PreferencesHelper.getLastFetchTime("CAR_BRAND_FETCH_TIME_TO_SERVER");
        CarBrandsResponse response = (CarBrandsResponse) PreferencesHelper.getResponse("CAR_BRAND_RESPONSE");
        // A cached reply with an empty list still passes here; updateUI then shows the no-result
        // state.
        if (response != null && (response.getStatusCode() == 200 && response.getData() != null)) {
            //We have response data, and what about expired ? like 4 days
            if (!(lastFetchTime <= 0)) {//Check we have any fetch time stored or not.
                if (!Utils.isHoursDiff(lastFetchTime, 96)) {//If last fetch time is 4 or more days ago
                    // Passing false only stores the new reply for the next launch. The screen
                    // keeps the cached brands rendered just below.
                    fetchLiveData(false);//fetch live data from server and store
                }
            }
            updateUI(response);
        } else {
            //There is not response data, so fetch from live server and store
            fetchLiveData(true);
        }
    }

    /**
     * updateUI decides whether the reply is shown; with false, errors are dropped and the reply is
     * only stored. The fetch time and response are saved before any status check, so a non-200
     * reply is stored too and fails fetchData's check next time.
     */
    private void fetchLiveData(boolean updateUI) {
        TaskHandler.newInstance().fetchCarBrands(this, updateUI, new TaskHandler.ResponseHandler<CarBrandsResponse>() {
            @Override
            public void onError(String errorMsg) {
                if (updateUI) {
                    showOrHideElements(false, false, errorMsg);
                }
            }

            @Override
            public void onResponse(CarBrandsResponse response) {
                PreferencesHelper.setLastFetchTime("CAR_BRAND_FETCH_TIME_TO_SERVER", System.currentTimeMillis());
                PreferencesHelper.setResponse("CAR_BRAND_RESPONSE", response);
                if (updateUI) {
                    // A null reply is shown as "no result found", not as an error.
                    if (response == null) {
                        showOrHideElements(true, false, "");
                    } else if (response.getStatusCode() != 200) {
                        showOrHideElements(false, false, response.getStatusMessage());
                    } else {
                        updateUI(response);
                    }
                }
            }
        });
    }

    /**
     * The list is shown only when both flags are true; every other case shows the empty layout.
     * With isResponseMsg false the given message is displayed. With it true, the no-result string
     * is used and errorMsg is not read, as with updateUI's error_message text.
     */
    private void showOrHideElements(boolean isResponseMsg, boolean hasDataItems, String errorMsg) {
        if (!isResponseMsg) {
            txvErrorMessage.setText(errorMsg);
        } else {
            txvErrorMessage.setText(getString(R.string.no_result_found));
        }
        emptyLayout.setVisibility(isResponseMsg && hasDataItems ? View.GONE : View.VISIBLE);
        recyclerViewList.setVisibility(isResponseMsg && hasDataItems ? View.VISIBLE : View.GONE);
    }

    private void updateUI(CarBrandsResponse response) {
        // Needs status 200 and at least one brand. Brands are appended rather than replacing
        // earlier ones, and the whole list is handed to the adapter.
        if ((response != null && response.getStatusCode() == 200 && response.getData() != null && response.getData().size() > 0)) {
            this.brandList.addAll(response.getData());
            adapter.updateBrandList(this.brandList);
            showOrHideElements(true, true, "");
        } else {
            showOrHideElements(true, false, getString(R.string.error_message));
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Guards against positions past the list and null entries, for example a tap before
        // updateUI has filled brandList.
        if (brandList != null && brandList.size() > 0 &&
                position < brandList.size() && brandList.get(position) != null) {

            // The analytics event is sent before navigation and carries the brand name under the
            // "CAR" key.
            Bundle bundle = new Bundle();
            bundle.putString("CAR", "CAR_BRAND " + brandList.get(position).getBrandName());
            bundle.putString("content_type", "CAR_BRAND");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            Intent intent = new Intent(this, CarModelsActivity.class);
            intent.putExtra("BRAND", this.brandList.get(position));
            startActivity(intent);
        }
    }

    /**
     * Same rule as onCreate: the ad shows only on an opening that loaded it, and only when
     * getInterstitialAd returns one. Then the activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null && (BaseApplication.CAR_BRANDS_SCREEN_VIEW_COUNTER == 1 ||
                BaseApplication.CAR_BRANDS_SCREEN_VIEW_COUNTER % 3 == 0)) {
            mInterstitialAd.show(CarBrandsActivity.this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The up arrow goes through onBackPressed, so the interstitial rule applies to it too. Every
     * item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
