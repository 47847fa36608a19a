package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.SearchVehicleActivity;
import com.velrivel.trendingapps.vehicleownerdetails.database.SearchVehicleHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchVehicleHistory;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdUtils;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists past vehicle searches with banner ads placed between entries. It takes no listener: a tap
 * searches the number again through SearchVehicleActivity, and a long press asks before deleting
 * the entry.
 */
public class RecentSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private List<SearchVehicleHistory> historyList;
    private static final int VEHICLE_HISTORY_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    /**
     * The activity must be a SearchVehicleActivity: taps and deletions call back into it.
     */
    public RecentSearchHistoryAdapter(Activity activity) {
        this.activity = activity;
        historyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VEHICLE_HISTORY_ITEM_VIEW_TYPE) {
            return new SearchVehicleHistoryItemHolder(LayoutInflater.from(activity).inflate(
                    R.layout.row_search_vehicle_history_item, parent, false));
        }
        return new AdViewItemHolder(LayoutInflater.from(activity).inflate(
                R.layout.row_banner_ad_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchVehicleHistoryItemHolder) {
            SearchVehicleHistoryItemHolder hHolder = (SearchVehicleHistoryItemHolder) holder;
            final SearchVehicleHistory historyObject = historyList.get(holder.getAdapterPosition());
            hHolder.txvRegNo.setText(historyObject.getRegistrationNo());
            // The owner name is stored only after a successful search, so it may be missing.
            if (Utils.isNullOrEmpty(historyObject.getName())) hHolder.txvName.setVisibility(View.GONE);
            else {
                hHolder.txvName.setText(historyObject.getName());
                hHolder.txvName.setVisibility(View.VISIBLE);
            }
            hHolder.itemView.setTag(holder.getAdapterPosition());
            hHolder.itemView.setOnClickListener(v -> onItemSelected(hHolder.getAdapterPosition()));
            hHolder.itemView.setOnLongClickListener(v -> {
                onItemLongClick(hHolder.getAdapterPosition());
                return true;
            });
        } else if (holder instanceof AdViewItemHolder) {
            final AdViewItemHolder itemHolder = (AdViewItemHolder) holder;

            // A new AdView and request are made on every bind, including when a recycled holder is
            // rebound. The old view is destroyed and removed below so the card holds only one.
            AdView adView = new AdView(activity);
            adView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Hidden so an empty slot takes no space until onAdLoaded shows it. On failure it
            // stays hidden and the error is only logged.
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(activity));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Log the error.
                    Log.i("AdFragment", "onAdFailedToLoad errorCode: " + error.getCode());
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    itemHolder.adLayout.setVisibility(View.VISIBLE);
                    itemHolder.layoutAdView.setVisibility(View.VISIBLE);

                }
            });

            if (itemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) itemHolder.layoutAdView.getChildAt(0)).destroy();
                itemHolder.layoutAdView.removeAllViews();
            }
            itemHolder.layoutAdView.addView(adView);
        }
    }

    /**
     * Searches the tapped number again.
     */
    private void onItemSelected(int position) {
        if (historyList != null && historyList.size() > 0
                && position >= 0 && position < historyList.size()) {
            SearchVehicleHistory history = historyList.get(position);
            if (history != null) {
                ((SearchVehicleActivity) activity).btnSearchVehicleDetailsClickListener(history.getRegistrationNo());
            }
        }
    }

    /**
     * Asks before deleting. A failed database delete is only recorded in Crashlytics; the row is
     * still removed from the list, which is the caller's list, so SearchVehicleActivity's count
     * follows.
     */
    private void onItemLongClick(int position) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.txt_confirm_delete_search_history)
                .setPositiveButton(R.string.txt_yes, (dialog, which) -> {
                    if (historyList != null && historyList.size() > 0 && position < historyList.size()) {
                        SearchVehicleHistory history = historyList.get(position);
                        if (history == null) return;

                        try {
                            new SearchVehicleHistoryTableAdapter(activity)
                                    .deleteHistoryById(String.valueOf(history.getId()), true);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        // The index overload of remove is used, so the item at this position is
                        // removed.
                        historyList.remove(position);
                        notifyDataSetChanged();
                        // The history section is hidden once the last entry is deleted.
                        ((SearchVehicleActivity) activity).showOrHideHistoryElements(historyList.size() > 0);
                    }
                })
                .setNegativeButton(R.string.txt_no, null)
                .show();
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries without a registration number are ad placeholders
        if (historyList.get(position) != null && historyList
                .get(position).getRegistrationNo() == null) {
            return BANNER_AD_VIEW_TYPE;
        }
        return VEHICLE_HISTORY_ITEM_VIEW_TYPE;
    }

    static class SearchVehicleHistoryItemHolder extends RecyclerView.ViewHolder {
        TextView txvRegNo, txvName;

        SearchVehicleHistoryItemHolder(View v) {
            super(v);
            txvRegNo = (TextView) v.findViewById(R.id.txvRegNo);
            txvName = (TextView) v.findViewById(R.id.txvName);
        }
    }

    public void updateListData(List<SearchVehicleHistory> historyList) {
        if (this.historyList == null) this.historyList = new ArrayList<>();
        // The caller's list is kept, and pushAds adds placeholders into it, so clearing it in the
        // activity empties this adapter too.
        this.historyList = historyList;
        // Slots must go in before notifying, or the item count and view types would not cover
        // them.
        pushAds();
        notifyDataSetChanged();
    }

    static class AdViewItemHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;
        CardView layoutAdView;

        AdViewItemHolder(View v) {
            super(v);

            adLayout = v.findViewById(R.id.adLayout);
            layoutAdView = v.findViewById(R.id.ad_card_view);
        }
    }

    // Inserts an empty entry as a banner ad slot at every freq-th position
    private void pushAds() {
        if (historyList != null && historyList.size() > 0) {
            // Lists of 30 or more entries get a slot every 8th position instead of every 4th.
            int freq = 4;
            if (historyList.size() > 29) freq = 8;
            int totalAds = (historyList.size() / freq) + 1;

            int index = 1;

            int totalList = (historyList.size() + totalAds);

            while (index < totalList) {
                // Index starts at 1, so position 0 is never an ad slot.
                if (historyList.size() <= (index)) break;
                if (index % freq == 0) {
                    historyList.add(index, new SearchVehicleHistory());
                }
                index++;
            }
        }
    }
}
