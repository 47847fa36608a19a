/*
 * Lists RTOQuestion items in shuffled order in a RecyclerView, using a server response cached
 * through PreferencesHelper. onCreate counts the visit, sets up ads, binds the views and calls
 * managePageElements. That method uses the cache only when the time check passes and the cached
 * status is 200, and otherwise calls fetchServerData. Both paths end in updateUI or
 * showOrHideElements, which switch between the list and an error panel whose image, texts and
 * button action depend on the state.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.RTOQuestionAndTrafficSignalListAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOQuestion;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOQuestionResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RTOQuestionActivity extends BaseActivity {

    private RecyclerView recyclerViewList;
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;
    /**
     * Replaced by each response's data and shuffled in place before it is handed to the adapter.
     */
    private List<RTOQuestion> rtoQuestionList;
    private RTOQuestionAndTrafficSignalListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rto_question);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView titleView = toolbar.findViewById(R.id.action_bar_title);
        titleView.setText(R.string.activity_rto_question);

        // ---------------- ADMOB CODE --------------------------------
        BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(),R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        // Only counts 3, 6 and 9 load an interstitial; onBackPressed repeats this test before
        // showing one.
        if ((BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER % 3) == 0) {
            loadInterstitialAd();
        }
        // --------------------------------------------------------

        recyclerViewList = findViewById(R.id.recyclerViewList);
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);

        rtoQuestionList = new ArrayList<>();
        recyclerViewList.setHasFixedSize(true);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with the "RTO_QUESTIONS" type string and no list; updateUI supplies
        // the data later.
        adapter = new RTOQuestionAndTrafficSignalListAdapter(this, "RTO_QUESTIONS");
        recyclerViewList.setAdapter(adapter);

        // Default action only; showOrHideElements replaces this listener whenever it shows a
        // panel.
        findViewById(R.id.actionButton).setOnClickListener(v -> managePageElements());
        managePageElements();
    }

    private void managePageElements() {
        if (!Utils.isNetworkConnected(this)) {
            // When offline, the wifi panel with a retry button appears before any cache or server
            // access.
            showOrHideElements(false, false,false, "");
            return;
        }

        long lastFetchTime = PreferencesHelper.getRtoQuestionLastFetchTime();
        // The cache is used only when a fetch time is recorded and isHoursDiff(lastFetchTime, 96) returns
        // true. In every other case the data is fetched from the server.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 96)) {
            // Read only after the time check passes; fetchServerData writes the fetch time and the
            // response back to back.
            RTOQuestionResponse response = PreferencesHelper.getRtoQuestionResponse();
            // A cached reply with any status other than 200 falls through to a server fetch, the
            // same as when the time check fails.
            if (response.getStatusCode() == 200) {
                rtoQuestionList = response.getData();
                updateUI();
                return;
            }
        }

        fetchServerData();
    }

    private void fetchServerData() {
        // Always passes true, so there is no silent background refresh here; every fetch updates
        // the screen.
        TaskHandler.newInstance().fetchRTOQuestions(RTOQuestionActivity.this, true, new TaskHandler.ResponseHandler<RTOQuestionResponse>() {
            @Override
            public void onResponse(RTOQuestionResponse response) {
                // Stored for every reply regardless of status; once a non-200 reply is cached,
                // managePageElements skips it and fetches again on the next call.
                PreferencesHelper.setRtoQuestionLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setRtoQuestionResponse(response);

                if (response.getStatusCode() == 200) {
                    rtoQuestionList = response.getData();
                    updateUI();
                } else if (response.getStatusCode() > 200 && response.getStatusCode() < 500) {
                    showOrHideElements(true, true, false, response.getStatusMessage());
                } else {
                    showOrHideElements(true, true, false, "");
                }
            }

            @Override
            public void onError(String error) {
                // Any error reported by TaskHandler shows the generic error panel, whose button
                // reruns managePageElements.
                showOrHideElements(true, true, false, "");
            }
        });
    }

    private void updateUI() {
        // A null or empty list shows the empty-folder panel, whose button leaves the screen.
        if (rtoQuestionList == null || rtoQuestionList.isEmpty()) {
            showOrHideElements(true, false, true, "");
        } else {
            showOrHideElements(true, false, false, "");
            if (adapter != null) {
                // Shuffling runs on every updateUI, for cached and fresh data alike, so the order
                // changes each time the list is shown; it reorders the list returned by getData
                // itself.
                Collections.shuffle(rtoQuestionList);
                adapter.updateRTOQuestionList(rtoQuestionList);
            }
        }
    }

    private void showOrHideElements(boolean connectionStatus, boolean hasError, boolean isEmpty, String msg) {
        // The container and the list use complementary conditions, so exactly one of them is
        // visible.
        errorContainer.setVisibility(connectionStatus && !hasError && !isEmpty ? View.GONE : View.VISIBLE);
        recyclerViewList.setVisibility(connectionStatus && !hasError && !isEmpty ? View.VISIBLE : View.GONE);

        // Tested in the order connection, empty, error; the first match sets the panel, and on
        // success no branch runs.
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
            // In the empty state the button goes back instead of reloading.
            btnAction.setOnClickListener(view -> onBackPressed());
        } else if (hasError) {
            // A null or empty message falls back to the generic error_message text under the same
            // title.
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
        // available; otherwise the activity navigates back and finishes.
        if(interstitialAd != null && ((BaseApplication.RTO_QUESTION_SCREEN_VIEW_COUNTER % 3) == 0)){
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
        // --------------------------------------------------------
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed; every item returns true whatever the
        // superclass reports.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
