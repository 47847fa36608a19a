package com.velrivel.trendingapps.vehicleownerdetails.fragments;

/**
 * The specifications tab of the bike variant details screen.
 */
public class BikeSpecificationsTabFragment extends DetailsTabFragment {

    public static BikeSpecificationsTabFragment newInstance() {
        return new BikeSpecificationsTabFragment();
    }
}
