package com.velrivel.trendingapps.vehicleownerdetails.fragments;

/**
 * The features tab of the bike variant details screen.
 */
public class BikeFeaturesTabFragment extends DetailsTabFragment {

    public static BikeFeaturesTabFragment newInstance() {
        return new BikeFeaturesTabFragment();
    }
}
