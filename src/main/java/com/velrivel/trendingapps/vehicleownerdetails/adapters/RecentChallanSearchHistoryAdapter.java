/*
 * Lists recent challan searches, with each row showing an optional search type and a registration
 * number, and banner ad rows mixed in. updateListData takes the new list and inserts empty entries
 * as ad placeholders before refreshing. getItemViewType treats an entry without a registration
 * number as an ad row. Taps and long taps on history rows go to the two listener interfaces with
 * the row's adapter position, which counts the ad rows too.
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
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchChallanHistory;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdUtils;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public class RecentChallanSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CHALLAN_HISTORY_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;
    private static final String TAG = RecentChallanSearchHistoryAdapter.class.getSimpleName();
    Context context;
    /**
     * Both listeners are handed to every history holder at creation; ad rows get neither.
     */
    IRecyclerViewClickListener mListener;
    IRecyclerViewLongClickListener mLongClickListener;
    private List<SearchChallanHistory> historyList;

    public RecentChallanSearchHistoryAdapter(Context context, IRecyclerViewClickListener mListener, IRecyclerViewLongClickListener mLongClickListener) {
        this.context = context;
        this.mListener = mListener;
        this.mLongClickListener = mLongClickListener;
        this.historyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CHALLAN_HISTORY_ITEM_VIEW_TYPE)
            return new RecentChallanSearchHistoryAdapter.SearchChallanHistoryItemHolder(LayoutInflater.from(context).inflate(R.layout.row_search_challan_history_item, parent, false), mListener, mLongClickListener);
        else
            return new RecentChallanSearchHistoryAdapter.AdViewItemHolder(LayoutInflater.from(this.context).inflate(R.layout.row_banner_ad_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentChallanSearchHistoryAdapter.SearchChallanHistoryItemHolder) {
            RecentChallanSearchHistoryAdapter.SearchChallanHistoryItemHolder historyHolder = (RecentChallanSearchHistoryAdapter.SearchChallanHistoryItemHolder) holder;
            SearchChallanHistory searchChallanHistory = this.historyList.get(holder.getAdapterPosition());
            // An empty search type hides its label so the row shows only the registration number.
            if (Utils.isNullOrEmpty(searchChallanHistory.getSearchType()))
                historyHolder.txvSearchType.setVisibility(View.GONE);
            else {
                historyHolder.txvSearchType.setVisibility(View.VISIBLE);
                historyHolder.txvSearchType.setText(searchChallanHistory.getSearchType());
            }
            historyHolder.txvRegNo.setText(searchChallanHistory.getRegistrationNo());
            // Tags the row with its adapter position, the same index the click handlers report,
            // which includes ad placeholders.
            historyHolder.itemView.setTag(holder.getAdapterPosition());
        } else if (holder instanceof RecentChallanSearchHistoryAdapter.AdViewItemHolder) {
            RecentChallanSearchHistoryAdapter.AdViewItemHolder adViewItemHolder = (RecentChallanSearchHistoryAdapter.AdViewItemHolder) holder;
            // The AdView is built fresh on each bind and left GONE until onAdLoaded shows it and
            // its containers. A failed load only logs the error code.
            final AdView adView = new AdView(this.context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(this.context));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    adViewItemHolder.adLayout.setVisibility(View.VISIBLE);
                    adViewItemHolder.layoutAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
                }
            });
            // Destroying and clearing the old ad view keeps a recycled holder to a single live one.
            if (adViewItemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) adViewItemHolder.layoutAdView.getChildAt(0)).destroy();
                adViewItemHolder.layoutAdView.removeAllViews();
            }
            // Only AdViews are ever added to layoutAdView, which lets the old child be cast to
            // AdView and destroyed before this one is attached.
            adViewItemHolder.layoutAdView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return this.historyList == null ? 0 : this.historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders from pushAds are non-null with a null registration number. A null entry
        // would be treated as a history row.
        if (this.historyList.get(position) != null && this.historyList.get(position).getRegistrationNo() == null)
            return BANNER_AD_VIEW_TYPE;
        else
            return CHALLAN_HISTORY_ITEM_VIEW_TYPE;
    }

    public void updateListData(List<SearchChallanHistory> historyList) {
        if (this.historyList == null)
            this.historyList = new ArrayList<>();
        // The given list replaces the field whatever it held, and pushAds then inserts into that
        // same object, so the caller's list gains the placeholders.
        this.historyList = historyList;
        pushAds();
        notifyDataSetChanged();
    }

    // Inserts empty history entries as banner ad placeholders, every fifth item (every eighth for long lists)
    private void pushAds() {
        if (this.historyList != null && this.historyList.size() > 0) {
            int index = 1;
            int adInterval = 5;
            if (this.historyList.size() > 29)
                adInterval = 8;
            // With 12 entries the interval is 5 and count = 12 + 12/5 + 1 = 15, so placeholders go
            // in at index 5 (size 13) and index 10 (size 14). With 30 entries the interval is 8
            // and count = 34, and inserts at 8, 16, 24 and 32 bring the size to 34.
            int divisible = this.historyList.size() / adInterval + 1;
            int count = this.historyList.size() + divisible;
            while (index < count) {
                // Requiring size > index keeps each insert inside the list, so a list of exactly 5
                // entries gets no ad after its last item.
                if (this.historyList.size() > index && index % adInterval == 0) {
                    this.historyList.add(index, new SearchChallanHistory());
                }
                index++;
            }
        }
    }


    /**
     * Registers itself as the click and long-click listener on the whole row and forwards the
     * adapter position. onLongClick returns true, so the long press is consumed and no plain click
     * follows it.
     */
    static class SearchChallanHistoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView txvSearchType;
        TextView txvRegNo;
        IRecyclerViewClickListener mListener;
        IRecyclerViewLongClickListener mLongClickListener;

        SearchChallanHistoryItemHolder(View itemView, IRecyclerViewClickListener listener, IRecyclerViewLongClickListener longClickListener) {
            super(itemView);
            this.txvSearchType = itemView.findViewById(R.id.txvSearchType);
            this.txvRegNo = itemView.findViewById(R.id.txvRegNo);
            this.mListener = listener;
            this.mLongClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mListener.onItemSelected(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            mLongClickListener.onItemLongClick(getAdapterPosition());
            return true;
        }
    }

    /**
     * Uses the same ad row layout and ids as the question adapter's ad holder: ad_card_view holds
     * the AdView, and adLayout is shown once an ad loads.
     */
    static class AdViewItemHolder extends RecyclerView.ViewHolder {

        CardView layoutAdView;
        LinearLayout adLayout;

        AdViewItemHolder(View itemView) {
            super(itemView);
            this.adLayout = itemView.findViewById(R.id.adLayout);
            this.layoutAdView = itemView.findViewById(R.id.ad_card_view);
        }
    }

}
