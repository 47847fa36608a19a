/*
 * Collects a vehicle registration number from two text fields and hands it to
 * SearchVehicleDetailsLoaderActivity with the action "SAVE"; it also lists recent searches read
 * from the local history table. onCreate wires the fields, the search button, the keyboard Enter
 * key and the clear-all dialog. onResume reloads the history each time the screen comes back to
 * the foreground, so entries saved by the loader screen appear on return. A process-wide view
 * counter in BaseApplication, incremented in each onCreate, decides both whether an interstitial
 * ad is loaded here and whether onBackPressed shows it.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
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

import com.velrivel.trendingapps.vehicleownerdetails.adapters.RecentSearchHistoryAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.SearchVehicleHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchVehicleHistory;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class SearchVehicleActivity extends BaseActivity {

    private EditText etFirst, etForth;
    private TextView txvRecentSearchHistory, txvClearAll;
    private Button btnSearchDetails;
    /**
     * Replaced on every resume by loadSearchHistories with the database result, which may be null;
     * it is also what showOrHideHistoryElements counts for the heading text.
     */
    private List<SearchVehicleHistory> historyList;
    private RecentSearchHistoryAdapter adapter;
    private CardView cardViewHistories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vehicle);
        //setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        final TextView txvTitle = toolbar.findViewById(R.id.action_bar_title);
        txvTitle.setText(R.string.activity_search_vehicle);

        //track screen view count
        BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER++;

        //initialize banner ad
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        //load an interstitial ad
        if (BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER == 1 ||
                BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER % 4 == 0) {
            // True on the 1st, 4th, 8th, 12th view and so on; for example, on the 5th view 5 % 4
            // is 1, so no ad is loaded. onBackPressed applies the same test before showing the ad.
            loadInterstitialAd();
        }

        etFirst = findViewById(R.id.first_part);
        etForth = findViewById(R.id.forth_part);
        // Must run after etFirst is assigned above, because it sets that field's filters.
        applyEditTextFilters();
        etFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Focus jumps only at exactly 6 characters. The field accepts up to 11, so a
                // longer first part means the user must return to it, and typing a 7th character
                // there does not jump again.
                if (editable.toString().length() == 6) {
                    etForth.requestFocus();
                }
            }
        });
        // Returning false for every key leaves all key handling on the first field to the default
        // EditText behaviour.
        etFirst.setOnKeyListener((view, keyCode, keyEvent) -> false);
        etForth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the second field is cleared, focus is kept on it rather than moving back to
                // the first field.
                if (editable.toString().length() == 0) {
                    etForth.requestFocus();
                }
            }
        });
        etForth.setOnKeyListener((view, keyCode, keyEvent) -> {
            // A key press delivers both a down and an up event. Acting only on ACTION_DOWN keeps
            // Enter from starting the search twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (isRegistrationNoIncomplete()) {
                    ToastHelper.showToast(this, "Please enter vehicle registration number", false);
                    return true;
                }
                // Both parts are joined with no separator, for example "AB12" + "CD3456" gives
                // "AB12CD3456". Returning true consumes the Enter key.
                btnSearchVehicleDetailsClickListener(etFirst.getText().toString() + etForth.getText().toString());
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL && etForth.getText().length() == 0) {
                etForth.requestFocus();
                return false;
            }
            return false;
        });

        btnSearchDetails = findViewById(R.id.btnSearchDetails);
        txvRecentSearchHistory = findViewById(R.id.txvRecentSearchHistory);
        txvClearAll = findViewById(R.id.txvClearAll);
        cardViewHistories = findViewById(R.id.cardViewHistories);

        //setup recycler view for showing recent search histories
        final RecyclerView recyclerView = findViewById(R.id.recyclerViewSearchHistories);
        historyList = new ArrayList<>();
        adapter = new RecentSearchHistoryAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        //handle button(search vehicle details) click
        btnSearchDetails.setOnClickListener(view -> {
            // The button and the Enter key run the same completeness check, so both paths reject
            // an empty first or second field before anything is sent.
            if (isRegistrationNoIncomplete()) {
                ToastHelper.showToast(this, "Please enter vehicle registration number", false);
                return;
            }
            btnSearchVehicleDetailsClickListener(etFirst.getText().toString() + etForth.getText().toString());
        });

        //handle click for clear all histories
        txvClearAll.setOnClickListener(view -> new AlertDialog.Builder(SearchVehicleActivity.this)
                .setTitle(R.string.txt_delete_all_history)
                .setMessage(R.string.txt_confirm_delete_all_history)
                .setPositiveButton(R.string.txt_yes, (dialogInterface, i) -> {
                    // The rows are deleted in the database first, then the in-memory list is
                    // cleared and the adapter refreshed. Clearing happens before
                    // showOrHideHistoryElements so its count text reads 0.
                    new SearchVehicleHistoryTableAdapter(SearchVehicleActivity.this)
                            .deleteAllHistory(true);
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    showOrHideHistoryElements(false);
                })
                .setNegativeButton(R.string.txt_no, null)
                .show());
    }

    /**
     * AllCaps upper-cases letters as they are typed into the first field, and LengthFilter caps it
     * at 11 characters. Only etFirst gets these filters here; etForth has none set in this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void applyEditTextFilters() {
        //apply limit for no of digits
        etFirst.setFilters(
                new InputFilter[]{
                        new InputFilter.AllCaps(),
                        new InputFilter.LengthFilter(11)
                });
    }

    /**
     * True when either field is empty.
     */
    private boolean isRegistrationNoIncomplete() {
        return Utils.isNullOrEmpty(etFirst.getText().toString()) || Utils.isNullOrEmpty(etForth.getText().toString());
    }

    /**
     * Hides the keyboard, then checks connectivity, then validates. The minimum length of 5 is
     * checked on the value returned by Utils.formatString, not on the raw text, and that formatted
     * value is what goes to analytics and to the loader screen.
     */
    public void btnSearchVehicleDetailsClickListener(String registrationNo) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Any view's window token works here because both fields and the button share one
            // window.
            inputManager.hideSoftInputFromWindow(btnSearchDetails.getWindowToken(), 0);
        }
        if (!Utils.isNetworkConnected(this)) {
            ToastHelper.showToast(this, getString(R.string.app_internet_msg), false);
        } else {
            String vehicleNo = Utils.formatString(registrationNo);
            if (Utils.isNullOrEmpty(vehicleNo) || vehicleNo.length() < 5) {
                ToastHelper.showToast(this, "Please enter the correct vehicle no!", true);
                return;
            }

            //push firebase analytics event
            Bundle bundle = new Bundle();
            bundle.putString("VEHICLE_NO", vehicleNo);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            //move to loading screen activity and then to Vehicle details activity
            Intent intent = new Intent(this, SearchVehicleDetailsLoaderActivity.class);
            intent.putExtra("REGISTRATION_NO", vehicleNo);
            // "SAVE" makes the loader screen insert a history entry for this number before it
            // fetches details.
            intent.putExtra("ACTION", "SAVE");
            startActivity(intent);
        }
    }

    /**
     * Toggles the heading, the clear-all link and the card together. The count text is set in both
     * cases from historyList, so historyList must be non-null when this is called.
     */
    public void showOrHideHistoryElements(boolean show) {
        txvClearAll.setVisibility(show ? View.VISIBLE : View.GONE);
        txvRecentSearchHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        cardViewHistories.setVisibility(show ? View.VISIBLE : View.GONE);
        txvRecentSearchHistory.setText(getString(R.string.format_total_recent_searches, historyList.size()));
    }

    /**
     * The analytics event reports "0" when the database returns null and the list size otherwise.
     */
    private void loadSearchHistories() {
        //get search vehicles histories from local database
        historyList = new SearchVehicleHistoryTableAdapter(this).getSearchVehicleHistoryList(true, 20);
        //push firebase analytics event
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Vehicle search histories loaded");
        if (historyList == null) {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, "0");
        } else {
            bundle.putString(FirebaseAnalytics.Param.ITEMS, String.valueOf(historyList.size()));
        }
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "BUTTON");
        GlobalTracker.from(this).sendViewItemListEvent(bundle);

        //insert in adapter list for shown in recyclerview
        if (historyList != null && historyList.size() > 0) {
            showOrHideHistoryElements(true);
            adapter.updateListData(historyList);
        }
    }

    @Override
    public void onBackPressed() {
        //try to show interstitial Ad on back button click
        final InterstitialAd mInterstitialAd = getInterstitialAd();
        // When the ad is shown, this method neither calls super nor finishes, so the screen stays
        // open behind the ad.
        if (mInterstitialAd != null && (BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER == 1 ||
                BaseApplication.SEARCH_VEHICLE_SCREEN_VIEW_COUNTER % 4 == 0)) {
            mInterstitialAd.show(this);
        } else {//don't show ad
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The toolbar home button is routed through onBackPressed, so the ad rule applies to it
        // too.
        switch (id) {
            //action: share the app
            case R.id.action_share:
                //push firebase analytics event
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_APP");
                Utils.shareTo3rdPartyApps(this);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        // Returns true for every item, including ones passed to super in the default branch.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list reflects searches
        // saved while the user was on later screens.
        loadSearchHistories();
    }
}
