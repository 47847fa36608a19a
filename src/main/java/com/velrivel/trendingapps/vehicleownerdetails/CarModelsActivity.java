package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.CarsRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModelsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the list of car models based on selected brand that fetched from server.
 */
public class CarModelsActivity extends BaseActivity implements IRecyclerViewClickListener {

    private TextView txvErrorMessage;
    private View emptyLayout;
    private RecyclerView recyclerViewList;

    private CarBrand brand;
    private CarsRecyclerViewAdapter adapter;
    List<CarModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_models);
        // This extra is optional. A null brand gives the generic title and the brand id "0" for
        // cache keys.
        brand = (CarBrand) getIntent().getSerializableExtra("BRAND");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
        if (brand != null) {
            tvTitle.setText(brand.getBrandName());
        } else {
            tvTitle.setText(getString(R.string.activity_car_models));
        }

        // Same rule as the bike models screen: load on opens 2, 4, 8, 12…
        BaseApplication.CAR_MODELS_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        if (BaseApplication.CAR_MODELS_SCREEN_VIEW_COUNTER == 2
                || BaseApplication.CAR_MODELS_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.emptyLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);

        recyclerViewList = findViewById(R.id.recyclerViewList);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setNestedScrollingEnabled(false);
        // The activity receives row clicks; positions refer to modelList.
        adapter = new CarsRecyclerViewAdapter(this, "CAR_MODELS", this);
        recyclerViewList.setAdapter(adapter);

        fetchData();
    }

    /**
     * fetches data to show on screen, both save response to preferences and
     * loads data from preferences if existed and fetched within last 24 hours.
     */
    private void fetchData() {

        // This check runs before the cache lookup, so offline the message shows even when a cached
        // response exists.
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }

        String brandId = "0";
        if (brand != null) brandId = String.valueOf(brand.getId());

        final long lastFetchTime = PreferencesHelper.getLastFetchTime("CAR_MODEL_FETCH_TIME_TO_SERVER_" + brandId);

        // A cached copy younger than 24 hours is reused when it is a 200 with data.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 24)) {
            CarModelsResponse carModelsResponse = (CarModelsResponse) PreferencesHelper.getResponse("CAR_MODEL_RESPONSE_" + brandId);
            if (carModelsResponse != null && carModelsResponse.getStatusCode() == 200 && carModelsResponse.getData() != null) {
                updateUI(carModelsResponse);
                return;
            }
        }

        final String finalBrandId = brandId;
        TaskHandler.newInstance().fetchCarModels(this, brandId, true,
                new TaskHandler.ResponseHandler<CarModelsResponse>() {
            @Override
            public void onError(String errorMessage) {
                showOrHideElements(false, false, getString(R.string.error_message));
            }

            @Override
            public void onResponse(CarModelsResponse carModelsResponse) {
                // The response is stored before validation; a stored non-200 or null-data
                // response is rejected by the cache check, forcing a refetch next time.
                PreferencesHelper.setLastFetchTime("CAR_MODEL_FETCH_TIME_TO_SERVER_" + finalBrandId, System.currentTimeMillis());
                PreferencesHelper.setResponse("CAR_MODEL_RESPONSE_" + finalBrandId, carModelsResponse);
                updateUI(carModelsResponse);
            }
        });
    }

    /**
     * show loading data, empty data and shows error message to user.
     */
    private void showOrHideElements(boolean isNodeSucceed, boolean hasData, String errorMessage) {
        // The no-network and request-error paths pass false, so only they show their own message.
        if (!isNodeSucceed) {
            txvErrorMessage.setText(errorMessage);
        } else {
            txvErrorMessage.setText(getString(R.string.no_result_found));
        }

        emptyLayout.setVisibility(isNodeSucceed && hasData ? View.GONE : View.VISIBLE);
        recyclerViewList.setVisibility(isNodeSucceed && hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * updates UI by populated data to the attached views in screen.
     */
    private void updateUI(CarModelsResponse carModelsResponse) {
        // At least one model is required; an empty list shows the empty layout.
        if (carModelsResponse != null && carModelsResponse.getStatusCode() == 200
                && carModelsResponse.getData() != null && carModelsResponse.getData().size() > 0) {

            // modelList is both the adapter's data and the list onItemSelected indexes.
            modelList.addAll(carModelsResponse.getData());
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
        if (modelList != null && modelList.size() > 0 && position >= 0 && position < modelList.size()
                && modelList.get(position) != null) {

            Bundle bundle = new Bundle();
            bundle.putString("CAR", "CAR_MODEL " + modelList.get(position).getCarModelName());
            bundle.putString("content_type", "CAR_MODEL");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            Intent intent = new Intent(this, CarModelDetailsActivity.class);
            // The keys "CAR_MODEL" and "CAR_BRAND" are read in CarModelDetailsActivity.onCreate.
            intent.putExtra("CAR_MODEL", modelList.get(position));
            intent.putExtra("CAR_BRAND", brand);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Same counter test as the load in onCreate; while the ad shows, the activity stays open.
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null &&
                (BaseApplication.CAR_MODELS_SCREEN_VIEW_COUNTER == 2
                        || BaseApplication.CAR_MODELS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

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
