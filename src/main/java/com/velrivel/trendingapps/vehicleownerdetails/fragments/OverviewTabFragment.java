package com.velrivel.trendingapps.vehicleownerdetails.fragments;

/**
 * The overview tab of the car variant details screen.
 */
public class OverviewTabFragment extends DetailsTabFragment {

    public static OverviewTabFragment newInstance() {
        return new OverviewTabFragment();
    }
}
