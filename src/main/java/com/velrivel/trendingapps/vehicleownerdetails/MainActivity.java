/*
 * Hosts the home screen: a toolbar with a navigation drawer, an adaptive banner ad, and a
 * RecyclerView whose rows come from integer view types collected in prioritizeViewTypes. It also
 * drives the Play in-app update flow. checkInAppUpdate and onResume query update info and start
 * flexible or immediate flows under request code 700. The activity listens for install state
 * between onResume and onStop and offers a restart snackbar once a download finishes.
 * Remote-config results arrive through onConfigLoaded after onResume registers this activity as
 * GlobalReferenceEngine's callback. A back press first closes the drawer, then shows an exit ad
 * sheet, and can later offer a rating dialog before leaving.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.HomeScreenRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ServerMaintenanceNotifier;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.ExitAdBottomSheet;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Constants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.CounterConstants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, GlobalReferenceEngine.Callback, InstallStateUpdatedListener {

    private DrawerLayout drawer;
    private List<Integer> viewTypeList;
    private HomeScreenRecyclerViewAdapter mAdapter;
    private AppUpdateManager appUpdateManager;
    /**
     * Counts exit-sheet showings for this activity instance only, so it starts again at zero
     * whenever the activity is recreated.
     */
    private int exitCounter = 0;
    /**
     * Public so other code can set it before opening a browser tab; onResume reads it and clears
     * it.
     */
    public boolean mCustomTabsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Must exist before checkInAppUpdate and registerListener below use it; later code reads
        // this field without a null check in onResume.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // The query is asynchronous, so its decision is made later in the success listener, not
        // before the rest of onCreate runs.
        checkInAppUpdate();

        // Listener to any state changes attached to the AppUpdateManager
        appUpdateManager.registerListener(this);

        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        viewTypeList = new ArrayList<>();

        // Filled before the adapter is built below, because the adapter receives this same list
        // rather than a snapshot taken later.
        prioritizeViewTypes();

        RecyclerView mRecyclerView = findViewById(R.id.widgetsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HomeScreenRecyclerViewAdapter(this, viewTypeList);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void checkInAppUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Branch order matters: when both update types are allowed, the flexible flow wins.
            // The downloaded and in-progress checks are only reached when no update-available
            // branch matched.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // 700 is the request code that onActivityResult checks; both flows use it, so
                    // results from either land in the same branch.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivity.this, 700);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startImmediateUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An immediate update that was already started is still running, so the immediate
                // flow is resumed to bring its screen back.
                startImmediateUpdateFlow(appUpdateInfo);
            } else {
                Log.i("MainActivity", "checkInAppUpdate() with " + appUpdateInfo.updateAvailability() + " " + appUpdateInfo.installStatus());
            }
        });
    }

    private void startImmediateUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the snackbar notification and call to action.
     */
    private void popupSnackBarForCompleteUpdate() {
        // Indefinite length keeps the snackbar up until the user acts; completeUpdate then
        // installs the downloaded update and restarts the app.
        Snackbar.make(findViewById(R.id.container),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE)
                .setAction("RESTART", v -> {
                    AppUpdateManager appUpdateManager = this.appUpdateManager;
                    if (appUpdateManager != null) {
                        appUpdateManager.completeUpdate();
                    }
                }).setActionTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent)).show();
    }

    /**
     * Types 1, 2 and 4 are always added, in that order; 9 is added only when the promotion flag is
     * true and its content is non-null.
     */
    private void prioritizeViewTypes() {
        viewTypeList.add(1);
        viewTypeList.add(2);
        viewTypeList.add(4);
        if (GlobalReferenceEngine.isPromotionAvailable && GlobalReferenceEngine.promotionContent != null) {
            viewTypeList.add(9);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An unlisted id skips every case but still closes the drawer and returns true.
        switch (item.getItemId()) {
            case R.id.nav_more_apps:
                GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("MORE_APPS");
                try {
                    // If no app handles the first store link, the second link is tried and is
                    // silently skipped when nothing resolves it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_STORE_LINK)));
                } catch (ActivityNotFoundException anf) {
                    Intent store2Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_STORE_LINK_2));
                    if (store2Intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(store2Intent);
                    }
                }
                break;
            case R.id.nav_rate_us:
                GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("RATE_APP");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velrivel.trendingapps.vehicleownerdetails")));
                } catch (Exception exception) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velrivel.trendingapps.vehicleownerdetails"));
                    if (storeIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(storeIntent);
                    }
                }
                break;
            case R.id.nav_share:
                GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("SHARE_APP");
                Utils.shareTo3rdPartyApps(this);
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter sees every result first, including code 700, before the update handling
        // below.
        if (mAdapter != null)
            mAdapter.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("MainActivity", "Updated successfully! Result Code: " + resultCode);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("MainActivity", "Updated cancelled! Result Code: " + resultCode);
            } else {
                Log.i("MainActivity", "Updated flow failed! Result Code: " + resultCode);
                // Only results other than OK or cancel re-run the check; a user cancel leaves the
                // update alone until the next check.
                checkInAppUpdate();
            }
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification and request user confirmation to restart the app.
            popupSnackBarForCompleteUpdate();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (appUpdateManager != null) {
                // Once the update is installed, no further states are needed, so the listener is
                // removed.
                appUpdateManager.unregisterListener(this);
            }
        } else {
            Log.i("MainActivity", "onStateUpdate: state: " + state.installStatus());
        }
    }


    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With exitCounter starting at 0, the sheet shows for values 0 through 6. So the first
            // seven back presses with the drawer closed show it, and the eighth moves to the
            // rating branch.
            if (exitCounter <= 6) {
                new ExitAdBottomSheet().showNow(getSupportFragmentManager(), "ExitAdBottomSheet");
                exitCounter += 1;
            } else if (GlobalReferenceEngine.showRatingDialog) {
                // Rating dialog is offered on every fourth exit
                int count = PreferencesHelper.getExitHomePageRatingDialogCount();
                PreferencesHelper.setExitHomePageRatingDialogCount((count + 1));
                if (count % CounterConstants.HOME_PAGE_RATING_DIALOG_SHOW_COUNT == 0) rateUsDialog();
                else super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void rateUsDialog() {

        // Skips showing a dialog on an activity that is already finishing, so nothing is attached
        // to a window being torn down.
        if (isFinishing())
            return;

        final AlertDialog rateUsDialog = new AlertDialog.Builder(this).create();

        rateUsDialog.setTitle("Loving our App?");
        rateUsDialog.setMessage("Hope we helped you out with getting accurate vehicle registration information, provided great look and feel of the app?");

        // Only taps outside are blocked; the back key can still cancel it, which leaves the
        // activity open without finishing.
        rateUsDialog.setCanceledOnTouchOutside(false);

        rateUsDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", (dialog, which) -> {
            GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("RATE_APP_NO");
            if (dialog != null) dialog.dismiss();
            // Choosing NO closes the home screen, while the rate path below leaves it open behind
            // the store page.
            finish();
        });
        rateUsDialog.setButton(AlertDialog.BUTTON_POSITIVE, "RATE US 5 STAR", (dialog, which) -> {
            GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("RATE_APP_YES");
            if (dialog != null) dialog.dismiss();
            try {
                ToastHelper.showToast(MainActivity.this, getString(R.string.rating_redirect_toast_message), true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velrivel.trendingapps.vehicleownerdetails")));
            } catch (ActivityNotFoundException anfe) {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velrivel.trendingapps.vehicleownerdetails"));
                if (storeIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(storeIntent);
                }
            }
        });

        rateUsDialog.show();

    }

    @Override
    public void onConfigLoaded() {
        Log.i("MainActivity", "on Config loaded");
        GlobalReferenceEngine.showAppUpdateDialog(MainActivity.this);
        GlobalReferenceEngine.showAppMigrateDialog(this);
        if (GlobalReferenceEngine.serverUnderMaintenance)
            ServerMaintenanceNotifier.showDialog(MainActivity.this);
        else
            ServerMaintenanceNotifier.hideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set before updateConfig so that a config load triggered by it reaches
        // this instance.
        GlobalReferenceEngine.setCallback(MainActivity.this);
        GlobalReferenceEngine.updateConfig(FirebaseRemoteConfig.getInstance());
        // onStop unregisters the install listener, so a returning user hears the download finish.
        appUpdateManager.registerListener(this);

        // On resume, only an immediate update that is already running is resumed; new updates are
        // looked for in checkInAppUpdate.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startImmediateUpdateFlow(appUpdateInfo);
            }
        });

        if (mCustomTabsOpened) {
            mCustomTabsOpened = false;
            InterstitialAd browserInterstitialAd = getInterstitialAd();
            // The ad shows when the counter is 1 or a multiple of 3, e.g. on 1, 3, 6 and 9 but not
            // on 2, 4 or 5; it needs a loaded interstitial from getInterstitialAd.
            if (browserInterstitialAd != null && (BaseApplication.BROWSER_SCREEN_VIEW_COUNTER == 1 || BaseApplication.BROWSER_SCREEN_VIEW_COUNTER % 3 == 0))
                browserInterstitialAd.show(MainActivity.this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appUpdateManager != null) {
            // Pairs with the registration in onResume, so install states are only handled while
            // the activity is started.
            appUpdateManager.unregisterListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same share action and tracking event as the drawer's share item.
        if (id == R.id.action_share) {
            GlobalTracker.from(MainActivity.this).sendSelectButtonEvent("SHARE_APP");
            Utils.shareTo3rdPartyApps(this);
            return true;
        }

        // Returning false lets other handlers process menu items not handled here.
        return false;
    }

}
