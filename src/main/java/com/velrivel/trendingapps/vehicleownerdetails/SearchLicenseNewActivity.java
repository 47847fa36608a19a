/*
 * Screen where the user enters a driving licence number, browses recent searches and starts a
 * lookup. onCreate wires the toolbar, banner ad, input filter, list and click handlers, and
 * onResume reloads the search history from the database each time the screen comes to the front.
 * Both the search button and a tap on a history row go through
 * btnSearchLicenseDetailsClickListener, which checks connectivity and format before opening
 * SearchLicenseDetailsLoaderActivity. Long-press and "clear all" delete from both history tables,
 * then update historyList and the adapter. A static view counter in BaseApplication decides when
 * an interstitial is loaded on create and shown on back.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class SearchLicenseNewActivity extends BaseActivity implements IRecyclerViewClickListener, IRecyclerViewLongClickListener {

    private CardView cardViewHistories;
    private EditText etDlNumber;
    private Button btnSearchDetails;
    private TextView txvRecentSearchHistory, txvClearAll;
    private RecentLicenseSearchHistoryAdapter adapter;

    private List<SearchLicenseHistory> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_license_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView actionBarTitle = toolbar.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(R.string.activity_search_license);

        // The counter is static, so it counts every creation of this screen for the life of the
        // process, and onBackPressed reads the same value.
        BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        // Worked values: counter 2 loads an ad through the first clause, 4, 8 and 12 load one
        // through the modulo clause, and 1, 3, 5 or 6 load nothing.
        if(BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER == 2 || (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER % 4 == 0)){
            loadInterstitialAd();
        }

        //INITIALIZE UI ELEMENTS
        etDlNumber = findViewById(R.id.etDlNumber);
        // Called right after etDlNumber is assigned, since it sets filters on that field.
        applyEditTextFilters();

        btnSearchDetails = findViewById(R.id.btnSearchDetails);
        txvRecentSearchHistory = findViewById(R.id.txvRecentSearchHistory);
        txvClearAll = findViewById(R.id.txvClearAll);
        cardViewHistories = findViewById(R.id.cardViewHistories);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewSearchHistories);

        //INITIALIZE LIST AND ADAPTER
        historyList = new ArrayList<>();
        // The activity is passed for every argument, so taps and long-presses on rows come back to
        // onItemSelected and onItemLongClick.
        adapter = new RecentLicenseSearchHistoryAdapter(this, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        //SEARCH LICENSE DETAILS CLICK LISTENER
        btnSearchDetails.setOnClickListener(v -> {
            // Only an empty field is rejected here. Length and pattern checks happen later, in
            // btnSearchLicenseDetailsClickListener.
            if(isDlNumberEmpty()){
                ToastHelper.showToast(SearchLicenseNewActivity.this, "Please provide valid driving license or DL Number", false);
                return;
            }

            btnSearchLicenseDetailsClickListener(etDlNumber.getText().toString());
        });

        //CLEAR ALL HISTORY
        txvClearAll.setOnClickListener(v -> new AlertDialog.Builder(SearchLicenseNewActivity.this)
                .setTitle(R.string.txt_delete_all_history)
                .setMessage(R.string.txt_confirm_delete_all_history)
                .setPositiveButton(R.string.txt_yes, (dialog, which) -> {
                    // Both the history rows and the stored licence details are deleted, the same
                    // pair of tables a single long-press delete touches for one entry.
                    new SearchLicenseHistoryTableAdapter(SearchLicenseNewActivity.this).deleteAllHistory(true);
                    new LicenseDetailsTableAdapter(SearchLicenseNewActivity.this).deleteAllHistory(true);

                    // Cleared before showOrHideHistoryElements runs, because that method writes
                    // historyList.size() into the header text.
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    showOrHideHistoryElements(false);
                })
                .setNegativeButton(R.string.txt_no, null).show()
        );
    }

    private void applyEditTextFilters() {
        // AllCaps turns typed letters to upper case, so the number passed on is always upper case;
        // setFilters replaces any filters declared in the layout.
        InputFilter filter = new InputFilter.AllCaps();
        etDlNumber.setFilters(new InputFilter[] {filter});
    }

    private boolean isDlNumberEmpty() {
        String dlNo = etDlNumber.getText().toString();
        return Utils.isNullOrEmpty(dlNo);
    }

    /**
     * Public and used by both the button and onItemSelected, so numbers taken from history are
     * checked again before a lookup.
     */
    public void btnSearchLicenseDetailsClickListener(String dlNo) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // The keyboard is hidden first, so it closes even when a toast below ends the method.
            imm.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(), 0);
        }

        if(!Utils.isNetworkConnected(this)){
            ToastHelper.showToast(SearchLicenseNewActivity.this, getString(R.string.app_internet_msg), true);
            return;
        }

        // Example: "AB12" fails the length check; a value of ten or more characters must also pass
        // Utils.isLicensePatternMatches before the loader is started.
        if(!dlNo.isEmpty() && dlNo.length() >= 10 && Utils.isLicensePatternMatches(dlNo)){
            Bundle bundle = new Bundle();
            bundle.putString("DL_NO", dlNo);
            bundle.putString("DOB", "");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            // The loader receives the number under the same "DL_NO" key used in the analytics
            // bundle above.
            Intent intent = new Intent(SearchLicenseNewActivity.this, SearchLicenseDetailsLoaderActivity.class);
            intent.putExtra("DL_NO", dlNo);
            intent.putExtra("ACTION", "SAVE");
            startActivity(intent);
        } else {
            ToastHelper.showToast(SearchLicenseNewActivity.this, "Please enter the valid driving license no!", true);
        }
    }

    /**
     * The three views always change together, and the count text is refreshed even when hiding;
     * historyList must be non-null here, which holds at every call in this class.
     */
    public void showOrHideHistoryElements(boolean show) {
        txvClearAll.setVisibility(show ? View.VISIBLE : View.GONE);
        txvRecentSearchHistory.setVisibility(show ? View.VISIBLE: View.GONE);
        cardViewHistories.setVisibility(show ? View.VISIBLE: View.GONE);
        txvRecentSearchHistory.setText(getString(R.string.format_total_recent_searches, historyList.size()));
    }

    private void loadSearchHistories() {
        // The result may be null, which is handled below; each resume replaces the list rather
        // than adding to it.
        historyList = new SearchLicenseHistoryTableAdapter(this).getSearchLicenseHistoryList(true, 15);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "License search histories loaded");
        if(historyList == null){
            bundle.putString(FirebaseAnalytics.Param.ITEMS, "0");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, String.valueOf(historyList.size()));
        }
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        GlobalTracker.from(this).sendViewItemListEvent(bundle);

        // On a null or empty result nothing is hidden and the adapter is not updated, so the views
        // keep their earlier visibility.
        if(historyList != null && historyList.size() > 0) {
            showOrHideHistoryElements(true);
            adapter.updateListData(historyList);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The bounds check skips positions that no longer match historyList.
        if(historyList != null && historyList.size() > 0 && position >= 0 && position < historyList.size()){
            SearchLicenseHistory history = historyList.get(position);
            if(history != null){
                btnSearchLicenseDetailsClickListener(history.getDlNo());
            }
        }
    }

    @Override
    public void onItemLongClick(int clickedPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.txt_confirm_delete_search_history);
        builder.setPositiveButton(R.string.txt_yes, (dialog, which) -> {
            // The position is checked inside the dialog callback because the list may have changed
            // while the dialog was open.
            if(historyList != null && historyList.size() > 0 && clickedPosition < historyList.size()){
                SearchLicenseHistory history = historyList.get(clickedPosition);
                if(history == null){
                    return;
                }

                // Failures from either delete are sent to Crashlytics and swallowed, so the row is
                // still removed from the screen below.
                try{
                    new SearchLicenseHistoryTableAdapter(this).deleteHistoryById(String.valueOf(history.getId()), true);
                    new LicenseDetailsTableAdapter(this).deleteHistoryByArgs(history.getDlNo());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // clickedPosition is an int, so this removes by index rather than by object.
                historyList.remove(clickedPosition);
                adapter.notifyDataSetChanged();

                // Removing the last row hides the header, the clear link and the card.
                showOrHideHistoryElements(historyList.size() > 0);
            }
        });
        builder.setNegativeButton(R.string.txt_no, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // Uses the same counter rule as onCreate; a loaded ad is shown only on those visits.
        if(interstitialAd != null && (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER == 2 || (BaseApplication.SEARCH_LICENSE_SCREEN_VIEW_COUNTER % 4 == 0))){
            // When the ad is shown, super.onBackPressed is not called here, so the screen is not
            // finished on this press.
            interstitialAd.show(SearchLicenseNewActivity.this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every branch ends in returning true, including the default case.
        switch (item.getItemId()){
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");
                Utils.shareTo3rdPartyApps(this);
                break;

            case android.R.id.home:
                    // The toolbar's up arrow is routed through onBackPressed, so the same
                    // interstitial rule applies to it.
                    onBackPressed();
                break;

            default:
                super.onOptionsItemSelected(item);
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means returning from the loader screen shows the updated history.
        loadSearchHistories();
    }
}
