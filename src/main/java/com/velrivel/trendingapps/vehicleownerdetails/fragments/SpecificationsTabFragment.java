package com.velrivel.trendingapps.vehicleownerdetails.fragments;

/**
 * The specifications tab of the car variant details screen.
 */
public class SpecificationsTabFragment extends DetailsTabFragment {

    public static SpecificationsTabFragment newInstance() {
        return new SpecificationsTabFragment();
    }
}
