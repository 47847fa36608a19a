package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.SelectValuationRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleData;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleValuationDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.velrivel.trendingapps.vehicleownerdetails.widget.ClearableEditText;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks the user through brand, model, year, variant and kilometres driven. Each step's options
 * come from the server, given the choices made so far, and can be searched. After the last choice
 * the resale value is calculated and ResaleValueResultActivity shows it. Back goes one step back
 * and leaves the screen only from the first step.
 */
public class ResaleValueCalculatorActivity extends BaseActivity implements IRecyclerViewClickListener {

    /**
     * The steps in order. Each name is also the SelectValuationRecyclerViewAdapter type, and the
     * parameter key below carries the choice of that step to the server.
     */
    private static final String[] STEPS = {"BRAND", "MODEL", "YEAR", "VARIANT", "KM_DRIVEN"};
    private static final String[] PARAM_KEYS = {"brandName", "modelName", "year", "variantName", "kmDriven"};
    private static final int[] STEP_TITLES = {R.string.catalogue_select_brand, R.string.catalogue_select_model,
            R.string.catalogue_select_year, R.string.catalogue_select_variant, R.string.catalogue_select_km_driven};

    private TextView txvStepTitle, txvSelectedValues;
    private ClearableEditText etSearchKeyword;
    private RecyclerView recyclerViewList;

    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;

