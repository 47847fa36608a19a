/*
 * Shows one regional transport office record passed in through the intent under "RTO_DETAIL", with
 * ads around it. onCreate binds the toolbar, counts the visit, sets up a banner and possibly an
 * interstitial, binds the views, then calls managePageElements. That method chooses between an
 * offline message, an error message and the filled detail cards. showOrHideElements toggles the
 * empty and content layouts, and onBackPressed reuses the visit counter so it shows the
 * interstitial that onCreate asked for.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTODetail;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class RTODetailsActivity extends BaseActivity {

    private RTODetail rtoDetail;
    private LinearLayout contentLayout;
    private View emptyLayout;
    private TextView txvErrorMessage, txvRTOCity, txvRTOCode, txvRTOPhone, txvRTOAddress, txvRTOURL;
    private CardView cvRTOPhone, cvRTOAddress, cvRTOURL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rto_details);

        // Null when the extra is absent; both the title below and managePageElements check for
        // that and fall back to the generic title and error message.
        rtoDetail = (RTODetail) getIntent().getSerializableExtra("RTO_DETAIL");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView titleView = toolbar.findViewById(R.id.action_bar_title);
        if (rtoDetail == null) {
            titleView.setText(R.string.activity_rto_details);
        } else {
            titleView.setText(rtoDetail.getDistrict());
        }

        // ---------------- ADMOB CODE --------------------------------
        BaseApplication.RTO_DETAILS_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(),R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        // The class-level counter is incremented just above, so the first visit loads an
        // interstitial and after that every third one does: counts 1, 3, 6 and 9 load, while 2, 4
        // and 5 do not.
        if (BaseApplication.RTO_DETAILS_SCREEN_VIEW_COUNTER == 1 || (BaseApplication.RTO_DETAILS_SCREEN_VIEW_COUNTER % 3) == 0) {
            loadInterstitialAd();
        }
        // --------------------------------------------------------

        emptyLayout = findViewById(R.id.emptyLayout);
        contentLayout = findViewById(R.id.contentLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);
        txvRTOCity = findViewById(R.id.rtoCityValue);
        txvRTOCode = findViewById(R.id.rtoCodeValue);
        txvRTOPhone = findViewById(R.id.rtoPhoneValue);
        txvRTOAddress = findViewById(R.id.rtoAddressValue);
        txvRTOURL = findViewById(R.id.rtoURLValue);
        cvRTOPhone = findViewById(R.id.cvRTOPhone);
        cvRTOAddress = findViewById(R.id.cvRTOAddress);
        cvRTOURL = findViewById(R.id.cvRTOURL);

        // Must run after every view field above is bound, because managePageElements and
        // showOrHideElements write to those fields directly.
        managePageElements();
    }

    private void managePageElements() {
        // Connectivity is checked before the null record, so being offline wins even when a record
        // was passed, and the content layout stays hidden.
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.app_internet_msg));
            return;
        }
        if (rtoDetail == null) {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }
        // ---------------- ADMOB CODE ----------------------
        AdFragment.initializeAdUnit(getSupportFragmentManager(),R.id.betweenAd, AdFragment.Size.MEDIUM_RECTANGLE);
        // Both medium-rectangle slots are filled only on this success path; the empty state gets
        // its own slot in showOrHideElements.
        AdFragment.initializeAdUnit(getSupportFragmentManager(),R.id.betweenAd1,  AdFragment.Size.MEDIUM_RECTANGLE);
        // --------------------------------------------------------
        txvRTOCity.setText(rtoDetail.getDistrict());
        txvRTOCode.setText(rtoDetail.getRtoCode());
        // Address, phone and website each hide their whole card when null or empty instead of
        // showing a blank value; city and code are always set.
        if (Utils.isNullOrEmpty(rtoDetail.getAddress())) {
            cvRTOAddress.setVisibility(View.GONE);
        } else {
            cvRTOAddress.setVisibility(View.VISIBLE);
            txvRTOAddress.setText(rtoDetail.getAddress());
        }
        if (Utils.isNullOrEmpty(rtoDetail.getPhone())) {
            cvRTOPhone.setVisibility(View.GONE);
        } else {
            cvRTOPhone.setVisibility(View.VISIBLE);
            txvRTOPhone.setText(rtoDetail.getPhone());
        }
        if (Utils.isNullOrEmpty(rtoDetail.getWebsite())) {
            cvRTOURL.setVisibility(View.GONE);
        } else {
            cvRTOURL.setVisibility(View.VISIBLE);
            txvRTOURL.setText(rtoDetail.getWebsite());
        }

        // The empty message leaves the error text untouched, and isDataAvailable true shows the
        // content layout without loading the empty-state ad.
        showOrHideElements(true, true, "");
    }

    /**
     * connectionStatus false shows the message alone. An empty or null message keeps whatever text the
     * error view already had. The empty-state ad loads whenever isDataAvailable is false,
     * including when offline.
     */
    private void showOrHideElements(boolean connectionStatus, boolean isDataAvailable, String message) {
        if (message != null && !message.isEmpty())
            txvErrorMessage.setText(message);
        // The empty layout shows when either flag is false, and the content layout needs both
        // flags true, so the two are never visible together.
        emptyLayout.setVisibility(!connectionStatus || !isDataAvailable ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(connectionStatus && isDataAvailable ? View.VISIBLE : View.GONE);

        // ---------------- ADMOB CODE ----------------------
        if (!isDataAvailable) {
            AdFragment.initializeAdUnit(getSupportFragmentManager(),R.id.betweenAdEmpty, AdFragment.Size.MEDIUM_RECTANGLE);
        }
        // --------------------------------------------------------
    }

    @Override
    public void onBackPressed() {
        // ---------------- ADMOB CODE --------------------------------
        InterstitialAd interstitialAd = getInterstitialAd();
        // Shows the interstitial only when one is available and the counter meets the same test as
        // in onCreate; otherwise normal back navigation runs and the activity finishes.
        if(interstitialAd != null &&(BaseApplication.RTO_DETAILS_SCREEN_VIEW_COUNTER == 1 || (BaseApplication.RTO_DETAILS_SCREEN_VIEW_COUNTER % 3) == 0)){
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
        // --------------------------------------------------------
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed and so gets the same ad handling; true
        // is returned for every item, whatever the superclass reports.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
