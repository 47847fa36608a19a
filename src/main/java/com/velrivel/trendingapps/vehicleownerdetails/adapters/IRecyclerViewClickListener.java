/*
 * Callback for a tap on a list item, identified by its position.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

public interface IRecyclerViewClickListener
{
    void onItemSelected(int position);
}
