/*
 * Shows the driving licence details handed over in the Intent by a loader screen, together with a
 * status string and a serialized response. managePageElements branches on that status: an empty
 * status relaunches the loader, "no_internet", "no_data_available" and "error" each fill the
 * shared error panel differently, and any other value renders the response through handleResponse.
 * Every retry goes through startSearchLicenseDetailsLoaderActivity, which reopens
 * SearchLicenseDetailsLoaderActivity with the same licence number, date of birth and action and
 * finishes this screen. The screen also offers sharing of the details as text, an optional challan
 * search, a delayed rating dialog and an interstitial ad on back, gated by a visit counter on
 * BaseApplication.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.LicenseDetails;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.LicenseDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class LicenseDetailsActivity extends BaseActivity{

    /**
     * All of these come from Intent extras; dataFetchStatus is cleared before a relaunch so a
     * later managePageElements call does not show the old status again.
     */
    private String actionName, dlNo, dob, dataFetchStatus, dataFetchStatusMessage;
    /**
     * Deserialized from the Intent and may be null; both the detail view and sharing read from it,
     * not from the text views.
     */
    private LicenseDetailsResponse response;

    private View errorContainer;
    private LinearLayout contentLayout;
    private TextView txvLicenseNoValue, txvDobValue, txvHolderNameValue, txvDateOfIssueValue, txvCurrentStatusValue,
            txvLastTransactionAtValue, txvValidFromValue, txvValidToValue, txvVehicleClassValue, txvGenderValue, txvRtoCodeValue, txvTitle, txvSubTitle;
    /**
     * btnCheckChallan is a CardView used as the tap target for the challan search.
     */
    private CardView cvValidFrom, cvValidTo, cvVehicleClass, cvChallan, cvGender, cvRtoCode, btnCheckChallan;
    private ImageView errorImage;
    private Button btnAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_details);

        // These keys must match the ones the sender uses; the same three are passed back to the
        // loader when a retry starts.
        dlNo = getIntent().getStringExtra("DL_NO");
        dob = getIntent().getStringExtra("DOB");
        actionName = getIntent().getStringExtra("ACTION");
        dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        response = (LicenseDetailsResponse) getIntent().getSerializableExtra("LICENSE_DETAILS_DATA");

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txtTitle = toolBar.findViewById(R.id.action_bar_title);
        // The toolbar title shows the licence number, or stays empty when none was passed.
        txtTitle.setText(Utils.isNullOrEmpty(dlNo) ? "" : dlNo);

        // Incremented on each creation; the interstitial is always loaded here, but onBackPressed
        // shows it only at counts 1, 3, 6 and so on.
        BaseApplication.LICENSE_DETAILS_SCREEN_VIEW_COUNTER++;

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        loadInterstitialAd();

        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        cvValidFrom = findViewById(R.id.cvValidFrom);
        cvValidTo = findViewById(R.id.cvValidTo);
        cvVehicleClass = findViewById(R.id.cvVehicleClass);
        cvChallan = findViewById(R.id.cvChallan);
        btnCheckChallan = findViewById(R.id.btnCheckChallan);
        cvGender = findViewById(R.id.cvGender);
        cvRtoCode = findViewById(R.id.cvRtoCode);

        txvLicenseNoValue = findViewById(R.id.licenseNoValue);
        txvDobValue = findViewById(R.id.dobValue);
        txvHolderNameValue = findViewById(R.id.holderNameValue);
        txvDateOfIssueValue = findViewById(R.id.dateOfIssueValue);
        txvCurrentStatusValue = findViewById(R.id.currentStatusValue);
        txvLastTransactionAtValue = findViewById(R.id.lastTransactionAtValue);
        txvValidFromValue = findViewById(R.id.validFromValue);
        txvValidToValue = findViewById(R.id.validToValue);
        txvVehicleClassValue = findViewById(R.id.vehicleClassValue);
        txvGenderValue = findViewById(R.id.genderValue);
        txvRtoCodeValue = findViewById(R.id.rtoCodeValue);

        // Called only after every view is bound, because each branch writes straight into the
        // error views or the detail views.
        managePageElements();
    }

    private void managePageElements(){

        if(Utils.isNullOrEmpty(dataFetchStatus)){

            // An empty or missing status means no fetch has run yet, so the loader starts at once
            // and, when online, this screen finishes.
            startSearchLicenseDetailsLoaderActivity();

        }else if(dataFetchStatus.equalsIgnoreCase("no_internet")) {
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.no_network_message));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchLicenseDetailsLoaderActivity());
        }else if(dataFetchStatus.equalsIgnoreCase("no_data_available")){
            showOrHideElements(true, false, dataFetchStatusMessage);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found_license_info));
            btnAction.setText(getString(R.string.btn_go_back_search_again));
            btnAction.setVisibility(View.VISIBLE);
            // No data for these inputs, so the button leads back to the search instead of retrying
            // the same query.
            btnAction.setOnClickListener(view -> onBackPressed());
        }else if(dataFetchStatus.equalsIgnoreCase("error")){
            showOrHideElements(true, false, dataFetchStatusMessage);

            // Uses the message from the loader when there is one and falls back to a fixed text
            // otherwise.
            if(Utils.isNullOrEmpty(dataFetchStatusMessage)) {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_license_info));
            }else {
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(dataFetchStatusMessage);
            }

            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchLicenseDetailsLoaderActivity());
        }else{

            // Any other status, for example a success value, relies on the response; without
            // details a "no result" panel with its own image is shown.
            if(response == null || response.getDetails() == null){
                showOrHideElements(true, false, dataFetchStatusMessage);
                errorImage.setImageResource(R.drawable.surprised);
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_result_found_license_info));
                btnAction.setText(getString(R.string.btn_go_back_search_again));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(view -> onBackPressed());
            }else{
                handleResponse(response.getDetails());
                showOrHideElements(true, true, "");
            }

        }

    }

    private void startSearchLicenseDetailsLoaderActivity(){

        // Clearing first means that, if this screen is still alive after the call,
        // managePageElements takes the relaunch branch.
        dataFetchStatus = "";
        if(!Utils.isNetworkConnected(this)){
            // Offline, the error panel is shown and the screen stays open; online, the loader
            // takes over and this activity finishes.
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
        }else{
            Intent intent = new Intent(this, SearchLicenseDetailsLoaderActivity.class);
            intent.putExtra("DL_NO", dlNo);
            intent.putExtra("DOB", dob);
            intent.putExtra("ACTION", actionName);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Fills the detail fields and hides each optional card whose value is null or empty, so no
     * blank card appears; a null argument shows the error panel instead.
     */
    private void handleResponse(LicenseDetails licenseDetails){

        if(licenseDetails == null){
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }

        // Two medium-rectangle ads go into their own containers between the detail cards; they are
        // set up only when there are details to show.
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd, AdFragment.Size.MEDIUM_RECTANGLE);
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd1, AdFragment.Size.MEDIUM_RECTANGLE);

        txvLicenseNoValue.setText(licenseDetails.getLicenseNo());
        txvDobValue.setText(licenseDetails.getDob());
        txvHolderNameValue.setText(licenseDetails.getHolderName());
        txvDateOfIssueValue.setText(licenseDetails.getDateOfIssue());
        txvCurrentStatusValue.setText(licenseDetails.getCurrentStatus());
        txvLastTransactionAtValue.setText(licenseDetails.getLastTransactionAt());

        if(Utils.isNullOrEmpty(licenseDetails.getValidFrom())){
            cvValidFrom.setVisibility(View.GONE);
        }else{
            cvValidFrom.setVisibility(View.VISIBLE);
            txvValidFromValue.setText(licenseDetails.getValidFrom());
        }

        if(Utils.isNullOrEmpty(licenseDetails.getValidTo())){
            cvValidTo.setVisibility(View.GONE);
        }else{
            cvValidTo.setVisibility(View.VISIBLE);
            txvValidToValue.setText(licenseDetails.getValidTo());
        }

        if(Utils.isNullOrEmpty(licenseDetails.getVehicleClass())){
            cvVehicleClass.setVisibility(View.GONE);
        }else{
            cvVehicleClass.setVisibility(View.VISIBLE);
            txvVehicleClassValue.setText(licenseDetails.getVehicleClass());
        }

        if(Utils.isNullOrEmpty(licenseDetails.getRtoCode())){
            cvRtoCode.setVisibility(View.GONE);
        }else{
            cvRtoCode.setVisibility(View.VISIBLE);
            txvRtoCodeValue.setText(licenseDetails.getRtoCode());
        }

        if(Utils.isNullOrEmpty(licenseDetails.getGender())){
            cvGender.setVisibility(View.GONE);
        }else{
            cvGender.setVisibility(View.VISIBLE);
            txvGenderValue.setText(licenseDetails.getGender());
        }

        // The challan card shows only when the global flag is on; it sends the licence number as
        // REGISTRATION_NO, with the search type worked out from that number.
        if(GlobalReferenceEngine.showSearchChallanButton){
            cvChallan.setVisibility(View.VISIBLE);
            btnCheckChallan.setOnClickListener(v -> {
                Intent intent = new Intent(LicenseDetailsActivity.this, SearchResultLoaderActivity.class);
                intent.putExtra("REGISTRATION_NO", dlNo);
                intent.putExtra("SEARCH_TYPE", Utils.getSearchTypeByNo(dlNo));
                intent.putExtra("ACTION", "SAVE");
                startActivity(intent);
            });
        }else{
            cvChallan.setVisibility(View.GONE);
        }

        showOrHideElements(true, true, "");

        if(GlobalReferenceEngine.showRatingDialog) {
            // The rating dialog opens 3000 ms later; onDestroy removes the pending post and
            // rateUsDialog checks isFinishing, so it never opens on a closed screen.
            mHandler.postDelayed(this::rateUsDialog, 3000);
        }

    }

    /**
     * Content shows only when connected and showContentLayout is true; in every other case the
     * error panel shows and a medium-rectangle ad is set up in the empty-state container.
     */
    private void showOrHideElements(boolean networkIsConnected, boolean showContentLayout, String errorMessage){

        errorContainer.setVisibility(networkIsConnected == false || showContentLayout == false ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(networkIsConnected == false || showContentLayout == false ? View.GONE : View.VISIBLE);

        if(showContentLayout == false) {
            // This runs on each call that hides the content, so several error paths in a row each
            // set up this ad again.
            AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAdEmpty, AdFragment.Size.MEDIUM_RECTANGLE);
        }

    }

    public void shareTo3rdPartyApps(){

        // Sharing needs the deserialized details; without them only a toast appears.
        if(response == null || response.getDetails() == null){
            Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show();
        }else{

            LicenseDetails lcDetails = response.getDetails();

            // The eight values fill the placeholders of the share_license_detail string in this
            // order, so changing one means changing the other.
            String shareBody = String.format(getString(R.string.share_license_detail),
                    lcDetails.getLicenseNo(), lcDetails.getHolderName(), lcDetails.getDob(),
                    lcDetails.getDateOfIssue(), lcDetails.getLastTransactionAt(), lcDetails.getCurrentStatus(),
                    lcDetails.getValidFrom(), lcDetails.getValidTo());

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick the target app for the plain-text body.
            startActivity(Intent.createChooser(sharingIntent, "Share with"));
        }

    }

    /**
     * Created when the activity is built, so it posts to that thread's Looper; the delayed rating
     * callback runs there.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        // A rating dialog still pending would outlive the screen and have no window to show in.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void rateUsDialog() {

        // A finishing activity can no longer host the dialog's window, so the dialog is skipped.
        if(isFinishing()){
            return;
        }

        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle("Loving our App?");
        ad.setMessage("Hope we helped you out with getting accurate driving license information, provided great look and feel of the app?");
        // Taps outside the dialog do not close it, so the user must pick one of the two buttons.
        ad.setCanceledOnTouchOutside(false);

        ad.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", (dialog, which) -> {
            GlobalTracker.from(this).sendSelectButtonEvent("RATE_APP_NO");
            dialog.dismiss();
        });

        // The tap is logged before the dialog closes and the store page opens through the market
        // scheme.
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
                // Opens the web listing only when some app can handle it; startActivity with no
                // handler would throw ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    LicenseDetailsActivity.this.startActivity(intent);
                }
            }

        });

        ad.show();

    }


    @Override
    public void onBackPressed() {

        InterstitialAd mInterstitialAd = getInterstitialAd();
        // Same rule as at creation: the ad takes the place of leaving only at counter 1 or a
        // multiple of 3 and only when an ad is available.
        if (mInterstitialAd != null && (BaseApplication.LICENSE_DETAILS_SCREEN_VIEW_COUNTER == 1 || BaseApplication.LICENSE_DETAILS_SCREEN_VIEW_COUNTER % 3 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share action that onOptionsItemSelected handles with shareTo3rdPartyApps.
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else if(id == R.id.action_share){
            GlobalTracker.from(this).sendSelectButtonEvent("SHARE_LICENSE_DETAILS");
            shareTo3rdPartyApps();
        }else{
            super.onOptionsItemSelected(item);
        }

        // Returns true for every item, so each menu selection counts as handled here.
        return true;

    }
}
