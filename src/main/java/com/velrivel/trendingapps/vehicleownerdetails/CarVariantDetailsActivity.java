/*
 * Shows the details of one car variant in overview, specifications and features tabs, with a
 * banner ad and an occasional interstitial ad. onCreate reads the variant and model from the
 * intent, sets the toolbar title, bumps a shared view counter, then calls fetchData. fetchData
 * checks connectivity and requests details by variant id. Every outcome ends in
 * prepareTabsContent, which builds the pager and hands data or a no-data state to each tab
 * fragment. The same counter test decides both whether the interstitial is loaded in onCreate and
 * whether it is shown on back press.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.TabPagerAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarVariant;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarVariantDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.FeaturesTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.OverviewTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.SpecificationsTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

public class CarVariantDetailsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CarVariant carVariant;

    /**
     * Assigned only in the success branch of the fetch callback, and read only when
     * prepareTabsContent gets both flags true.
     */
    private CarVariantDetailsResponse mResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_variant_details);

        // Either extra may be missing. The title needs both; fetchData null-checks carVariant.
        carVariant = (CarVariant) getIntent().getSerializableExtra("CAR_VARIANT");
        CarModel carModel = (CarModel) getIntent().getSerializableExtra("CAR_MODEL");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (carVariant != null && carModel != null) {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(getString(R.string.format_variant_name, carModel.getCarModelName(), carVariant.getVariantName()));
        }

        else {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_car_variant_details);
        }

        // Static, so it counts visits across every instance of this screen, and it rises again
        // whenever onCreate runs, including on recreation.
        BaseApplication.CAR_VARIANT_DETAILS_SCREEN_VIEW_COUNTER++;

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        // Interstitial is loaded on the second visit and on every fourth visit
        if (BaseApplication.CAR_VARIANT_DETAILS_SCREEN_VIEW_COUNTER == 2 || BaseApplication.CAR_VARIANT_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = findViewById(R.id.view_pager);
        // Keeps the selected tab in step with swipes; setupWithViewPager wires the other direction
        // once the adapter exists.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        this.fetchData();
    }


    /**
     * The flags separate three cases: (false, false) means offline, (true, false) means a reply or
     * error came back without usable details, and (true, true) means mResponse holds details.
     */
    private void prepareTabsContent(final boolean response, final boolean success) {
        final OverviewTabFragment overviewTabFragment = OverviewTabFragment.newInstance();
        final SpecificationsTabFragment specificationsTabFragment = SpecificationsTabFragment.newInstance();
        final FeaturesTabFragment featuresTabFragment = FeaturesTabFragment.newInstance();
        if (response && success) {
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            // Counts the pages added so the offscreen limit keeps every tab alive and publishData
            // reaches each one. With an overview it is 1 + 2 = 3; without one it is 0 + 2 = 2.
            int adapterCount = 0;
            if (mResponse.getDetails().getOverview() != null && !mResponse.getDetails().getOverview().isEmpty()) {
                adapter.addFragment(overviewTabFragment, getString(R.string.tab_overview));
                adapterCount = 1;
            }
            adapter.addFragment(specificationsTabFragment, getString(R.string.tab_specification));
            adapter.addFragment(featuresTabFragment, getString(R.string.tab_features));
            adapterCount = adapterCount + 2;
            this.viewPager.setOffscreenPageLimit(adapterCount);
            this.viewPager.setAdapter(adapter);
            // The overview test is repeated so the overview fragment is only called when it was
            // actually added to the adapter.
            if (mResponse.getDetails().getOverview() != null && !mResponse.getDetails().getOverview().isEmpty()) {
                overviewTabFragment.noDataAvailable(true, true);
            }
            specificationsTabFragment.noDataAvailable(true, true);
            featuresTabFragment.noDataAvailable(true, true);
            if (mResponse.getDetails().getOverview() != null && !mResponse.getDetails().getOverview().isEmpty()) {
                overviewTabFragment.publishData(mResponse.getDetails().getOverview());
            }
            specificationsTabFragment.publishData(mResponse.getDetails().getSpecifications());
            featuresTabFragment.publishData(mResponse.getDetails().getFeatures());
        } else {
            // The failure path always shows all three tabs and passes the raw flags on, so each
            // tab can tell being offline from a failed request.
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(overviewTabFragment, getString(R.string.tab_overview));
            adapter.addFragment(specificationsTabFragment, getString(R.string.tab_specification));
            adapter.addFragment(featuresTabFragment, getString(R.string.tab_features));
            this.viewPager.setOffscreenPageLimit(3);
            this.viewPager.setAdapter(adapter);
            overviewTabFragment.noDataAvailable(response, success);
            specificationsTabFragment.noDataAvailable(response, success);
            featuresTabFragment.noDataAvailable(response, success);
        }

        // Runs after setAdapter so the tabs are built from the adapter's page titles, then
        // Utils.apply is given the finished tab layout.
        this.tabLayout.setupWithViewPager(this.viewPager);
        Utils.apply(this, this.tabLayout);
    }

    private void fetchData() {
        final boolean isNetworkAvailable = Utils.isNetworkConnected(this);
        if (!isNetworkAvailable) {
            prepareTabsContent(false, false);
            return;
        }
        // When no variant was passed, the request is still sent with "0" as the id.
        String id = "0";

        if (this.carVariant != null) {
            id = String.valueOf(this.carVariant.getId());
        }

        TaskHandler.newInstance().fetchCarVariantDetails(this, id, true, new TaskHandler.ResponseHandler<CarVariantDetailsResponse>() {
            @Override
            public void onResponse(CarVariantDetailsResponse response) {
                // Only status 200 with non-null details counts as success. A null response or any
                // other status takes the same path as onError.
                if (response != null && response.getStatusCode() == 200 && response.getDetails() != null) {
                    mResponse = response;
                    prepareTabsContent(true, true);
                } else {
                    prepareTabsContent(true, false);
                }
            }

            @Override
            public void onError(String error) {
                prepareTabsContent(true, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();

        // Repeats the condition from onCreate. For example, on the fourth visit with a loaded ad,
        // the ad is shown, and this branch does not finish the activity.
        if (interstitialAd != null && (BaseApplication.CAR_VARIANT_DETAILS_SCREEN_VIEW_COUNTER == 2 || BaseApplication.CAR_VARIANT_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            interstitialAd.show(this);
        }

        else {
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the Up button through onBackPressed so it gets the same interstitial check as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        else {
            super.onOptionsItemSelected(item);
        }

        // Reports true for every item, whether it was handled here or passed to super.
        return true;
    }
}
