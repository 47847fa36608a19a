/*
 * Callback for a long press on a list item, identified by its position.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

public interface IRecyclerViewLongClickListener
{
    void onItemLongClick(int position);
}
