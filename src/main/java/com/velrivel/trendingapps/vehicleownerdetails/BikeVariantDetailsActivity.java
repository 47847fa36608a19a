/*
 * Shows one bike variant's details in up to three swipeable tabs (overview, specifications,
 * features), under a toolbar titled from the intent's model and variant. onCreate reads the extras
 * and sets up the toolbar. It then bumps a shared view counter that decides whether an
 * interstitial ad is loaded, links the pager to the tab strip and calls fetchData. fetchData
 * either skips the network when offline or requests the variant by id. Every outcome ends in
 * prepareTabsContent, which builds the pager adapter and tells each fragment whether it has data.
 * onBackPressed checks the same counter rule to show the interstitial instead of leaving.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.TabPagerAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeVariant;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeVariantDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.BikeFeaturesTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.BikeOverviewTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.BikeSpecificationsTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

public class BikeVariantDetailsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept as a field because fetchData reads its id after onCreate.
     */
    private BikeVariant bikeVariant;
    /**
     * Set only by a successful response, just before prepareTabsContent(true, true) reads it. That
     * path dereferences it without a null check.
     */
    private BikeVariantDetailsResponse mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_variant_details);

        // Both extras are cast without checks. The title needs both, else it is the generic one;
        // a null variant also gives the id "0".
        bikeVariant = (BikeVariant) getIntent().getSerializableExtra("BIKE_VARIANT");//Selected variant
        BikeModel bikeModel = (BikeModel) getIntent().getSerializableExtra("BIKE_MODEL");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        //set title
        if (bikeVariant != null && bikeModel != null) {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(getString(R.string.format_variant_name,
                    bikeModel.getBikeModelName(), bikeVariant.getVariantName()));
        } else {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_bike_variant_details);
        }


        // The counter lives on BaseApplication, so it counts openings of this screen across
        // instances for the life of the process. It is incremented before the check below, so the
        // first opening tests 1. Example: openings 2, 4, 8 and 12 load the ad; openings 3, 5 and 6
        // do not.
        BaseApplication.BIKE_VARIANT_DETAILS_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        //Load i-Ad for 2nd attempt and each time 4 times or multiple of 4 of points
        if (BaseApplication.BIKE_VARIANT_DETAILS_SCREEN_VIEW_COUNTER == 2 ||
                BaseApplication.BIKE_VARIANT_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);

        // Moves the selected tab when the user swipes; setupWithViewPager later links tab taps
        // back to pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Called last because its offline path runs prepareTabsContent at once, and that needs
        // tabLayout and viewPager already found.
        fetchData();
    }

    /**
     * The two flags choose the layout. With both true, the tabs come from mResponse. Otherwise all
     * three tabs are shown empty, and each fragment gets the flags to pick its message: (false,
     * false) when offline, or (true, false) after an error or an unusable response.
     */
    private void prepareTabsContent(boolean isNetworkConnected, boolean isResponseAvailable) {
        BikeOverviewTabFragment overviewTabFragment = BikeOverviewTabFragment.newInstance();
        BikeSpecificationsTabFragment specificationsTabFragment = BikeSpecificationsTabFragment.newInstance();
        BikeFeaturesTabFragment featuresTabFragment = BikeFeaturesTabFragment.newInstance();

        if (isNetworkConnected && isResponseAvailable) {
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Counts the added tabs so every page stays in memory: 2 when the overview is null or
            // empty, else 3.
            int tabLimit = 0;
            if (mResponse.getDetails().getOverview() != null && !mResponse.getDetails().getOverview().isEmpty()) {
                tabPagerAdapter.addFragment(overviewTabFragment, getString(R.string.tab_overview));
                tabLimit++;
            }
            tabPagerAdapter.addFragment(specificationsTabFragment, getString(R.string.tab_specification));
            tabLimit++;
            tabPagerAdapter.addFragment(featuresTabFragment, getString(R.string.tab_features));
            tabLimit++;
            viewPager.setOffscreenPageLimit(tabLimit);
            viewPager.setAdapter(tabPagerAdapter);

            // The overview check is repeated because that fragment is not in the adapter when the
            // overview is empty, so it receives neither call. Each shown tab gets
            // noDataAvailable(true, true) before its publishData.
            if (mResponse.getDetails().getOverview() != null && !mResponse.getDetails().getOverview().isEmpty()) {
                overviewTabFragment.noDataAvailable(true, true);
            }
            specificationsTabFragment.noDataAvailable(true, true);
            featuresTabFragment.noDataAvailable(true, true);

            //Publish data
            if (mResponse.getDetails().getOverview() != null && !mResponse.getDetails().getOverview().isEmpty()) {
                overviewTabFragment.publishData(mResponse.getDetails().getOverview());
            }
            specificationsTabFragment.publishData(mResponse.getDetails().getSpecifications());
            featuresTabFragment.publishData(mResponse.getDetails().getFeatures());
        } else {
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            tabPagerAdapter.addFragment(overviewTabFragment, getString(R.string.tab_overview));
            tabPagerAdapter.addFragment(specificationsTabFragment, getString(R.string.tab_specification));
            tabPagerAdapter.addFragment(featuresTabFragment, getString(R.string.tab_features));
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(tabPagerAdapter);

            overviewTabFragment.noDataAvailable(isNetworkConnected, isResponseAvailable);
            specificationsTabFragment.noDataAvailable(isNetworkConnected, isResponseAvailable);
            featuresTabFragment.noDataAvailable(isNetworkConnected, isResponseAvailable);
        }

        // Runs after the adapter is set in either branch, so the tab strip takes its titles from
        // that adapter.
        tabLayout.setupWithViewPager(viewPager);
        Utils.apply(this, tabLayout);
    }

    /**
     * Offline, no request is made and the tabs show the no-network state at once. Otherwise the
     * variant id is sent, or "0" when the extra was missing.
     */
    private void fetchData() {
        if (!Utils.isNetworkConnected(this)) {
            prepareTabsContent(false, false);
            return;
        }
        //Fetch data from server
        TaskHandler.newInstance().fetchBikeVariantDetails(this,
                bikeVariant != null ? String.valueOf(bikeVariant.getId()) : "0",
                true, new TaskHandler.ResponseHandler<BikeVariantDetailsResponse>() {

                    @Override
                    public void onError(String errorMsg) {
                        prepareTabsContent(true, false);
                    }

                    @Override
                    public void onResponse(BikeVariantDetailsResponse response) {
                        // A reply counts only with status 200 and non-null details; anything else
                        // is treated like onError.
                        if (response != null && response.getStatusCode() == 200 && response.getDetails() != null) {
                            mResponse = response;
                            prepareTabsContent(true, true);
                        } else {
                            prepareTabsContent(true, false);
                        }
                    }
                });
    }

    /**
     * Uses the same counter rule as onCreate, so the ad shows only on an opening that also loaded
     * it, and only if getInterstitialAd returns one. In that branch the activity is neither popped
     * nor finished here.
     */
    @Override
    public void onBackPressed() {
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null && (BaseApplication.BIKE_VARIANT_DETAILS_SCREEN_VIEW_COUNTER == 2 ||
                BaseApplication.BIKE_VARIANT_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            mInterstitialAd.show(BikeVariantDetailsActivity.this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The toolbar's up arrow takes the same path as the back key, interstitial included. True is
     * returned for every item, even after the super call.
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
