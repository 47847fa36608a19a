package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ChallanDetails;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ChallanDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.CounterConstants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the challans passed in the intent by SearchResultLoaderActivity. The data_fetch_status
 * extra picks the layout, and an empty status sends the search back through the loader.
 */
public class ChallanDetailsActivity extends BaseActivity {

    private String registrationNo, searchType, dataFetchStatus, dataFetchStatusMessage;
    private ChallanDetailsResponse response;

    private View errorContainer;
    private LinearLayout contentLayout;
    private TextView txvTitle, txvSubTitle, txvRegistrationNoValue, txvSearchType, txvTotalChallans;
    private ImageView errorImage;
    private Button btnAction;
    private ChallanListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challan_details);

        // REGISTRATION_NO and SEARCH_TYPE are handed unchanged to the loader on retry.
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        // May be null when fetching failed; it is checked before use.
        response = (ChallanDetailsResponse) getIntent().getSerializableExtra("CHALLAN_DETAILS_DATA");

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txtTitle = toolBar.findViewById(R.id.action_bar_title);
        // The title shows the searched number, or the screen name when the extra is missing.
        txtTitle.setText(Utils.isNullOrEmpty(registrationNo) ? getString(R.string.srch_activity_challan_details) : registrationNo);

        BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER++;

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        // The interstitial is loaded on every view, but onBackPressed shows it only on view 1 and
        // every third view (3, 6, 9...).
        loadInterstitialAd();

        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        txvRegistrationNoValue = findViewById(R.id.registrationNoValue);
        txvSearchType = findViewById(R.id.txvSearchType);
        txvTotalChallans = findViewById(R.id.txvTotalChallans);

        RecyclerView recyclerView = findViewById(R.id.recyclerViewChallans);
        adapter = new ChallanListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        managePageElements();
    }

    private void managePageElements(){

        // Status values are compared ignoring case. Any value other than the three named ones
        // counts as success and shows the response.
        if(Utils.isNullOrEmpty(dataFetchStatus)){

            startSearchResultLoaderActivity();

        }else if(dataFetchStatus.equalsIgnoreCase("no_internet")) {
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchResultLoaderActivity());
        }else if(dataFetchStatus.equalsIgnoreCase("no_data_available")){
            showOrHideElements(true, false, dataFetchStatusMessage);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.srch_no_result_found_challan_info));
            btnAction.setText(getString(R.string.btn_go_back_search_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> onBackPressed());
        }else if(dataFetchStatus.equalsIgnoreCase("error")){
            showOrHideElements(true, false, dataFetchStatusMessage);

            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(Utils.isNullOrEmpty(dataFetchStatusMessage) ? getString(R.string.no_info) : dataFetchStatusMessage);

            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchResultLoaderActivity());
        }else{

            // A known number without challans gets the "no challans" layout with its own image.
            // Its button goes back rather than retrying.
            if(response == null || response.getData() == null || response.getData().isEmpty()){
                showOrHideElements(true, false, dataFetchStatusMessage);
                errorImage.setImageResource(R.drawable.surprised);
                txvTitle.setText(getString(R.string.srch_no_challans_title));
                txvSubTitle.setText(getString(R.string.srch_no_challans_info));
                btnAction.setText(getString(R.string.btn_go_back_search_again));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(view -> onBackPressed());
            }else{
                handleResponse(response.getData());
            }

        }

    }

    /**
     * The loader replaces this activity: it is started and this one finished. No ACTION is sent,
     * because the search was recorded when it first ran.
     */
    private void startSearchResultLoaderActivity(){

        // Cleared first so a later managePageElements call takes the loader branch instead of
        // redrawing the old status. While offline, the activity stays open and only visibility is
        // toggled.
        dataFetchStatus = "";
        if(!Utils.isNetworkConnected(this)){
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
        }else{
            Intent intent = new Intent(this, SearchResultLoaderActivity.class);
            intent.putExtra("REGISTRATION_NO", registrationNo);
            intent.putExtra("SEARCH_TYPE", searchType);
            startActivity(intent);
            finish();
        }

    }

    private void handleResponse(List<ChallanDetails> challans){

        // The two in-content ad slots are set up only when there are challans to show.
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd, AdFragment.Size.MEDIUM_RECTANGLE);
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd1, AdFragment.Size.MEDIUM_RECTANGLE);

        txvRegistrationNoValue.setText(registrationNo);
        // An empty search type hides the label rather than leaving a blank box.
        if(Utils.isNullOrEmpty(searchType)){
            txvSearchType.setVisibility(View.GONE);
        }else{
            txvSearchType.setVisibility(View.VISIBLE);
            txvSearchType.setText(searchType);
        }
        txvTotalChallans.setText(getString(R.string.srch_format_total_challans, challans.size()));
        adapter.updateListData(challans);

        showOrHideElements(true, true, "");

        // Posted 3000 ms after the content appears, on every third view.
        if(GlobalReferenceEngine.showRatingDialog
                && BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER % CounterConstants.CHALLAN_DETAILS_RATING_DIALOG_SHOW_COUNT == 0) {
            mHandler.postDelayed(this::rateUsDialog, 3000);
        }

    }

    /**
     * The content shows only when connected and showContentLayout is true. Whenever
     * showContentLayout is false, the empty-state ad slot is also set up.
     */
    private void showOrHideElements(boolean networkIsConnected, boolean showContentLayout, String errorMessage){

        errorContainer.setVisibility(networkIsConnected == false || showContentLayout == false ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(networkIsConnected == false || showContentLayout == false ? View.GONE : View.VISIBLE);

        if(showContentLayout == false) {
            AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAdEmpty, AdFragment.Size.MEDIUM_RECTANGLE);
        }

    }

    /**
     * Created when the activity is constructed, so the posted dialog runs on that thread's looper.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        // A rating dialog still pending would outlive the screen and have no window to show in.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void rateUsDialog() {

        // The delayed post can arrive after the activity has started closing.
        if(isFinishing()){
            return;
        }

        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("Loving our App?");
        ad.setMessage("Hope we helped you out with getting accurate challan information, provided great look and feel of the app?");
        ad.setCanceledOnTouchOutside(false);

        // Both buttons send a tracking event before dismissing.
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", (dialog, which) -> {
            GlobalTracker.from(this).sendSelectButtonEvent("RATE_APP_NO");
            dialog.dismiss();
        });

        ad.setButton(DialogInterface.BUTTON_POSITIVE, "RATE US 5 STAR", (dialog, which) -> {

            GlobalTracker.from(this).sendSelectButtonEvent("RATE_APP_YES");
            dialog.dismiss();

            try {
                Toast.makeText(this, getString(R.string.rating_redirect_toast_message), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velrivel.trendingapps.vehicleownerdetails"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Play Store app not installed, fall back to the web listing
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velrivel.trendingapps.vehicleownerdetails"));
                // Opens the web listing only if something can handle it.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    ChallanDetailsActivity.this.startActivity(intent);
                }
            }

        });

        ad.show();

    }

    @Override
    public void onBackPressed() {

        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null && (BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER == 1 || BaseApplication.CHALLAN_DETAILS_SCREEN_VIEW_COUNTER % 3 == 0)) {
            // When the ad is shown, the activity is not finished here; dismissing the ad does.
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Returns true for every item, including those handed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else{
            super.onOptionsItemSelected(item);
        }

        return true;

    }

    /**
     * One row per challan: number, date, offence, amount, status and location. Empty optional
     * values hide their line.
     */
    static class ChallanListAdapter extends RecyclerView.Adapter<ChallanListAdapter.ChallanItemHolder> {

        private final Context context;
        private List<ChallanDetails> challanList = new ArrayList<>();

        ChallanListAdapter(Context context) {
            this.context = context;
        }

        void updateListData(List<ChallanDetails> challanList) {
            this.challanList = challanList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChallanItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChallanItemHolder(LayoutInflater.from(context).inflate(R.layout.row_challan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChallanItemHolder holder, int position) {
            ChallanDetails challan = challanList.get(holder.getAdapterPosition());
            holder.txvChallanNo.setText(challan.getChallanNo());
            holder.txvStatus.setText(challan.getStatus());
            holder.txvAmount.setText(Utils.isNullOrEmpty(challan.getAmount()) ? ""
                    : context.getString(R.string.format_price, challan.getAmount()));
            setOptionalText(holder.txvChallanDate, challan.getChallanDate());
            setOptionalText(holder.txvOffence, challan.getOffence());
            setOptionalText(holder.txvLocation, challan.getLocation());
        }

        private void setOptionalText(TextView textView, String value) {
            if (Utils.isNullOrEmpty(value)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(value);
            }
        }

        @Override
        public int getItemCount() {
            return challanList == null ? 0 : challanList.size();
        }

        static class ChallanItemHolder extends RecyclerView.ViewHolder {
            TextView txvChallanNo, txvChallanDate, txvOffence, txvAmount, txvStatus, txvLocation;

            ChallanItemHolder(View v) {
                super(v);
                txvChallanNo = v.findViewById(R.id.txvChallanNo);
                txvChallanDate = v.findViewById(R.id.txvChallanDate);
                txvOffence = v.findViewById(R.id.txvOffence);
                txvAmount = v.findViewById(R.id.txvAmount);
                txvStatus = v.findViewById(R.id.txvStatus);
                txvLocation = v.findViewById(R.id.txvLocation);
            }
        }
    }
}
