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

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleDetails;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.CounterConstants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows vehicle registration details passed in the intent by SearchVehicleDetailsLoaderActivity.
 * The data_fetch_status extra picks the layout, and an empty status sends the search back through
 * the loader.
 */
public class VehicleDetailsActivity extends BaseActivity {

    private String actionName, registrationNo, dataFetchStatus, dataFetchStatusMessage;
    private VehicleDetailsResponse response;

    private View errorContainer;
    private LinearLayout contentLayout;
    private TextView txvRegistrationNoValue, txvOwnerNameValue, txvRegistrationDateValue, txvMakerModelValue,
            txvVehicleClassValue, txvFuelTypeValue, txvChassisNoValue, txvEngineNoValue, txvInsuranceUptoValue,
            txvFitnessUptoValue, txvRegisteringAuthorityValue, txvTitle, txvSubTitle;
    private CardView cvChassisNo, cvEngineNo, cvInsuranceUpto, cvFitnessUpto, cvRegisteringAuthority, cvChallan, btnCheckChallan;
    private ImageView errorImage;
    private Button btnAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);

        // REGISTRATION_NO and ACTION are handed unchanged to the loader on retry. They are needed
        // even when no response is present.
        registrationNo = getIntent().getStringExtra("REGISTRATION_NO");
        actionName = getIntent().getStringExtra("ACTION");
        dataFetchStatus = getIntent().getStringExtra("data_fetch_status");
        dataFetchStatusMessage = getIntent().getStringExtra("data_fetch_status_message");
        // May be null when fetching failed. managePageElements and shareTo3rdPartyApps both check
        // it and its details before use.
        response = (VehicleDetailsResponse) getIntent().getSerializableExtra("VEHICLE_DETAILS_DATA");

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txtTitle = toolBar.findViewById(R.id.action_bar_title);
        // The title shows the registration number, or nothing when the extra is missing.
        txtTitle.setText(Utils.isNullOrEmpty(registrationNo) ? "" : registrationNo);

        // The counter runs from VEHICLE_DETAILS_SCREEN_VIEW_MIN to VEHICLE_DETAILS_SCREEN_VIEW_MAX
        // (1 to 3) and starts again at the minimum after the maximum: views 1, 2, 3, 1, 2, 3...
        BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER++;
        if (BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER > CounterConstants.VEHICLE_DETAILS_SCREEN_VIEW_MAX) {
            BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER = CounterConstants.VEHICLE_DETAILS_SCREEN_VIEW_MIN;
        }

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        // The interstitial is loaded on every view, but onBackPressed shows it only when the
        // counter is at its minimum (the first view of each round of three).
        loadInterstitialAd();

        errorContainer = findViewById(R.id.errorContainer);
        contentLayout = findViewById(R.id.contentLayout);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        cvChassisNo = findViewById(R.id.cvChassisNo);
        cvEngineNo = findViewById(R.id.cvEngineNo);
        cvInsuranceUpto = findViewById(R.id.cvInsuranceUpto);
        cvFitnessUpto = findViewById(R.id.cvFitnessUpto);
        cvRegisteringAuthority = findViewById(R.id.cvRegisteringAuthority);
        cvChallan = findViewById(R.id.cvChallan);
        btnCheckChallan = findViewById(R.id.btnCheckChallan);

        txvRegistrationNoValue = findViewById(R.id.registrationNoValue);
        txvOwnerNameValue = findViewById(R.id.ownerNameValue);
        txvRegistrationDateValue = findViewById(R.id.registrationDateValue);
        txvMakerModelValue = findViewById(R.id.makerModelValue);
        txvVehicleClassValue = findViewById(R.id.vehicleClassValue);
        txvFuelTypeValue = findViewById(R.id.fuelTypeValue);
        txvChassisNoValue = findViewById(R.id.chassisNoValue);
        txvEngineNoValue = findViewById(R.id.engineNoValue);
        txvInsuranceUptoValue = findViewById(R.id.insuranceUptoValue);
        txvFitnessUptoValue = findViewById(R.id.fitnessUptoValue);
        txvRegisteringAuthorityValue = findViewById(R.id.registeringAuthorityValue);

        managePageElements();
    }

    private void managePageElements(){

        // Status values are compared ignoring case. Any value other than the three named ones
        // counts as success and shows the response.
        if(Utils.isNullOrEmpty(dataFetchStatus)){

            startSearchVehicleDetailsLoaderActivity();

        }else if(dataFetchStatus.equalsIgnoreCase("no_internet")) {
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchVehicleDetailsLoaderActivity());
        }else if(dataFetchStatus.equalsIgnoreCase("no_data_available")){
            showOrHideElements(true, false, dataFetchStatusMessage);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found_info));
            btnAction.setText(getString(R.string.btn_go_back_search_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> onBackPressed());
        }else if(dataFetchStatus.equalsIgnoreCase("error")){
            showOrHideElements(true, false, dataFetchStatusMessage);

            // The loader passes the server's message, or its own no_result_found_info text.
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(Utils.isNullOrEmpty(dataFetchStatusMessage) ? getString(R.string.no_info) : dataFetchStatusMessage);

            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> startSearchVehicleDetailsLoaderActivity());
        }else{

            // A success status with no details gets the "no result" layout with its own image. Its
            // button goes back rather than retrying.
            if(response == null || response.getDetails() == null){
                showOrHideElements(true, false, dataFetchStatusMessage);
                errorImage.setImageResource(R.drawable.surprised);
                txvTitle.setText(getString(R.string.oops));
                txvSubTitle.setText(getString(R.string.no_result_found_info));
                btnAction.setText(getString(R.string.btn_go_back_search_again));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(view -> onBackPressed());
            }else{
                handleResponse(response.getDetails());
                showOrHideElements(true, true, "");
            }

        }

    }

    /**
     * The loader replaces this activity: it is started and this one finished, so the two extras
     * are all that carry the search across.
     */
    private void startSearchVehicleDetailsLoaderActivity(){

        // Cleared first so a later managePageElements call takes the loader branch instead of
        // redrawing the old status. While offline, the activity stays open and only visibility is
        // toggled.
        dataFetchStatus = "";
        if(!Utils.isNetworkConnected(this)){
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
        }else{
            Intent intent = new Intent(this, SearchVehicleDetailsLoaderActivity.class);
            intent.putExtra("REGISTRATION_NO", registrationNo);
            intent.putExtra("ACTION", actionName);
            startActivity(intent);
            finish();
        }

    }

    private void handleResponse(VehicleDetails vehicleDetails){

        // A null argument shows the error container without filling any field.
        if(vehicleDetails == null){
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }

        // The two in-content ad slots are set up only when there are details to show.
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd, AdFragment.Size.MEDIUM_RECTANGLE);
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd1, AdFragment.Size.MEDIUM_RECTANGLE);

        // These six fields are always set. The five below are optional, and their cards are hidden
        // when the value is null or empty.
        txvRegistrationNoValue.setText(Utils.isNullOrEmpty(vehicleDetails.getRegistrationNo()) ? registrationNo : vehicleDetails.getRegistrationNo());
        txvOwnerNameValue.setText(vehicleDetails.getOwnerName());
        txvRegistrationDateValue.setText(vehicleDetails.getRegistrationDate());
        txvMakerModelValue.setText(vehicleDetails.getMakerModel());
        txvVehicleClassValue.setText(vehicleDetails.getVehicleClass());
        txvFuelTypeValue.setText(vehicleDetails.getFuelType());

        showOptionalValue(cvChassisNo, txvChassisNoValue, vehicleDetails.getChassisNo());
        showOptionalValue(cvEngineNo, txvEngineNoValue, vehicleDetails.getEngineNo());
        showOptionalValue(cvInsuranceUpto, txvInsuranceUptoValue, vehicleDetails.getInsuranceUpto());
        showOptionalValue(cvFitnessUpto, txvFitnessUptoValue, vehicleDetails.getFitnessUpto());
        showOptionalValue(cvRegisteringAuthority, txvRegisteringAuthorityValue, vehicleDetails.getRegisteringAuthority());

        // The challan search takes the registration number and its search type. This activity is
        // not finished, so back returns here.
        if(GlobalReferenceEngine.showSearchChallanButton){
            cvChallan.setVisibility(View.VISIBLE);
            btnCheckChallan.setOnClickListener(v -> {
                Intent intent = new Intent(VehicleDetailsActivity.this, SearchResultLoaderActivity.class);
                intent.putExtra("REGISTRATION_NO", registrationNo);
                intent.putExtra("SEARCH_TYPE", Utils.getSearchTypeByNo(registrationNo));
                intent.putExtra("ACTION", "SAVE");
                startActivity(intent);
            });
        }else{
            cvChallan.setVisibility(View.GONE);
        }

        showOrHideElements(true, true, "");

        if(GlobalReferenceEngine.isLogServerData){
            pushVehicleDetails(vehicleDetails);
        }

        // Posted 3000 ms after the content appears, on the last view of each round of three.
        if(GlobalReferenceEngine.showRatingDialog
                && BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER == CounterConstants.VEHICLE_DETAILS_SCREEN_VIEW_MAX) {
            mHandler.postDelayed(this::rateUsDialog, 3000);
        }

    }

    /**
     * Hides the whole card when the value is null or empty.
     */
    private void showOptionalValue(CardView cardView, TextView textView, String value){
        if(Utils.isNullOrEmpty(value)){
            cardView.setVisibility(View.GONE);
        }else{
            cardView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * Sends the shown details to the server log. The reply is not used; a failure is only
     * recorded. The handler must be non-null, because the response handler calls onError on it
     * without a check.
     */
    private void pushVehicleDetails(VehicleDetails vehicleDetails){
        HashMap<String, Object> params = new HashMap<>();
        params.put("registrationNo", registrationNo);
        params.put("data", new Gson().toJson(vehicleDetails));
        TaskHandler.newInstance().pushVehicleDetails(this, params, false, new TaskHandler.ResponseHandler<JSONObject>() {
            @Override
            public void onError(String error) {
                if(!Utils.isNullOrEmpty(error)) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable(error));
                }
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
            }
        });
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
     * Built from the response extra rather than the screen. The string resource
     * srch_share_vehicle_detail takes its arguments in this order: number, owner, registration
     * date, maker/model, vehicle class, fuel type, insurance upto, fitness upto, authority.
     */
    public void shareTo3rdPartyApps(){

        if(response == null || response.getDetails() == null){
            Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show();
        }else{

            VehicleDetails details = response.getDetails();

            String shareBody = String.format(getString(R.string.srch_share_vehicle_detail),
                    Utils.isNullOrEmpty(details.getRegistrationNo()) ? registrationNo : details.getRegistrationNo(),
                    details.getOwnerName(), details.getRegistrationDate(), details.getMakerModel(),
                    details.getVehicleClass(), details.getFuelType(), details.getInsuranceUpto(),
                    details.getFitnessUpto(), details.getRegisteringAuthority());

            Utils.shareText(this, shareBody);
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
        ad.setMessage("Hope we helped you out with getting accurate vehicle information, provided great look and feel of the app?");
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
                    VehicleDetailsActivity.this.startActivity(intent);
                }
            }

        });

        ad.show();

    }


    @Override
    public void onBackPressed() {

        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null && BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER == CounterConstants.VEHICLE_DETAILS_SCREEN_VIEW_MIN) {
            // When the ad is shown, the activity is not finished here; dismissing the ad does.
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, including those handed to super.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else if(id == R.id.action_share){
            GlobalTracker.from(this).sendSelectButtonEvent("SHARE_VEHICLE_DETAILS");
            shareTo3rdPartyApps();
        }else{
            super.onOptionsItemSelected(item);
        }

        return true;

    }
}
