/*
 * Shows RTO offices grouped by state: each row holds a state name and a nested vertical list of
 * that state's RTO entries, built with RTODetailListAdapter. Two lists share the work.
 * rtoInformationList is what the rows show, and allRtoInformationList is a full copy that filter
 * rebuilds the shown list from. setData replaces both lists and filter narrows the shown one, and
 * each ends with a full refresh.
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
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTODetail;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RTOInformationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private static final int ITEM_HEAD_TYPE = 1;

    private List<RTOInformation> rtoInformationList;
    /**
     * A separate copy of every state is needed because filter clears and refills
     * rtoInformationList in place. That list is the very object passed to the constructor or
     * setData, so without this copy the full data would be lost after the first filter.
     */
    private List<RTOInformation> allRtoInformationList;

    public RTOInformationListAdapter(Activity activity, List<RTOInformation> rtoInformationList) {
        this.activity = activity;
        this.rtoInformationList = rtoInformationList;
        this.allRtoInformationList = new ArrayList<>();
        this.allRtoInformationList.addAll(rtoInformationList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is not checked and every row is a state header.
        return new HeaderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.row_rto_information_head_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            RTOInformation rtoInformation = rtoInformationList.get(holder.getAdapterPosition());
            headerViewHolder.txvStateName.setText(rtoInformation.getName());
            if (rtoInformation.getRtoList() != null && rtoInformation.getRtoList().size() > 0) {
                headerViewHolder.layoutItems.setVisibility(View.VISIBLE);
                // A new nested adapter is made on each bind. The layout manager was set once when
                // the holder was created, so only the adapter changes here.
                headerViewHolder.layoutItems.setAdapter(new RTODetailListAdapter(this.activity, rtoInformation.getRtoList()));
            } else {
                headerViewHolder.layoutItems.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return rtoInformationList == null ? 0 : rtoInformationList.size();
    }

    public void setData(List<RTOInformation> rtoInformationList) {
        // As in the constructor, the given list itself becomes the shown list, and the full copy
        // is refilled from it.
        this.rtoInformationList = rtoInformationList;
        this.allRtoInformationList.clear();
        this.allRtoInformationList.addAll(rtoInformationList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_HEAD_TYPE;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView txvStateName;
        private RecyclerView layoutItems;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txvStateName = itemView.findViewById(R.id.txvStateName);
            layoutItems = itemView.findViewById(R.id.ll_items);
            // The nested list gets its layout manager once per holder. The holder is an inner
            // class so it can reach the adapter's activity.
            layoutItems.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    /**
     * text must be non-null. For example, " MH 12 " becomes "mh 12", and under each state only the
     * RTOs whose district or code contains it are kept. States left with no match are dropped, and
     * a blank text restores every state.
     */
    public void filter(String text) {
        text = text.trim();
        text = text.toLowerCase();
        if (this.rtoInformationList == null) {
            this.rtoInformationList = new ArrayList<>();
        } else {
            this.rtoInformationList.clear();
        }
        if (text.length() <= 0) {
            this.rtoInformationList.addAll(this.allRtoInformationList);
        } else {
            // Keep only the RTOs whose district or code matches, grouped under their state
            for (RTOInformation rtoInfoWithHeader : this.allRtoInformationList) {
                // A state with a null RTO list matches nothing, as onBindViewHolder shows none.
                if (rtoInfoWithHeader.getRtoList() == null) continue;
                List<RTODetail> rtoList = new ArrayList<>();
                for (RTODetail rtoDetail : rtoInfoWithHeader.getRtoList()) {
                    if (rtoDetail.getDistrict().toLowerCase(Locale.US).contains(text) || rtoDetail.getRtoCode().toLowerCase(Locale.US).contains(text)) {
                        rtoList.add(rtoDetail);
                    }
                }
                if (rtoList.size() > 0) {
                    // A new RTOInformation is built so the filtered sublist never replaces the RTO
                    // list held in the full copy.
                    this.rtoInformationList.add(new RTOInformation(rtoInfoWithHeader.getName(), rtoList));
                }
            }
        }
        notifyDataSetChanged();
    }


}
