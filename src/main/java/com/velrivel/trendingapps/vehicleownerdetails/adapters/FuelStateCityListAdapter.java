/*
 * Shows fuel-price states as header rows, each with a nested list of its cities, and narrows them
 * by search text. Two lists are kept: the displayed list, which starts as the caller's own list
 * object, and a private full copy that filter always rebuilds from. filter clears and refills the
 * displayed list in place and setData resets both lists. Tapping a city is handled by the nested
 * FuelCityListAdapter.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCity;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelStateCities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuelStateCityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_HEAD_TYPE = 1;
    /**
     * The list being displayed; filter clears it and refills it in place.
     */
    private List<FuelStateCities> fuelStateCitiesList;
    /**
     * Full unfiltered copy, kept so that clearing the displayed list never loses states.
     */
    private List<FuelStateCities> allFuelStateCitiesList;
    private Activity activity;

    public FuelStateCityListAdapter(Activity activity, List<FuelStateCities> fuelStateCitiesList) {
        this.activity = activity;
        this.fuelStateCitiesList = fuelStateCitiesList;
        // The copy is taken even for a null input, so filter can later rebuild from an empty list.
        allFuelStateCitiesList = new ArrayList<>();
        if (fuelStateCitiesList != null)
            this.allFuelStateCitiesList.addAll(fuelStateCitiesList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_fuel_city_state_head_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // A fresh FuelCityListAdapter is created on every bind, so a recycled header always
            // shows the cities of its current state.
            FuelStateCities fuelStateCities = fuelStateCitiesList.get(holder.getAdapterPosition());
            headerHolder.txvStateName.setText(fuelStateCities.getName());

            // States with no cities hide the nested list entirely, so a recycled header does not
            // keep showing another state's cities.
            if (fuelStateCities.getCityList() != null && fuelStateCities.getCityList().size() > 0) {
                headerHolder.layoutItems.setVisibility(View.VISIBLE);
                headerHolder.layoutItems.setAdapter(new FuelCityListAdapter(activity, fuelStateCities.getCityList()));
            } else
                headerHolder.layoutItems.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return fuelStateCitiesList == null ? 0 : fuelStateCitiesList.size();
    }

    /**
     * Replaces the unfiltered copy with the new list.
     */
    public void setData(List<FuelStateCities> fuelStateCitiesList) {
        // The list must be non-null, since addAll reads it. The displayed list shares the caller's
        // reference, while the full copy holds its own elements.
        this.fuelStateCitiesList = fuelStateCitiesList;
        allFuelStateCitiesList.clear();
        allFuelStateCitiesList.addAll(fuelStateCitiesList);
        notifyDataSetChanged();
    }

    public void filter(String text) {
        // text must be non-null. It is trimmed and lowercased with the default locale, while city
        // and state names are lowercased with Locale.US.
        String charText = text.trim().toLowerCase();
        if (fuelStateCitiesList == null) {
            fuelStateCitiesList = new ArrayList<>();
        } else {
            // Clearing in place also empties the list object the caller passed in, which is why
            // the separate full copy exists.
            fuelStateCitiesList.clear();
        }
        // Empty or all-space text restores every state, including states without cities.
        if (charText.length() <= 0) {
            fuelStateCitiesList.addAll(allFuelStateCitiesList);
        } else {

            for (FuelStateCities stateCities : allFuelStateCitiesList) {
                // A state with a null city list matches nothing, as onBindViewHolder shows none.
                if (stateCities.getCityList() == null) continue;
                List<FuelCity> cities = new ArrayList<>();
                for (FuelCity city : stateCities.getCityList()) {
                    // A city is kept if its own name or its state name contains the text. For
                    // example, "pun" keeps Pune under Maharashtra and drops Mumbai.
                    if (city.getCityName().toLowerCase(Locale.US).contains(charText) ||
                            city.getStateName().toLowerCase(Locale.US).contains(charText)) {
                        cities.add(city);
                    }
                }
                if (cities.size()>0){
                    // A state appears only if it has at least one match, and it is rebuilt as a
                    // new FuelStateCities holding just those cities, so the full copy stays intact
                    // for the next filter.
                    fuelStateCitiesList.add(new FuelStateCities(stateCities.getName(),cities));
                }
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_HEAD_TYPE;
    }

    /**
     * This is an inner class rather than a static one because it needs the adapter's activity to
     * build the nested list's layout manager.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView txvStateName;
        private RecyclerView layoutItems;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txvStateName = itemView.findViewById(R.id.txvStateName);
            layoutItems = itemView.findViewById(R.id.ll_items);
            // The layout manager is set once per holder; each bind then only swaps the nested
            // adapter.
            layoutItems.setLayoutManager(new LinearLayoutManager(activity));
        }
    }
}
