/*
 * Drives a driving-licence search screen: the user enters a DL number and picks a date of birth,
 * and a valid search hands both to SearchLicenseDetailsLoaderActivity with the ACTION extra set to
 * SAVE. Each time the screen resumes, past searches are reloaded from
 * SearchLicenseHistoryTableAdapter into a RecyclerView. Tapping a stored search reruns it through
 * the same search path, while a long press or Clear all removes rows from both the history table
 * and the license details table. The activity is the adapter's click and long-click listener, and
 * those callbacks index into the shared historyList field. A view counter kept in BaseApplication
 * decides both when an interstitial ad is loaded and when it is shown on back.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewLongClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.RecentLicenseSearchHistoryAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.LicenseDetailsTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.SearchLicenseHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchLicenseHistory;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SearchLicenseActivity extends BaseActivity implements IRecyclerViewClickListener,
        IRecyclerViewLongClickListener {

    /**
     * Starts at the current date and keeps the last date picked, so each new date picker opens on
     * the previous choice rather than on today.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Reassigned on every resume from the history table; it is null when that query returns null,
     * which the click callbacks check before indexing.
     */
    private List<SearchLicenseHistory> historyList;

    private RecentLicenseSearchHistoryAdapter adapter;

    private Button btnSearchDetails;

    private EditText etDlNumber;

    private EditText etDob;

    private CardView cardViewHistories;

    private TextView txvClearAll;

    private TextView txvRecentSearchHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_license);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_search_license);

        // The counter lives on BaseApplication, so it keeps counting across instances of this
        // screen for the life of the process.
        BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER++;

        AdFragment.initializeAdUnit(getSupportFragmentManager(),
                R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        // Loads an ad on the 2nd visit and on every 4th visit (4, 8, 12...); visits 1, 3, 5, 6 and
        // 7 load nothing. onBackPressed repeats this test to decide whether to show the ad.
        if (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER == 2 || BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        etDlNumber = findViewById(R.id.etDlNumber);

        etDob = findViewById(R.id.etDob);

        applyEditTextFilters();

        etDob.setOnClickListener(view -> {

            // The picker delivers a zero-based month, which is also what GregorianCalendar and
            // Calendar.MONTH expect, so no offset is applied.
            final DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {

                GregorianCalendar gc = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                calendar.set(Calendar.YEAR, year);

                calendar.set(Calendar.MONTH, monthOfYear);

                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Example: picking 5 March 1990 (monthOfYear 2) fills the field with 05-03-1990,
                // the string later sent as DOB.
                etDob.setText(Utils.formatDateByPatternAsString("dd-MM-yyyy", gc.getTime()));
            };

            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(SearchLicenseActivity.this, dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();

        });

        btnSearchDetails = findViewById(R.id.btnSearchDetails);

        txvRecentSearchHistory = findViewById(R.id.txvRecentSearchHistory);

        txvClearAll = findViewById(R.id.txvClearAll);

        cardViewHistories = findViewById(R.id.cardViewHistories);

        RecyclerView recyclerViewSearchHistories = findViewById(R.id.recyclerViewSearchHistories);

        historyList = new ArrayList<>();

        // The activity is passed for every argument; it implements both listener interfaces, so
        // taps and long presses come back to onItemSelected and onItemLongClick.
        adapter = new RecentLicenseSearchHistoryAdapter(this,this, this);

        recyclerViewSearchHistories.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewSearchHistories.setAdapter(adapter);

        recyclerViewSearchHistories.setNestedScrollingEnabled(false);

        btnSearchDetails.setOnClickListener(view -> {

            // Only the manual button requires a date of birth; searches rerun from history skip
            // this check and go straight to the shared search method.
            if (isDlNumberOrDobEmpty()) {
                ToastHelper.showToast(SearchLicenseActivity.this, "Please provide valid driving license or DL Number", false);
                return;
            }

            btnSearchLicenseDetailsClickListener(etDlNumber.getText().toString(), etDob.getText().toString());

        });

        txvClearAll.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(SearchLicenseActivity.this);

            builder.setTitle(R.string.txt_delete_all_history);

            builder.setMessage(R.string.txt_confirm_delete_all_history);

            builder.setPositiveButton(R.string.txt_yes, (dialogInterface, i) -> {

                // The history table and the license details table are both emptied before the
                // in-memory list is cleared, so storage and the screen agree.
                new SearchLicenseHistoryTableAdapter(SearchLicenseActivity.this).deleteAllHistory(true);

                new LicenseDetailsTableAdapter(SearchLicenseActivity.this).deleteAllHistory(true);

                historyList.clear();

                adapter.notifyDataSetChanged();

                // Hides the header, Clear all and the card, and sets the count text from the now
                // empty list, so it shows zero.
                showOrHideHistoryElements(false);

            });

            builder.setNegativeButton(R.string.txt_no, null);

            builder.show();

        });

    }

    private void applyEditTextFilters() {

        etDlNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        etDob.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

    }

    /**
     * True when either field is empty; the two checks are independent, so a blank DOB alone is
     * enough to block the search.
     */
    private boolean isDlNumberOrDobEmpty() {

        return Utils.isNullOrEmpty(etDlNumber.getText().toString())
                || Utils.isNullOrEmpty(etDob.getText().toString());

    }

    /**
     * Shared by the search button and history taps. It logs the inputs, hides the keyboard, then
     * tests the network first and the DL number second, so an offline user sees only the
     * connection message even when the number is bad. A DL number passes only if it has at least
     * 10 characters and matches Utils.isLicensePatternMatches; the DOB is passed on unchecked.
     */
    public void btnSearchLicenseDetailsClickListener(String dlNo, String dob) {

        // Analytics event
        Bundle bundle = new Bundle();

        bundle.putString("DL_NO", dlNo);

        bundle.putString("DOB", dob);

        bundle.putString("content_type", "BUTTON");

        GlobalTracker.from(this).sendSelectContentEvent(bundle);

        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        if(inputMethodManager != null) {

            // Uses the button's window token, which belongs to the same window as the focused text
            // field.
            inputMethodManager.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(), 0);

        }

        // Check for network connection
        if (!Utils.isNetworkConnected(SearchLicenseActivity.this)) {

            Toast.makeText(SearchLicenseActivity.this, getString(R.string.app_internet_msg), Toast.LENGTH_SHORT).show();

        } else if (dlNo.isEmpty() || dlNo.length() < 10 || !Utils.isLicensePatternMatches(dlNo)) {

            Toast.makeText(SearchLicenseActivity.this, "Please enter the valid driving license no!", Toast.LENGTH_SHORT).show();

        } else {

            Intent intent = new Intent(SearchLicenseActivity.this, SearchLicenseDetailsLoaderActivity.class);

            intent.putExtra("DL_NO", dlNo);

            intent.putExtra("DOB", dob);

            intent.putExtra("ACTION", "SAVE");

            startActivity(intent);

        }

    }

    /**
     * Toggles all three history views together and always refreshes the count text from
     * historyList, even when hiding them.
     */
    public void showOrHideHistoryElements(boolean show) {

        txvClearAll.setVisibility(show ? View.VISIBLE : View.GONE);

        txvRecentSearchHistory.setVisibility(show ? View.VISIBLE : View.GONE);

        cardViewHistories.setVisibility(show ? View.VISIBLE : View.GONE);

        txvRecentSearchHistory.setText(getString(R.string.format_total_recent_searches, this.historyList.size()));

    }

    /**
     * Runs from onResume, so returning from the loader activity shows any search it saved. The
     * items count in the analytics bundle is 0 when the query returns null.
     */
    private void loadSearchHistories() {

        historyList = new SearchLicenseHistoryTableAdapter(this)
                .getSearchLicenseHistoryList(true, 15);

        // Analytics event
        Bundle bundle = new Bundle();

        bundle.putString("item_name", "License search histories loaded");

        if (historyList == null) {

            bundle.putString("items", "0");

        } else {

            bundle.putString("items", String.valueOf(historyList.size()));

        }

        bundle.putString("content_type", "BUTTON");

        GlobalTracker.from(this).sendViewItemListEvent(bundle);

        // Only a non-empty result touches the views; an empty or null result leaves the visibility
        // and the adapter's data as they were.
        if (historyList != null && historyList.size() > 0) {

            showOrHideHistoryElements(true);

            adapter.updateListData(historyList);

        }

    }

    @Override
    public void onItemSelected(int position) {

        // Guards against a stale position or a null list before indexing, so a tap that arrives
        // after the list changed does nothing.
        if (historyList != null && historyList.size() > 0 && position >= 0
                && position < historyList.size()) {

            SearchLicenseHistory searchLicenseHistory = historyList.get(position);

            if (searchLicenseHistory != null) {

                btnSearchLicenseDetailsClickListener(searchLicenseHistory.getDlNo(),
                        searchLicenseHistory.getDob());

            }

        }

    }

    @Override
    public void onItemLongClick(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(SearchLicenseActivity.this);

        builder.setMessage(R.string.txt_confirm_delete_search_history);

        // Inside the lambda, this is still the activity, so the table adapters get the activity as
        // their context.
        builder.setPositiveButton(R.string.txt_yes, (dialogInterface , i) -> {

            if (historyList != null && historyList.size() > 0
                    && position < historyList.size()) {

                SearchLicenseHistory searchLicenseHistory = historyList.get(position);

                if (searchLicenseHistory == null) {
                    return;
                }

                // The history row is removed by its id and the license details by the DL number. A
                // failure is recorded with Crashlytics and the item is still removed from the list
                // below, so the screen can drop a row that storage kept.
                try {

                    new SearchLicenseHistoryTableAdapter(this)
                            .deleteHistoryById(String.valueOf(searchLicenseHistory.getId()), true);

                    new LicenseDetailsTableAdapter(this)
                            .deleteHistoryByArgs(searchLicenseHistory.getDlNo());

                } catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                }

                historyList.remove(position);

                adapter.notifyDataSetChanged();

                // Hides the history views once the last item is removed; otherwise it only updates
                // the count.
                showOrHideHistoryElements(historyList.size() > 0);

            }

        });

        builder.setNegativeButton(R.string.txt_no, null);

        builder.show();

    }

    @Override
    public void onBackPressed() {

        InterstitialAd interstitialAd = getInterstitialAd();

        // When no ad is available, or this visit is not an ad visit, back closes the screen as
        // usual.
        if (interstitialAd != null
                && (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER == 2 || BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER % 4 == 0)) {

            // Showing the ad takes the place of leaving the screen; this branch does not call
            // finish.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_share) {

            GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");

            Utils.shareTo3rdPartyApps(this);

        } else if (id == android.R.id.home) {

            // The toolbar up arrow goes through onBackPressed, so it follows the same ad rule as
            // the hardware back key.
            onBackPressed();

        } else {

            super.onOptionsItemSelected(item);

        }

        // Returns true for every item, including those passed to the superclass.
        return true;

    }

    @Override
    protected void onResume() {

        super.onResume();

        loadSearchHistories();

    }

}
