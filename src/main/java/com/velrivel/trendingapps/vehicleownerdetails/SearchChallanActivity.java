/*
 * Lets the user enter an RC or DL number, search for challans, and reuse recent searches. The
 * field's Enter key and the search button both lead to btnSearchChallanDetailsClickListener, which
 * logs an event, hides the keyboard, checks connectivity, records the number in the history table
 * and opens SearchResultLoaderActivity. Each onResume reloads up to 20 history rows into
 * historyList and the adapter. Tapping a row repeats that search, and a long press offers to
 * delete it.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewLongClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.RecentChallanSearchHistoryAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.SearchChallanHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchChallanHistory;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps and long presses on history rows through the two listener interfaces, as positions
 * that index into historyList.
 */
public class SearchChallanActivity extends BaseActivity
        implements IRecyclerViewClickListener, IRecyclerViewLongClickListener {
    private CardView cvRecentSearches;
    private EditText etFirst;
    private Button btnSearchDetails;
    private RecentChallanSearchHistoryAdapter adapter;
    /**
     * Replaced on every loadSearchHistories call; adapter callbacks index into it by position, so
     * it must hold the rows the adapter was last given.
     */
    private List<SearchChallanHistory> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_challan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        ((TextView) toolbar.findViewById(R.id.action_bar_title))
                .setText(R.string.activity_search_challan);

        // The counter is shared across visits through BaseApplication and incremented before the
        // check, so ads load on visits 2, 4, 8, 12 and so on; visits 3, 5, 6 and 7 load none.
        // onBackPressed repeats this rule.
        BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER += 1;
        AdFragment.initializeAdUnit(
                getSupportFragmentManager(),
                R.id.fragment_container,
                AdFragment.Size.ADAPTIVE_BANNER
        );

        // Load InterstitialAd according to below condition.
        if ((BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER == 2)
                || (BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER % 4 == 0)) {
            loadInterstitialAd();
        }

        etFirst = findViewById(R.id.first_part);

        // Only ACTION_DOWN is handled, so a single Enter press is not processed twice on key down
        // and key up. Enter is consumed by returning true, and other keys return false so normal
        // typing still works.
        etFirst.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (isRegistrationNoEmpty()) {
                    ToastHelper.showToast(
                            SearchChallanActivity.this,
                            "Please enter valid RC/DL No. to get challan details",
                            true
                    );
                } else {
                    btnSearchChallanDetailsClickListener(
                            etFirst.getText().toString()
                    );
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL && etFirst.getText().length() == 0) {
                etFirst.requestFocus();
            }
            return false;
        });

        // AllCaps uppercases input and LengthFilter caps it at 20 characters; setFilters replaces
        // any filters set in the layout.
        applyEditTextFilters();

        btnSearchDetails = findViewById(R.id.btnSearchDetails);
        cvRecentSearches = findViewById(R.id.cvRecentSearches);

        RecyclerView recyclerViewSearchHistories = findViewById(R.id.recyclerViewSearchHistories);
        historyList = new ArrayList<>();
        adapter = new RecentChallanSearchHistoryAdapter(
                this,
                this,
                this
        );

        // Must be called before setAdapter, because RecyclerView throws an exception if stable ids
        // change once the adapter has observers.
        adapter.setHasStableIds(true);

        recyclerViewSearchHistories.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearchHistories.setAdapter(adapter);
        // With nested scrolling off, the history list scrolls with its parent instead of on its
        // own.
        recyclerViewSearchHistories.setNestedScrollingEnabled(false);

        btnSearchDetails.setOnClickListener(v -> {
            if (isRegistrationNoEmpty()) {
                ToastHelper.showToast(
                        SearchChallanActivity.this,
                        "Please enter valid RC/DL No. to get challan details",
                        true
                );
            } else {
                btnSearchChallanDetailsClickListener(
                        etFirst.getText().toString()
                );
            }
        });
    }

    private void applyEditTextFilters() {
        InputFilter[] fArray = new InputFilter[2];
        fArray[0] = new InputFilter.AllCaps();
        fArray[1] = new InputFilter.LengthFilter(20);
        etFirst.setFilters(fArray);
    }

    private boolean isRegistrationNoEmpty() {
        return Utils.isNullOrEmpty(etFirst.getText().toString());
    }

    /**
     * Public and called both from the input field and from history rows, so the empty check is
     * repeated here for the history path. The offline check comes first, so searches made while
     * offline are neither saved nor started.
     */
    public void btnSearchChallanDetailsClickListener(String registrationID) {
        Bundle bundle = new Bundle();
        bundle.putString("CHALLAN_NO", registrationID);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        GlobalTracker.from(this).sendSelectContentEvent(bundle);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(), 0);
        }

        if (!Utils.isNetworkConnected(this)) {
            ToastHelper.showToast(
                    this,
                    getString(R.string.app_internet_msg),
                    true
            );
        } else if (!Utils.isNullOrEmpty(registrationID)) {
            SearchChallanHistory history = new SearchChallanHistory();
            history.setRegistrationNo(registrationID);
            // The search type comes from the number itself and is sent to the loader screen as
            // "SEARCH_TYPE" along with the number.
            history.setSearchType(Utils.getSearchTypeByNo(registrationID));

            // The entry is saved before the result screen opens, so the onResume reload on return
            // already lists it.
            new SearchChallanHistoryTableAdapter(this)
                    .insertSearchChallanHistory(history, true);

            Intent intent = new Intent(this, SearchResultLoaderActivity.class);
            intent.putExtra("REGISTRATION_NO", registrationID);
            intent.putExtra("SEARCH_TYPE", history.getSearchType());

            startActivity(intent);
        } else {
            ToastHelper.showToast(
                    this,
                    "Please enter valid RC/DL No. to get challan details",
                    true
            );
        }
    }

    public void showOrHideHistoryElements(boolean showHistoryViews) {
        cvRecentSearches.setVisibility(showHistoryViews ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests at most 20 history rows. A null result is reported as "0" items in the analytics
     * event.
     */
    private void loadSearchHistories() {
        historyList = new SearchChallanHistoryTableAdapter(this)
                .getSearchChallanHistoryList(true, 20);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Challan search histories loaded");
        if (historyList == null) {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, "0");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, String.valueOf(historyList.size()));
        }
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        GlobalTracker.from(this).sendViewItemListEvent(bundle);

        // The card is only made visible here, when there is at least one row; hiding it after
        // deletion is done in onItemLongClick.
        if (historyList != null && historyList.size() > 0) {
            showOrHideHistoryElements(true);
            adapter.updateListData(historyList);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The bounds check stops a stale or negative position from indexing past historyList.
        if (historyList != null && historyList.size() > 0
                && position >= 0 && position < historyList.size()) {
            SearchChallanHistory history = historyList.get(position);
            if (history != null) {
                btnSearchChallanDetailsClickListener(history.getRegistrationNo());
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // The position is captured at long-press time and used later, when "Yes" is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_confirm_delete_search_history);
        builder.setPositiveButton(R.string.txt_yes, (dialog, which) -> {
            if (historyList != null && historyList.size() > 0 && position < historyList.size()) {
                SearchChallanHistory history = historyList.get(position);
                if (history == null) return;

                // A failed database delete is recorded to Crashlytics, and the row is still
                // removed from historyList afterward.
                try {
                    new SearchChallanHistoryTableAdapter(this)
                            .deleteHistoryById(String.valueOf(history.getId()), true);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                historyList.remove(position);
                adapter.notifyDataSetChanged();
                // Hides the recent-searches card once the last row is deleted.
                showOrHideHistoryElements(historyList.size() > 0);
            }
        });

        builder.setNegativeButton(R.string.txt_no, null).show();
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();

        if (interstitialAd != null && ((BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER == 2)
                || (BaseApplication.SEARCH_CHALLAN_SCREEN_VIEW_COUNTER % 4 == 0))) {
            interstitialAd.show(this);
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

    /**
     * The up arrow goes through onBackPressed so the ad rule applies. The share item logs a
     * "SHARE_APP" event before opening the share flow, and true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_share) {
            GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");
            Utils.shareTo3rdPartyApps(this);
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The history is reloaded on every resume, so searches started from this screen show up when
     * the user comes back from the result screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadSearchHistories();
    }
}
