/*
 * Drives one list screen in one of two modes chosen by the type string: RTO questions with answers
 * and optional images, or traffic signs with a name and an image. The mode decides which of the
 * two lists is created, counted and read. getItemViewType turns list entries into row types, and
 * entries lacking a question or name are shown as banner ad rows. Data arrives through
 * updateRTOQuestionList, which first inserts ad placeholders, or through updateTrafficSignalList,
 * which does not. Images load with Picasso, and each ad row builds and loads a fresh AdView on
 * every bind.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOQuestion;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.TrafficSign;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdUtils;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RTOQuestionAndTrafficSignalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int RTO_QUESTION_ITEM_VIEW_TYPE = 1;
    private static final int TRAFFIC_SIGN_ITEM_VIEW_TYPE = 2;
    /**
     * These row types are returned by getItemViewType and switched on in onCreateViewHolder; any
     * value other than 1 or 2 gets the ad layout.
     */
    private static final int BANNER_AD_VIEW_TYPE = 5;
    private static final String TAG = RTOQuestionAndTrafficSignalListAdapter.class.getSimpleName();
    Activity activity;
    String type;
    private List<RTOQuestion> rtoQuestionList;
    private List<TrafficSign> trafficSignList;

    /**
     * type must be non-null. Only RTO_QUESTIONS or TRAFFIC_SIGNS, compared ignoring case, creates
     * a list, so any other type leaves both lists null and the adapter reports zero items.
     */
    public RTOQuestionAndTrafficSignalListAdapter(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        if (this.type.equalsIgnoreCase("RTO_QUESTIONS")) {
            this.rtoQuestionList = new ArrayList<>();
        } else if (this.type.equalsIgnoreCase("TRAFFIC_SIGNS")) {
            this.trafficSignList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == RTO_QUESTION_ITEM_VIEW_TYPE)
            return new QuestionViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_rto_question_item, parent, false));
        else if (viewType == TRAFFIC_SIGN_ITEM_VIEW_TYPE)
            return new TrafficSignalViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_traffic_signal_item, parent, false));
        else
            return new RTOQuestionAndTrafficSignalListAdapter.AdViewItemHolder(LayoutInflater.from(this.activity).inflate(R.layout.row_banner_ad_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;
            // getAdapterPosition indexes a list that already includes ad placeholders, so question
            // rows and ad rows share one position space.
            RTOQuestion rtoQuestion = this.rtoQuestionList.get(holder.getAdapterPosition());
            questionViewHolder.txvQuestion.setText(rtoQuestion.getQuestion());
            questionViewHolder.txvAnswer.setText(rtoQuestion.getAnswer());
            // With no image URL the question icon is removed from the layout. The traffic sign row
            // below uses INVISIBLE instead, so that row keeps the icon's space.
            if (Utils.isNullOrEmpty(rtoQuestion.getImageUrl())) {
                questionViewHolder.icon.setVisibility(View.GONE);
            } else {
                questionViewHolder.icon.setVisibility(View.VISIBLE);
                // Picasso shows the question-bank drawable while loading and after a failed
                // download. If building the request throws, the same drawable is loaded directly
                // instead.
                try {
                    Picasso.with(activity).load(rtoQuestion.getImageUrl()).error(R.drawable.ic_question_bank).placeholder(R.drawable.ic_question_bank).into(questionViewHolder.icon);
                } catch (Exception ex) {
                    Picasso.with(activity).load(R.drawable.ic_question_bank).error(R.drawable.ic_question_bank).placeholder(R.drawable.ic_question_bank).into(questionViewHolder.icon);
                }
            }
        } else if (holder instanceof TrafficSignalViewHolder) {
            TrafficSignalViewHolder trafficSignalViewHolder = (TrafficSignalViewHolder) holder;
            TrafficSign trafficSign = this.trafficSignList.get(holder.getAdapterPosition());
            trafficSignalViewHolder.txvName.setText(trafficSign.getName());
            if (Utils.isNullOrEmpty(trafficSign.getImageUrl())) {
                trafficSignalViewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                trafficSignalViewHolder.icon.setVisibility(View.VISIBLE);
                try {
                    Picasso.with(activity).load(trafficSign.getImageUrl()).error(R.drawable.ic_traffic_sign).placeholder(R.drawable.ic_traffic_sign).into(trafficSignalViewHolder.icon);
                } catch (Exception ex) {
                    Picasso.with(activity).load(R.drawable.ic_traffic_sign).error(R.drawable.ic_traffic_sign).placeholder(R.drawable.ic_traffic_sign).into(trafficSignalViewHolder.icon);
                }
            }
        } else if (holder instanceof RTOQuestionAndTrafficSignalListAdapter.AdViewItemHolder) {
            RTOQuestionAndTrafficSignalListAdapter.AdViewItemHolder adViewItemHolder = (RTOQuestionAndTrafficSignalListAdapter.AdViewItemHolder) holder;
            // A new AdView is made on every bind and stays GONE until onAdLoaded shows it and its
            // containers. A failed load only logs the error code.
            final AdView adView = new AdView(this.activity);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(this.activity));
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
            // The old ad view is destroyed and removed first so a recycled holder never holds more
            // than one live ad view.
            if (adViewItemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) adViewItemHolder.layoutAdView.getChildAt(0)).destroy();
                adViewItemHolder.layoutAdView.removeAllViews();
            }
            // Only AdViews are ever added to layoutAdView, which is what lets the old child be
            // cast to AdView and destroyed before this one is attached.
            adViewItemHolder.layoutAdView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        // The fallback branch counts rtoQuestionList, which is null for an unknown type, giving
        // zero rows.
        if (this.type.equalsIgnoreCase("RTO_QUESTIONS")) {
            return this.rtoQuestionList == null ? 0 : this.rtoQuestionList.size();
        } else if (this.type.equalsIgnoreCase("TRAFFIC_SIGNS")) {
            return this.trafficSignList == null ? 0 : this.trafficSignList.size();
        } else {
            return this.rtoQuestionList == null ? 0 : this.rtoQuestionList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (this.type.equalsIgnoreCase("RTO_QUESTIONS")) {
            // A non-null entry with a null question is a placeholder from pushAds and becomes an
            // ad row. A null entry falls through to a question row.
            if (this.rtoQuestionList.get(position) != null && this.rtoQuestionList.get(position).getQuestion() == null)
                return BANNER_AD_VIEW_TYPE;
            else
                return RTO_QUESTION_ITEM_VIEW_TYPE;
        } else if (this.type.equalsIgnoreCase("TRAFFIC_SIGNS")) {
            // This adapter adds no placeholders to traffic signs, so an ad row appears here only
            // if the supplied list itself holds a sign with a null name.
            if (this.trafficSignList.get(position) != null && this.trafficSignList.get(position).getName() == null)
                return BANNER_AD_VIEW_TYPE;
            else
                return TRAFFIC_SIGN_ITEM_VIEW_TYPE;
        } else {
            return RTO_QUESTION_ITEM_VIEW_TYPE;
        }
    }

    public void updateRTOQuestionList(List<RTOQuestion> rtoQuestionList) {
        // pushAds inserts into this same list object, so the caller's list gains the placeholder
        // entries too.
        this.rtoQuestionList = rtoQuestionList;
        pushAds();
        notifyDataSetChanged();
    }

    public void updateTrafficSignalList(List<TrafficSign> trafficSignList) {
        this.trafficSignList = trafficSignList;
        notifyDataSetChanged();
    }

    // Inserts empty questions as banner ad placeholders at every eighth position
    private void pushAds() {
        if (this.rtoQuestionList != null && this.rtoQuestionList.size() > 0) {
            int index = 1;
            int adInterval = 8;
            // The loop runs size / 8 + 1 steps past the size. For example, with 17 questions count
            // = 17 + 3 = 20. A placeholder goes in at index 8 (size 18) and another at index 16
            // (size 19), so ads sit at positions 8 and 16 with questions 0 to 7 before the first.
            int divisible = this.rtoQuestionList.size() / adInterval + 1;
            int count = this.rtoQuestionList.size() + divisible;
            while (index < count) {
                // Requiring size > index keeps every insert inside the list, so no placeholder
                // lands after the last question; a list of exactly 8 questions gets none.
                if (this.rtoQuestionList.size() > index && index % adInterval == 0) {
                    this.rtoQuestionList.add(index, new RTOQuestion());
                }
                index++;
            }
        }
    }

    /**
     * Looks up the question, answer and image views once per inflated row, so each bind only sets
     * values.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView txvQuestion;
        TextView txvAnswer;
        ImageView icon;

        QuestionViewHolder(View itemView) {
            super(itemView);
            this.txvQuestion = itemView.findViewById(R.id.txvQuestion);
            this.txvAnswer = itemView.findViewById(R.id.txvAnswer);
            this.icon = itemView.findViewById(R.id.icon);
        }
    }

    static class TrafficSignalViewHolder extends RecyclerView.ViewHolder {
        TextView txvName;
        ImageView icon;

        TrafficSignalViewHolder(View itemView) {
            super(itemView);
            this.txvName = itemView.findViewById(R.id.txvName);
            this.icon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * In the ad row, ad_card_view receives the AdView as its child, and adLayout is the wrapper
     * made visible once an ad loads.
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