    /**
     * The step shown or being loaded. stepLists and stepAdapters hold one entry per loaded step
     * (index = step), so Back shows an earlier list again without asking the server.
     */
    private int currentStep = 0;
    private final ResaleValueVehicleData[] selections = new ResaleValueVehicleData[STEPS.length];
    private final List<List<ResaleValueVehicleData>> stepLists = new ArrayList<>();
    private final List<SelectValuationRecyclerViewAdapter> stepAdapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_value_calculator);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_resale_value_calculator);

        // Opened from the home screen like the other search screens: the interstitial loads on
        // views 1, 3, 6, 9… and onBackPressed repeats the same test.
        BaseApplication.RESALE_VALUE_CALCULATOR_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        if (BaseApplication.RESALE_VALUE_CALCULATOR_SCREEN_VIEW_COUNTER == 1
                || BaseApplication.RESALE_VALUE_CALCULATOR_SCREEN_VIEW_COUNTER % 3 == 0) {
            loadInterstitialAd();
        }

        txvStepTitle = findViewById(R.id.txvStepTitle);
        txvSelectedValues = findViewById(R.id.txvSelectedValues);
        etSearchKeyword = findViewById(R.id.etSearchKeyword);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));

        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (stepAdapters.size() > currentStep) {
                    stepAdapters.get(currentStep).filter(s.toString());
                }
            }
        });

        fetchStepData();
    }

    /**
     * Asks the server for the options of the current step, sending only the choices made so far.
     */
    private void fetchStepData() {
        updateHeader();
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "", this::fetchStepData);
            return;
        }

        final int requestStep = currentStep;
        TaskHandler.newInstance().fetchResaleValueVehicleData(this, getParams(requestStep), true,
                new TaskHandler.ResponseHandler<ResaleValueVehicleDataResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        showOrHideElements(true, true, false, "", ResaleValueCalculatorActivity.this::fetchStepData);
                    }

                    @Override
                    public void onResponse(ResaleValueVehicleDataResponse response) {
                        if (response != null && response.getStatusCode() == 200) {
                            // An empty step is not stored, so Back from it returns to the step before.
                            if (response.getData() == null || response.getData().isEmpty()) {
                                showOrHideElements(true, false, true, "", null);
                            } else {
                                // The adapter filters this list in place, and onItemSelected indexes
                                // the same list.
                                List<ResaleValueVehicleData> list = new ArrayList<>(response.getData());
                                stepLists.add(list);
                                stepAdapters.add(new SelectValuationRecyclerViewAdapter(ResaleValueCalculatorActivity.this,
                                        STEPS[requestStep], list, ResaleValueCalculatorActivity.this));
                                showStep();
                            }
                        } else if (response != null && response.getStatusCode() > 200 && response.getStatusCode() < 500) {
                            showOrHideElements(true, true, false, response.getStatusMessage(), ResaleValueCalculatorActivity.this::fetchStepData);
                        } else {
                            showOrHideElements(true, true, false, "", ResaleValueCalculatorActivity.this::fetchStepData);
                        }
                    }
                });
    }

    /**
     * Sends all five choices and opens the result screen with the valuation.
     */
    private void calculateResaleValue() {
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, false, "", this::calculateResaleValue);
            return;
        }

        GlobalTracker.from(this).sendSelectButtonEvent("CALCULATE_RESALE_VALUE");
        TaskHandler.newInstance().calculateResaleValue(this, getParams(STEPS.length), true,
                new TaskHandler.ResponseHandler<VehicleValuationDataResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        showOrHideElements(true, true, false, "", ResaleValueCalculatorActivity.this::calculateResaleValue);
                    }

                    @Override
                    public void onResponse(VehicleValuationDataResponse response) {
                        // ResaleValueResultActivity dereferences getData() without a check.
                        if (response != null && response.getStatusCode() == 200 && response.getData() != null) {
                            Intent intent = new Intent(ResaleValueCalculatorActivity.this, ResaleValueResultActivity.class);
                            intent.putExtra("RESPONSE", response);
                            startActivity(intent);
                        } else if (response != null && response.getStatusCode() > 200 && response.getStatusCode() < 500) {
                            showOrHideElements(true, true, false, response.getStatusMessage(), ResaleValueCalculatorActivity.this::calculateResaleValue);
                        } else {
                            showOrHideElements(true, true, false, "", ResaleValueCalculatorActivity.this::calculateResaleValue);
                        }
                    }
                });
    }

    /**
     * The choices of the first stepCount steps, keyed as the server reads them.
     */
    private Map<String, Object> getParams(int stepCount) {
        Map<String, Object> params = new HashMap<>();
        for (int step = 0; step < stepCount; step++) {
            params.put(PARAM_KEYS[step], getSelectedValue(step));
        }
        return params;
    }

    private String getSelectedValue(int step) {
        ResaleValueVehicleData data = selections[step];
        switch (step) {
            case 0:
                return data.getBrandName();
            case 1:
                return data.getModelName();
            case 2:
                return data.getYear();
            case 3:
                return data.getVariantName();
            default:
                return data.getKmDriven();
        }
    }

    /**
     * Shows the current step's title and the choices made before it.
     */
    private void updateHeader() {
        txvStepTitle.setText(STEP_TITLES[currentStep]);
        List<String> values = new ArrayList<>();
        for (int step = 0; step < currentStep; step++) {
            values.add(getSelectedValue(step));
        }
        txvSelectedValues.setText(TextUtils.join("  >  ", values));
        txvSelectedValues.setVisibility(values.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the stored list of the current step with an empty search box.
     */
    private void showStep() {
        updateHeader();
        recyclerViewList.setAdapter(stepAdapters.get(currentStep));
        // Clearing the box refills the list from the adapter's own copy.
        etSearchKeyword.setText("");
        showOrHideElements(true, false, false, "", null);
    }

    /**
     * handle and invoked to when user click on list item.
     * @param position position of the item clicked, in the (possibly filtered) current list.
     */
    @Override
    public void onItemSelected(int position) {
        // Taps on the previous list while the next one loads are ignored.
        if (stepLists.size() <= currentStep) return;
        List<ResaleValueVehicleData> list = stepLists.get(currentStep);
        if (position < 0 || position >= list.size() || list.get(position) == null) return;

        selections[currentStep] = list.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("RESALE_VALUE", STEPS[currentStep] + " " + getSelectedValue(currentStep));
        bundle.putString("content_type", "RESALE_VALUE_" + STEPS[currentStep]);
        GlobalTracker.from(this).sendSelectContentEvent(bundle);

        if (currentStep == STEPS.length - 1) {
            calculateResaleValue();
        } else {
            currentStep++;
            fetchStepData();
        }
    }

    /**
     * The content shows only when connected with neither flag set. Otherwise the error container
     * is filled by the first matching case: no network, then empty result, then error. The button
     * runs retryAction, except for an empty result, where it goes one step back.
     */
    private void showOrHideElements(boolean networkIsConnected, boolean showErrorLayout, boolean showEmptyResultLayout,
                                    String errorMessage, Runnable retryAction) {
        boolean showContent = networkIsConnected && !showErrorLayout && !showEmptyResultLayout;
        errorContainer.setVisibility(showContent ? View.GONE : View.VISIBLE);
        etSearchKeyword.setVisibility(showContent ? View.VISIBLE : View.GONE);
        recyclerViewList.setVisibility(showContent ? View.VISIBLE : View.GONE);

        if (!networkIsConnected) {
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> retryAction.run());
        } else if (showEmptyResultLayout) {
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found));
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> onBackPressed());
        } else if (showErrorLayout) {
            txvTitle.setText(getString(R.string.txt_error_title));
            txvSubTitle.setText(Utils.isNullOrEmpty(errorMessage) ? getString(R.string.error_message) : errorMessage);
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> retryAction.run());
        }
    }

    @Override
    public void onBackPressed() {
        // A failed calculation sits over the loaded last list: Back closes it and shows that list.
        if (errorContainer.getVisibility() == View.VISIBLE && stepLists.size() > currentStep) {
            showStep();
            return;
        }

        // Any later step goes one step back, dropping the lists loaded after the one returned to.
        if (currentStep > 0) {
            while (stepLists.size() > currentStep) {
                stepLists.remove(stepLists.size() - 1);
                stepAdapters.remove(stepAdapters.size() - 1);
            }
            currentStep--;
            selections[currentStep] = null;
            showStep();
            return;
        }

        // From the first step Back leaves the screen. When the ad is shown, the activity is not
        // finished here; its dismissal finishes it.
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null && (BaseApplication.RESALE_VALUE_CALCULATOR_SCREEN_VIEW_COUNTER == 1
                || BaseApplication.RESALE_VALUE_CALCULATOR_SCREEN_VIEW_COUNTER % 3 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so it also steps back one choice at a time.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
