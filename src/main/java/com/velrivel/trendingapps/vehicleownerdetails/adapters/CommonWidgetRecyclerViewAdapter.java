/*
 * Builds a grid of menu tiles from string keys, giving each tile an icon, a label and a click
 * action. The type string given to the constructor decides which of the two lists is used, which
 * row layout is inflated and how many items are reported. The chosen list starts empty and is
 * filled by updateTopCategoryList or updateBottomCategoryList, which swap the list reference and
 * redraw every row. Each tap first logs a select-button event through GlobalTracker, then starts
 * an activity or opens a browser tab.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.BikeBrandsActivity;
import com.velrivel.trendingapps.vehicleownerdetails.CarBrandsActivity;
import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.RTOInformationActivity;
import com.velrivel.trendingapps.vehicleownerdetails.RTOQuestionActivity;
import com.velrivel.trendingapps.vehicleownerdetails.ResaleValueCalculatorActivity;
import com.velrivel.trendingapps.vehicleownerdetails.SearchChallanActivity;
import com.velrivel.trendingapps.vehicleownerdetails.SearchLicenseActivity;
import com.velrivel.trendingapps.vehicleownerdetails.SearchLicenseNewActivity;
import com.velrivel.trendingapps.vehicleownerdetails.SearchVehicleActivity;
import com.velrivel.trendingapps.vehicleownerdetails.TrafficSignActivity;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter serves either the top or the bottom tile set, never both at once, because type is
 * fixed at construction and every method branches on it.
 */
