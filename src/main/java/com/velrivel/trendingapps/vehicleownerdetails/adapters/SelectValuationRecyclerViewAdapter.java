/*
 * Lists vehicle valuation choices, showing the one field of each ResaleValueVehicleData that the
 * type string selects: brand, model, year, variant or distance driven. filter narrows the shown
 * list by a text query. It reads from a copy of the entries taken at construction and rewrites the
 * displayed list in place. Row clicks report the adapter position to the listener given at
 * construction.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectValuationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<ResaleValueVehicleData> listData, allListData;
    private String type;
    private IRecyclerViewClickListener mListener;

    public SelectValuationRecyclerViewAdapter(Activity activity, String type,
                                              List<ResaleValueVehicleData> listData,
                                              IRecyclerViewClickListener mListener) {
        this.activity = activity;
        this.type = type;
        // listData is the caller's list, and filter clears and refills it in place, so the caller
        // sees the filtered contents. allListData is a separate copy of the starting entries that
        // every filter reads from.
        this.listData = listData;
        this.mListener = mListener;
        allListData = new ArrayList<>();
        // Entries added to the caller's list after construction are not in this copy, so the next
        // filter call drops them from the shown list.
        if (listData != null) allListData.addAll(listData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.row_select_valuation_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            final ResaleValueVehicleData bean = listData.get(
                    itemHolder.getAdapterPosition());
            // Type names match regardless of case, and any type outside the five known values
            // shows the brand name.
            if (type.equalsIgnoreCase("BRAND")) {
                itemHolder.txvName.setText(bean.getBrandName());
            } else if (type.equalsIgnoreCase("MODEL")) {
                itemHolder.txvName.setText(bean.getModelName());
            } else if (type.equalsIgnoreCase("YEAR")) {
                itemHolder.txvName.setText(bean.getYear());
            } else if (type.equalsIgnoreCase("VARIANT")) {
                itemHolder.txvName.setText(bean.getVariantName());
            } else if (type.equalsIgnoreCase("KM_DRIVEN")) {
                itemHolder.txvName.setText(bean.getKmDriven());
            } else itemHolder.txvName.setText(bean.getBrandName());

            // Stores the row's position on its view as a tag.
            itemHolder.itemView.setTag(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txvName;
        private IRecyclerViewClickListener mListener;

        ItemViewHolder(View v, IRecyclerViewClickListener mListener) {
            super(v);
            txvName = (TextView) v.findViewById(R.id.txvName);
            this.mListener = mListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Since listData is the caller's own list, the caller can look up the clicked entry at
            // this position even after filtering.
            mListener.onItemSelected(getAdapterPosition());
        }
    }

    public void filter(String text) {
        // text must not be null. The query and the entry fields are both lower-cased, so case
        // does not matter.
        final String query = text.trim().toLowerCase(Locale.US);

        // A null list is replaced by a new one, which the caller then does not share.
        if (listData == null) listData = new ArrayList<>();
        else listData.clear();

        // An empty or all-blank query restores every saved entry in its original order.
        if (query.length() <= 0) listData.addAll(allListData);
        else {
            // Each entry is tested only on the field the type names, by substring match: type
            // MODEL with text " AL " gives query "al", which matches models Palm and Alder. A type
            // outside the five known values matches nothing here, unlike the brand fallback in
            // onBindViewHolder.
            for (ResaleValueVehicleData bean : allListData) {
                if (type.equalsIgnoreCase("BRAND") && bean.getBrandName()
                        .toLowerCase(Locale.US).contains(query)) {
                    listData.add(bean);
                } else if (type.equalsIgnoreCase("MODEL") && bean.getModelName()
                        .toLowerCase(Locale.US).contains(query)) {
                    listData.add(bean);
                } else if (type.equalsIgnoreCase("YEAR") && bean.getYear()
                        .toLowerCase(Locale.US).contains(query)) {
                    listData.add(bean);
                } else if (type.equalsIgnoreCase("VARIANT") && bean.getVariantName()
                        .toLowerCase(Locale.US).contains(query)) {
                    listData.add(bean);
                } else if (type.equalsIgnoreCase("KM_DRIVEN") && bean.getKmDriven()
                        .toLowerCase(Locale.US).contains(query)) {
                    listData.add(bean);
                }
            }
        }
        // Redraws the whole list, since entries may have been removed or restored at any position.
        notifyDataSetChanged();
    }
}
