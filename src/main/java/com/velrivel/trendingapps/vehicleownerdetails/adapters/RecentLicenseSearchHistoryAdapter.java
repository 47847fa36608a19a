/*
 * Shows a license search history as a RecyclerView list with banner ad rows mixed in.
 * updateListData takes the caller's list, and pushAds inserts blank entries into that list at
 * fixed spacing. getItemViewType sends any entry with a null DL number to the ad layout and every
 * other entry to the history row layout. Binding fills history rows from each entry's fields and
 * builds a fresh banner AdView for each ad row. Row clicks and long clicks report adapter
 * positions to the two listeners given at construction.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.content.Context;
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
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchLicenseHistory;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdUtils;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class RecentLicenseSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    IRecyclerViewClickListener mListener;
    IRecyclerViewLongClickListener mLongClickListener;
    private List<SearchLicenseHistory> historyList;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any code other than
     * LICENSE_HISTORY_ITEM_VIEW_TYPE as an ad row.
     */
    private static final int LICENSE_HISTORY_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    public RecentLicenseSearchHistoryAdapter(Context context, IRecyclerViewClickListener mListener,
                                             IRecyclerViewLongClickListener mLongClickListener) {
        this.context = context;
        this.mListener = mListener;
        this.mLongClickListener = mLongClickListener;
        // Starts empty so getItemCount and getItemViewType have a list to read before the first
        // updateListData call.
        historyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LICENSE_HISTORY_ITEM_VIEW_TYPE) {
            return new SearchLicenseHistoryItemHolder(LayoutInflater.from(context).inflate(
                    R.layout.row_search_vehicle_history_item, parent, false), mListener,
                    mLongClickListener);
        }
        return new AdViewItemHolder(LayoutInflater.from(context).inflate(
                R.layout.row_banner_ad_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchLicenseHistoryItemHolder) {
            SearchLicenseHistoryItemHolder hHolder = (SearchLicenseHistoryItemHolder) holder;
            // Reads the entry at the holder's current adapter position rather than the position
            // argument; this index counts ad slots, since they sit in the same list.
            final SearchLicenseHistory historyObject = historyList.get(holder.getAdapterPosition());
            hHolder.txvRegNo.setText(historyObject.getDlNo());
            // A null or empty name hides the name line, and a present name shows it again; both
            // branches are needed because a recycled holder keeps the previous row's visibility.
            if (Utils.isNullOrEmpty(historyObject.getName())) hHolder.txvName.setVisibility(View.GONE);
            else {
                hHolder.txvName.setText(historyObject.getName());
                hHolder.txvName.setVisibility(View.VISIBLE);
            }
            // Stores the row's position on its view as a tag.
            hHolder.itemView.setTag(holder.getAdapterPosition());
        } else if (holder instanceof AdViewItemHolder) {
            final AdViewItemHolder itemHolder = (AdViewItemHolder) holder;

            // A new AdView and request are made on every bind, including when a recycled holder is
            // rebound. The old view is destroyed and removed below so the card holds only one.
            AdView adView = new AdView(context);
            adView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Stays hidden until onAdLoaded runs, so a failed or pending load leaves the AdView
            // itself taking no space.
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(context));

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
                    // On a successful load the AdView and both of the holder's containers are
                    // shown.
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

    @Override
    public int getItemCount() {
        // historyList is null only after updateListData was given null, and then the list shows no
        // rows.
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries without a DL number are ad placeholders
        if (historyList.get(position) != null && historyList
                .get(position).getDlNo() == null) {
            return BANNER_AD_VIEW_TYPE;
        }
        // A null entry, or one with a DL number, uses the history row layout.
        return LICENSE_HISTORY_ITEM_VIEW_TYPE;
    }

    static class SearchLicenseHistoryItemHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        TextView txvRegNo, txvName;
        IRecyclerViewClickListener mListener;
        IRecyclerViewLongClickListener mLongClickListener;

        SearchLicenseHistoryItemHolder(View v, IRecyclerViewClickListener mListener,
                                       IRecyclerViewLongClickListener mLongClickListener) {
            super(v);
            txvRegNo = (TextView) v.findViewById(R.id.txvRegNo);
            txvName = (TextView) v.findViewById(R.id.txvName);

            this.mListener = mListener;
            this.mLongClickListener = mLongClickListener;
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position counts ad slots, since the ads live in the same list the
            // caller passed to updateListData.
            mListener.onItemSelected(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.onItemLongClick(getAdapterPosition());
            // Returning true consumes the long press, so the view does not also fire a click for
            // it.
            return true;
        }
    }

    public void updateListData(List<SearchLicenseHistory> historyList) {
        if (this.historyList == null) this.historyList = new ArrayList<>();
        // The adapter keeps the caller's list object itself, so the insertions pushAds makes below
        // also appear in the caller's list.
        this.historyList = historyList;
        // pushAds must run before notifyDataSetChanged so the refresh already sees the ad slots.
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
        // With 10 entries, freq is 4, totalAds is 3 and totalList is 13. Index 4 gets a slot (size
        // 11), index 8 gets another (size 12), and at index 12 the size check breaks, so slots sit
        // at 4 and 8 with three history rows between them. Lists of 30 or more entries use a
        // spacing of 8. Index starts at 1, so position 0 is never an ad, and an empty or null list
        // is left as it is.
        if (historyList != null && historyList.size() > 0) {
            int freq = 4;
            if (historyList.size() > 29) freq = 8;
            int totalAds = (historyList.size() / freq) + 1;

            int index = 1;

            int totalList = (historyList.size() + totalAds);

            while (index < totalList) {
                // The size grows with each insert, so this check, not totalList, ends the loop
                // once index passes the last entry; a slot is never appended after the final
                // entry.
                if (historyList.size() <= (index)) break;
                if (index % freq == 0) {
                    historyList.add(index, new SearchLicenseHistory());
                }
                index++;
            }
        }
    }
}
