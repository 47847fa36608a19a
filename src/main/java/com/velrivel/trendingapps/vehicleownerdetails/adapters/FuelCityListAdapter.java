/*
 * Lists the cities of one state and, when a row is tapped, returns that city to the calling
 * screen. It does this by setting a result on the hosting activity and then finishing it.
 * FuelStateCityListAdapter creates one of these for each state row it binds.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCity;

import java.util.List;

public class FuelCityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_HEAD_TYPE = 1;

    private Activity activity;
    private List<FuelCity> fuelCityList;

    /**
     * Package-private, so only code in this package creates it; a null list is allowed and shows
     * no rows.
     */
    FuelCityListAdapter(Activity activity, List<FuelCity> fuelCityList) {
        this.activity = activity;
        this.fuelCityList = fuelCityList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both branches inflate the same city row layout, so every row looks the same whatever the
        // view type.
        if (viewType == ITEM_HEAD_TYPE) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_fuel_city_item, parent, false));
        } else {
            viewHolder = new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_fuel_city_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final FuelCity fuelCity = fuelCityList.get(holder.getAdapterPosition());

            itemHolder.txvCityName.setText(fuelCity.getCityName());

            // The tap is handled on the row's ll_content layout, and the FuelCity bound here is
            // captured for the listener.
            itemHolder.parentLayout.setOnClickListener(v -> chooseFuelCity(fuelCity));
        }
    }

    @Override
    public int getItemCount() {
        return fuelCityList == null ? 0 : fuelCityList.size();
    }

    /**
     * The calling activity reads result code 100 and the "FUEL_CITY" extra; putExtra only compiles
     * if FuelCity is Serializable or Parcelable. Finishing the activity closes the picker right
     * after the choice.
     */
    private void chooseFuelCity(FuelCity fuelCity){
        Intent intent = new Intent();
        intent.putExtra("FUEL_CITY", fuelCity);
        activity.setResult(100, intent);
        activity.finish();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_HEAD_TYPE;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView txvCityName;

        ItemViewHolder(View itemView) {
            super(itemView);
            txvCityName = itemView.findViewById(R.id.txvCityName);
            parentLayout = itemView.findViewById(R.id.ll_content);
        }
    }
}
