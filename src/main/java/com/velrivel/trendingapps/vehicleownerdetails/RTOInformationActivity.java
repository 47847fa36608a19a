/*
 * Lists regional transport office information in a searchable RecyclerView, backed by a response
 * cached through PreferencesHelper. onCreate counts the visit, sets up the ads, binds the views,
 * wires the search box to the adapter's filter and calls managePageElements. That method shows a
 * cached reply whose status is 200, sometimes refreshing it silently, and otherwise fetches
 * through TaskHandler with shouldUpdate true. Every path ends in showOrHideElements, which
 * switches between the list with its search box and an error panel whose image, texts and button
 * depend on the state.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.RTOInformationListAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformation;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformationResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class RTOInformationActivity extends BaseActivity {

    private EditText etSearchKeyword;
    private RecyclerView recyclerViewList;
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;
    /**
     * Starts empty and is replaced, never appended to, when a response arrives; it becomes null if
     * a response carries no details.
     */
    private List<RTOInformation> rtoInformationList;
    private RTOInformationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rto_information);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView titleView = toolbar.findViewById(R.id.action_bar_title);
        titleView.setText(R.string.activity_rto_information);

        // ---------------- ADMOB CODE --------------------------------
        BaseApplication.RTO_INFORMATION_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(),R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        // There is no first-visit case here, unlike the details screen: only counts 3, 6 and 9
        // load an interstitial, and onBackPressed uses the same test.
        if ((BaseApplication.RTO_INFORMATION_SCREEN_VIEW_COUNTER % 3) == 0) {
            loadInterstitialAd();
        }
        // --------------------------------------------------------

        etSearchKeyword = findViewById(R.id.etSearchKeyword);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        rtoInformationList = new ArrayList<>();
        recyclerViewList.setHasFixedSize(true);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with this empty list; later data reaches it through setData in
        // updateUI.
        adapter = new RTOInformationListAdapter(this, rtoInformationList);
        recyclerViewList.setAdapter(adapter);

        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = etSearchKeyword.getText().toString();
                // Skips filtering while the list is null, which happens after a response without
                // details; an empty list still reaches the adapter's filter.
                if(rtoInformationList == null){
                    return;
                }

                adapter.filter(query);
            }
        });

        // This listener is only a default; showOrHideElements replaces it each time it shows a
        // panel, so the button does whatever the last state shown set.
        findViewById(R.id.actionButton).setOnClickListener(v -> managePageElements());
        managePageElements();
    }

    private void managePageElements() {
        if (!Utils.isNetworkConnected(this)) {
            // When offline, the wifi panel with a retry button appears and neither the cache nor
            // the server is touched.
            showOrHideElements(false, false,false, "");
            return;
        }

        long lastFetchTime = PreferencesHelper.getRtoInformationLastFetchTime();
        RTOInformationResponse response = PreferencesHelper.getRtoInformationResponse();
        // Only a cached reply with status 200 is displayed; a missing or failed cache falls
        // through to the visible fetch below.
        if (response != null && response.getStatusCode() == 200) {
            // A fetch time of zero is treated as never fetched. When a time exists and
            // isHoursDiff(lastFetchTime, 96) is false, a silent refresh with shouldUpdate false rewrites
            // the cache while the cached list is shown now.
            if (lastFetchTime > 0 && !Utils.isHoursDiff(lastFetchTime, 96)) {
                fetchServerData(false);
            }

            rtoInformationList = response.getDetails();
            updateUI();
            return;
        }

        // shouldUpdate true makes the callback update the screen from the reply.
        fetchServerData(true);
    }

    private void fetchServerData(final boolean shouldUpdate) {
        TaskHandler.newInstance().fetchRTOInformation(RTOInformationActivity.this, shouldUpdate, new TaskHandler.ResponseHandler<RTOInformationResponse>() {
            @Override
            public void onResponse(RTOInformationResponse response) {
                // Time and response are stored for every reply, whatever its status, so a non-200
                // reply overwrites a good cache and the next managePageElements call fetches
                // visibly again.
                PreferencesHelper.setRtoInformationLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setRtoInformationResponse(response);

                // A silent refresh, with shouldUpdate false, stops here after caching and leaves
                // the cached list on screen.
                if (shouldUpdate) {
                    if (response.getStatusCode() == 200) {
                        rtoInformationList = response.getDetails();
                        updateUI();
                    } else if (response.getStatusCode() > 200 && response.getStatusCode() < 500) {
                        showOrHideElements(true, true, false, response.getStatusMessage());
                    } else {
                        showOrHideElements(true, true, false,"");
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Errors from a silent refresh are ignored, so the cached list stays visible.
                if (shouldUpdate) {
                    showOrHideElements(true, true, false,"");
                }
            }
        });
    }

    private void updateUI() {
        // A null or empty list shows the empty-folder panel; otherwise the list and search box are
        // shown before the adapter receives the new data.
        if (rtoInformationList == null || rtoInformationList.size() <= 0) {
            showOrHideElements(true, false, true, "");
        } else {
            showOrHideElements(true, false, false, "");
            if (adapter != null) {
                adapter.setData(rtoInformationList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showOrHideElements(boolean connectionStatus, boolean hasError, boolean isEmpty, String msg) {
        // The list and search box show only when the connection is up, there is no error and the
        // list is not empty; any other combination shows only the error container.
        errorContainer.setVisibility(connectionStatus && !hasError && !isEmpty ? View.GONE : View.VISIBLE);
        etSearchKeyword.setVisibility(connectionStatus && !hasError && !isEmpty ? View.VISIBLE : View.GONE);
        recyclerViewList.setVisibility(connectionStatus && !hasError && !isEmpty ? View.VISIBLE : View.GONE);

        // Branches are tested in the order connection, empty, error, so the first match decides
        // the panel; on success none runs and the old panel texts simply stay hidden.
        if (!connectionStatus) {
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> managePageElements());
        } else if (isEmpty) {
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_result_found));
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            // In the empty state the button leaves the screen instead of retrying.
            btnAction.setOnClickListener(view -> onBackPressed());
        } else if (hasError) {
            // A null or empty message falls back to the generic error_message string; the title is
            // the same either way.
            if (Utils.isNullOrEmpty(msg)) {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(getString(R.string.error_message));
            } else {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(msg);
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> managePageElements());
        }
    }

    @Override
    public void onBackPressed() {
        // ---------------- ADMOB CODE --------------------------------
        InterstitialAd interstitialAd = getInterstitialAd();
        // An interstitial is shown only on visits where onCreate requested one and one is
        // available; otherwise back navigation proceeds and the activity finishes.
        if(interstitialAd != null && ((BaseApplication.RTO_INFORMATION_SCREEN_VIEW_COUNTER % 3) == 0)){
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
        // --------------------------------------------------------
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed for the same ad handling; true is returned for
        // every item regardless of the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
