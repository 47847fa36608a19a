/*
 * Shows traffic signs in a two-column grid, taken either from a response cached in
 * PreferencesHelper or from the server through TaskHandler, and switches between that grid and an
 * error panel. managePageElements picks the source. fetchServerData stores every server response
 * and its fetch time before acting on it. updateUI and showOrHideElements decide which view is
 * visible and what the panel's image, texts and button do. A shared counter in BaseApplication
 * makes onCreate load an interstitial whenever the counter is a multiple of 3, and onBackPressed
 * then shows that ad instead of leaving.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.RTOQuestionAndTrafficSignalListAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.TrafficSign;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.TrafficSignResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class TrafficSignActivity extends BaseActivity {
    private RecyclerView recyclerViewList;
    private RTOQuestionAndTrafficSignalListAdapter adapter;
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;
    private List<TrafficSign> trafficSignList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_sign);
        Toolbar _toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView _txvTitle = _toolbar.findViewById(R.id.action_bar_title);
        _txvTitle.setText(R.string.activity_traffic_signals);
        // Incremented on every onCreate, including recreation. For example, values 3 and 6 request
        // the interstitial below, while 1, 2, 4 and 5 do not.
        BaseApplication.TRAFFIC_SIGNAL_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        if ((BaseApplication.TRAFFIC_SIGNAL_SCREEN_VIEW_COUNTER % 3 == 0)) {
            loadInterstitialAd();
        }
        recyclerViewList = findViewById(R.id.recyclerViewList);
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);
        // Starts empty. Later data replaces this list reference rather than adding to it.
        trafficSignList = new ArrayList<>();
        recyclerViewList.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewList.setNestedScrollingEnabled(false);
        adapter = new RTOQuestionAndTrafficSignalListAdapter(this, "TRAFFIC_SIGNS");
        recyclerViewList.setAdapter(adapter);
        // This listener lasts only until showOrHideElements first shows the panel, which sets its
        // own listener on the same button.
        findViewById(R.id.actionButton).setOnClickListener(v -> managePageElements());
        // The first load runs straight from onCreate, and the same method backs the retry buttons.
        managePageElements();
    }

    private void managePageElements() {

        // When offline, the cache is not read at all, so the connection panel shows even if a
        // cached response exists.
        if (!Utils.isNetworkConnected(TrafficSignActivity.this)) {
            showOrHideElements(false, false, false, "");
        } else {
            long _lastFetchTime = PreferencesHelper.getTrafficSignalLastFetchTime();
            // A stored time of 0 means nothing has been fetched yet, so the first visit always
            // goes to the server. The cache is used only when Utils.isHoursDiff holds for 96
            // hours.
            if (_lastFetchTime > 0 && Utils.isHoursDiff(_lastFetchTime, 96)) {
                TrafficSignResponse _response = PreferencesHelper.getTrafficSignalResponse();
                // A cached response whose code is not 200 is never displayed. It triggers a fresh
                // fetch instead.
                if (_response.getStatusCode() == 200) {
                    trafficSignList = _response.getData();
                    updateUI();
                } else fetchServerData();
            } else fetchServerData();
        }
    }

    private void fetchServerData() {
        TaskHandler.newInstance().fetchTrafficSignals(TrafficSignActivity.this, true, new TaskHandler.ResponseHandler<TrafficSignResponse>() {
            @Override
            public void onResponse(TrafficSignResponse response) {
                // Time and response are saved before the status check, so error responses are
                // cached too, and the 200 check in managePageElements then refetches.
                PreferencesHelper.setTrafficSignalLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setTrafficSignalResponse(response);
                if (response.getStatusCode() == 200) {
                    trafficSignList = response.getData();
                    updateUI();
                } else if (response.getStatusCode() > 200 && response.getStatusCode() < 500) {
                    showOrHideElements(true, true, false, response.getStatusMessage());
                } else
                    showOrHideElements(true, true, false, "");
            }

            @Override
            public void onError(String message) {
                showOrHideElements(true, true, false, "");
            }
        });
    }

    private void updateUI() {
        // A 200 response with a null or empty list is shown as "no result", not as an API error.
        if (trafficSignList != null && !trafficSignList.isEmpty()) {
            showOrHideElements(true, false, false, "");
            if (adapter != null) {
                adapter.updateTrafficSignalList(trafficSignList);
            }
        } else showOrHideElements(true, false, true, "");
    }

    /**
     * The grid is visible only when connected, error-free and non-empty; otherwise the error
     * container is. The branches are tested in order, so no connection outranks an empty list,
     * which outranks an API error. When no condition holds, no branch runs and the hidden panel
     * keeps its earlier texts.
     */
    private void showOrHideElements(boolean isNetworkConnected, boolean isApiGotError, boolean isListEmpty, String message) {
        errorContainer.setVisibility((isNetworkConnected && !isApiGotError && !isListEmpty) ? View.GONE : View.VISIBLE);
        recyclerViewList.setVisibility((isNetworkConnected && !isApiGotError && !isListEmpty) ? View.VISIBLE : View.GONE);
        if (!isNetworkConnected) {
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> managePageElements());
        } else if (isListEmpty) {
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found));
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            // For an empty result the button leaves through onBackPressed instead of retrying, so
            // it can also trigger the interstitial.
            btnAction.setOnClickListener(v -> onBackPressed());
        } else if (isApiGotError) {
            // The title is the same either way; only the subtitle switches between the server's
            // message and the generic error text.
            if (Utils.isNullOrEmpty(message)) {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(getString(R.string.error_message));
            } else {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(message);
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> managePageElements());
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAd _ad = getInterstitialAd();
        // This repeats the modulo test from onCreate, so the ad is shown only on openings where
        // loadInterstitialAd was called.
        if (null != _ad && (BaseApplication.TRAFFIC_SIGNAL_SCREEN_VIEW_COUNTER % 3 == 0)) {
            _ad.show(TrafficSignActivity.this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same ad handling as
        // the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including those passed on to super.
        return true;
    }
}