public class CommonWidgetRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than 1 or 3 falls back to the top-category layout.
     */
    private static final int TOP_CATEGORY_ITEM_VIEW_TYPE = 1;
    private static final int OPTIONS_ITEM_VIEW_TYPE = 2;
    private static final int BOTTOM_CATEGORY_ITEM_VIEW_TYPE = 3;
    Activity context;
    /**
     * Compared case-insensitively with "TOP_CATEGORY" and "BOTTOM_CATEGORY"; any other value makes
     * getItemCount return 0.
     */
    String type;
    /**
     * Allocated only when type is TOP_CATEGORY; it stays null otherwise until
     * updateTopCategoryList sets it.
     */
    private List<String> topCategoryList;
    private List<String> bottomCategoryList;

    /**
     * type must be non-null, since equalsIgnoreCase is called on it here and in getItemCount and
     * getItemViewType. Only the list that matches the type is created, so a new adapter reports
     * zero items until an update call fills it.
     */
    public CommonWidgetRecyclerViewAdapter(Activity context, String type) {

        this.context = context;
        this.type = type;
        if (type.equalsIgnoreCase("TOP_CATEGORY")) {
            topCategoryList = new ArrayList<>();
        } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
            bottomCategoryList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Bottom tiles get their own row layout; top tiles and any unexpected code share the top
        // layout.
        if (viewType == TOP_CATEGORY_ITEM_VIEW_TYPE) {
            viewHolder = new TopCategoryItemHolder(LayoutInflater
                    .from(context).inflate(R.layout.row_top_category_item, parent, false));
        } else if (viewType == BOTTOM_CATEGORY_ITEM_VIEW_TYPE) {
            viewHolder = new BottomCategoryItemHolder(LayoutInflater
                    .from(context).inflate(R.layout.row_bottom_category_item, parent, false));
        } else {
            viewHolder = new TopCategoryItemHolder(LayoutInflater
                    .from(context).inflate(R.layout.row_top_category_item, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TopCategoryItemHolder) {
            TopCategoryItemHolder categoryHolder = (TopCategoryItemHolder) holder;
            // The row's key is read from the holder's current adapter position, not from the
            // position argument.
            String data = topCategoryList.get(holder.getAdapterPosition());
            // Keys are matched ignoring case. A key that matches no branch sets no icon, text or
            // listener, so the row keeps whatever the inflated layout or an earlier bind left in
            // it.
            if (data.equalsIgnoreCase("RC")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_rc);
                categoryHolder.txvName.setText(context.getString(R.string.menu_search_rc));
                // The listener captures the Activity, which both logs the event and launches the
                // target screen.
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("SEARCH_RC");

                    context.startActivity(new Intent(context, SearchVehicleActivity.class));

                });
            } else if (data.equalsIgnoreCase("LICENSE")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_license);
                categoryHolder.txvName.setText(context.getString(R.string.menu_search_license));
                categoryHolder.itemView.setOnClickListener(v -> {

                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("SEARCH_LICENSE");
                    // The license screen is chosen at tap time from
                    // GlobalReferenceEngine.licenseScreen, so a value set after binding still
                    // takes effect. For example "new" or "NEW" opens SearchLicenseNewActivity,
                    // while null, empty or any other text opens SearchLicenseActivity.
                    if (!Utils.isNullOrEmpty(GlobalReferenceEngine.licenseScreen) && GlobalReferenceEngine.licenseScreen.equalsIgnoreCase("NEW")) {
                        context.startActivity(new Intent(context, SearchLicenseNewActivity.class));
                    } else {
                        context.startActivity(new Intent(context, SearchLicenseActivity.class));
                    }
                });
            } else if (data.equalsIgnoreCase("CHALLAN")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_challan);
                categoryHolder.txvName.setText(context.getString(R.string.menu_challan_search));
                categoryHolder.itemView.setOnClickListener(v -> {

                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("SEARCH_CHALLAN");

                    context.startActivity(new Intent(context, SearchChallanActivity.class));

                });
            } else if (data.equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_resale_value_calculator);
                categoryHolder.txvName.setText(context.getString(R.string.menu_resale_value_calculator));
                categoryHolder.itemView.setOnClickListener(v -> {

                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("RESALE_VALUE_CALCULATOR");
                    context.startActivity(new Intent(context, ResaleValueCalculatorActivity.class));

                });
            } else if (data.equalsIgnoreCase("CAR_INFO")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_car);
                categoryHolder.txvName.setText(context.getString(R.string.menu_discover));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("CAR_BRANDS");
                    context.startActivity(new Intent(context, CarBrandsActivity.class));

                });
            } else if (data.equalsIgnoreCase("BIKE_INFO")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_bike);
                categoryHolder.txvName.setText(context.getString(R.string.menu_discover_bikes));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("BIKE_BRANDS");
                    context.startActivity(new Intent(context, BikeBrandsActivity.class));

                });
            } else if (data.equalsIgnoreCase("RTO_OFFICE")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_rto_office);
                categoryHolder.txvName.setText(context.getString(R.string.menu_rto_offices));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("RTO_OFFICES");
                    context.startActivity(new Intent(context, RTOInformationActivity.class));

                });
            } else if (data.equalsIgnoreCase("QUESTION_BANK")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_question_bank);
                categoryHolder.txvName.setText(context.getString(R.string.menu_question_bank));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("QUESTION_BANK");
                    context.startActivity(new Intent(context, RTOQuestionActivity.class));

                });
            } else if (data.equalsIgnoreCase("TRAFFIC_SIGN")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_traffic_sign);
                categoryHolder.txvName.setText(context.getString(R.string.menu_traffic_sign));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("TRAFFIC_SIGN");
                    context.startActivity(new Intent(context, TrafficSignActivity.class));

                });
            } else if (data.equalsIgnoreCase("PLAY_GAME")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_play_game);
                categoryHolder.txvName.setText(context.getString(R.string.menu_play_game));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("PLAY_GAMES");
                    // Opens the game URL held in GlobalReferenceEngine.playGameUrl through the
                    // Utils helper rather than starting an activity.
                    Utils.openBrowserTabWithCustomFallback(context, GlobalReferenceEngine.playGameUrl, true);

                });
            }
        } else if (holder instanceof BottomCategoryItemHolder) {

            BottomCategoryItemHolder categoryHolder = (BottomCategoryItemHolder) holder;
            // Bottom tiles recognise only three keys, each with the same icon, label, event name
            // and target screen as the matching top tile.
            String data = bottomCategoryList.get(holder.getAdapterPosition());
            if (data.equalsIgnoreCase("RTO_OFFICE")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_rto_office);
                categoryHolder.txvName.setText(context.getString(R.string.menu_rto_offices));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("RTO_OFFICES");
                    context.startActivity(new Intent(context, RTOInformationActivity.class));

                });
            } else if (data.equalsIgnoreCase("QUESTION_BANK")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_question_bank);
                categoryHolder.txvName.setText(context.getString(R.string.menu_question_bank));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("QUESTION_BANK");
                    context.startActivity(new Intent(context, RTOQuestionActivity.class));

                });
            } else if (data.equalsIgnoreCase("TRAFFIC_SIGN")) {
                categoryHolder.icon.setImageResource(R.drawable.ic_traffic_sign);
                categoryHolder.txvName.setText(context.getString(R.string.menu_traffic_sign));
                categoryHolder.itemView.setOnClickListener(v -> {
                    GlobalTracker.from(context)
                            .sendSelectButtonEvent("TRAFFIC_SIGN");
                    context.startActivity(new Intent(context, TrafficSignActivity.class));

                });
            }
        }
    }

    /**
     * Reports the size of whichever list the type selects; with an unrecognised type the count is
     * 0.
     */
    @Override
    public int getItemCount() {
        if (type.equalsIgnoreCase("TOP_CATEGORY")) {
            return topCategoryList.size();
        } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
            return bottomCategoryList.size();
        }
        return 0;
    }

    /**
     * The position is ignored: every row in one adapter has the same view type, taken from the
     * type string.
     */
    @Override
    public int getItemViewType(int position) {
        if (type.equalsIgnoreCase("TOP_CATEGORY")) {
            return TOP_CATEGORY_ITEM_VIEW_TYPE;
        } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
            return BOTTOM_CATEGORY_ITEM_VIEW_TYPE;
        }
        return TOP_CATEGORY_ITEM_VIEW_TYPE;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show up at the next bind; notifyDataSetChanged then rebinds every row.
     */
    public void updateTopCategoryList(List<String> categoryList) {
        this.topCategoryList = categoryList;
        notifyDataSetChanged();
    }

    /**
     * Same as updateTopCategoryList, for the bottom tile set.
     */
    public void updateBottomCategoryList(List<String> categoryList) {
        this.bottomCategoryList = categoryList;
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per holder so that each bind only sets the icon, text and listener.
     */
    static class TopCategoryItemHolder extends RecyclerView.ViewHolder {
        TextView txvName;
        ImageView icon;

        TopCategoryItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.categoryImg);
            txvName = itemView.findViewById(R.id.categoryName);
        }
    }

    /**
     * Uses the same view ids as the top holder but is inflated from the bottom-category row
     * layout.
     */
    static class BottomCategoryItemHolder extends RecyclerView.ViewHolder {
        TextView txvName;
        ImageView icon;

        BottomCategoryItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.categoryImg);
            txvName = itemView.findViewById(R.id.categoryName);
        }
    }
}
