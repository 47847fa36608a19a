package com.velrivel.trendingapps.vehicleownerdetails.fragments;

/**
 * The overview tab of the bike variant details screen.
 */
public class BikeOverviewTabFragment extends DetailsTabFragment {

    public static BikeOverviewTabFragment newInstance() {
        return new BikeOverviewTabFragment();
    }
}
