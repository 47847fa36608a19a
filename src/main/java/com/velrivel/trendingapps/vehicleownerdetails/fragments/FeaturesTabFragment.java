package com.velrivel.trendingapps.vehicleownerdetails.fragments;

/**
 * The features tab of the car variant details screen.
 */
public class FeaturesTabFragment extends DetailsTabFragment {

    public static FeaturesTabFragment newInstance() {
        return new FeaturesTabFragment();
    }
}
