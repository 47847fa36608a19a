/*
 * Robolectric tests that build MainActivity against the stub server and check the home screen:
 * which screen each tile starts, which parts remote config removes or adds, how the fuel price
 * card caches, fails and changes city, and what Back, the drawer, update and config dialogs do.
 * Tests set up their case before the screen is built, by writing remote-config values with config
 * or static fields of GlobalReferenceEngine. They then call home and read back started intents,
 * dialogs and preferences. started and shared each take the next unread started intent, so every
 * tap is matched with the read that follows it.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.FuelStateCityListAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCity;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Constants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** Home screen: tiles, fuel card, promotions, drawer, exit, remote config, app-start work. */
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest extends AppTestBase {

    /** Sets a value of the remote-config settings as if the server sent it. */
    private static void config(String key, Object value) throws Exception {
        // The values sit in a non-public field, so reflection reaches it; a missing field ends the
        // test with NoSuchFieldException. The put changes the instance's JSONObject in place, so
        // later reads of that key in the same test see the new value.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        ((JSONObject) values.get(FirebaseRemoteConfig.getInstance())).put(key, value);
    }

    /** The home screen after the app start's remote-config load has run. */
    private static ActivityController<MainActivity> home() {
        // The first idle lets work queued by the app start run before MainActivity is created, so
        // the screen reads the loaded config; the second lets what setup posted run before the
        // test inspects views.
        AppDriver.idle(50);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.idle(50);
        return c;
    }

    /**
     * Finds views whose text contains the given string (the platform search ignores case) and
     * takes the first. It then climbs to the nearest clickable ancestor, because the label can sit
     * inside a clickable container. No match throws IndexOutOfBoundsException, and with no
     * clickable ancestor the climb leaves the view tree and fails on the cast.
     */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(50);
    }

    /**
     * Reduces the next started intent to one comparable string: the target class name for an
     * explicit intent, else action and data joined by a space, so a VIEW intent for URL u gives
     * "android.intent.action.VIEW u". Null means nothing was started, which lets a test check that
     * a click started nothing.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    /**
     * Casts without checking, so the id must name a TextView or a subclass in the current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * isShown also needs every ancestor visible and the view attached, so a panel inside a hidden
     * container counts as not visible; the null check covers views the layout does not contain.
     */
    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id) != null && activity.findViewById(id).isShown();
    }

    /**
     * With no active NetworkInfo the app's connectivity check sees no connection, while the stub
     * server stays reachable; this lasts until the network is set again.
     */
    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity home = home().get();
        // Each row pairs a tile label with the activity its tap must start; the loop taps in order
        // and reads one started intent per tap.
        Object[][] tiles = {{R.string.menu_search_rc, SearchVehicleActivity.class},
                {R.string.menu_search_license, SearchLicenseActivity.class}, {R.string.menu_challan_search, SearchChallanActivity.class},
                {R.string.menu_resale_value_calculator, ResaleValueCalculatorActivity.class}, {R.string.menu_discover, CarBrandsActivity.class},
                {R.string.menu_discover_bikes, BikeBrandsActivity.class}, {R.string.menu_rto_offices, RTOInformationActivity.class},
                {R.string.menu_question_bank, RTOQuestionActivity.class}, {R.string.menu_traffic_sign, TrafficSignActivity.class}};
        for (Object[] tile : tiles) {
            tap(home, home.getString((Integer) tile[0]));
            assertEquals(((Class<?>) tile[1]).getName(), started(home));
        }
        // license_screen picks the licence screen: "NEW" in any case the new one, anything else the old one
        for (String screen : new String[]{"NEW", "new", "", "OLD"}) {
            // The field is read at tap time, so changing it on an already built home screen
            // switches the target; the assertion message carries the value so a failure names its
            // case.
            GlobalReferenceEngine.licenseScreen = screen;
            tap(home, home.getString(R.string.menu_search_license));
            assertEquals(screen, (screen.equalsIgnoreCase("NEW") ? SearchLicenseNewActivity.class : SearchLicenseActivity.class).getName(), started(home));
        }
    }

    @Test
    public void homeListLeavesOutWhatConfigTurnsOff() throws Exception {
        // Set before home() builds the screen, because the tile list and the promotions section
        // are read while it is built.
        config("show_search_challan_button", false);
        config("show_play_game_button", false);
        config("is_promotion_available", false);
        MainActivity home = home().get();
        List<String> texts = AppDriver.texts(home.findViewById(R.id.widgetsRecyclerView));
        assertTrue(texts.contains(home.getString(R.string.menu_search_rc)));
        assertFalse(texts.contains(home.getString(R.string.menu_challan_search)));
        assertFalse(texts.contains(home.getString(R.string.menu_play_game)));
        // A null lookup rather than a visibility check: with promotions off the section is not in
        // the view tree at all.
        assertNull(home.findViewById(R.id.lltPromotions));
    }

    @Test
    public void fuelCardShowsPricesAndChangeCityPicksAnother() {
        MainActivity home = home().get();
        assertTrue(AppDriver.idleUntil(() -> visible(home, R.id.ll_fuel_price_container), 5000));
        // the first city is a popular one (R.raw.popularfuelcities)
        FuelCity city = PreferencesHelper.getSelectedFuelCity();
        assertEquals(city.getCityName() + ", " + city.getStateName(), text(home, R.id.tv_city_name));
        // petrol prices of the popular cities in the server's data
        assertEquals("Rs. " + Map.of(1, "102.86", 3, "104.21", 5, "94.72").get(city.getId()), text(home, R.id.tv_petrol_price));

        // Change City starts the search screen for a result; the captured request is launched by
        // hand and later passed back with the result, so home matches it to its own request.
        home.findViewById(R.id.txvChangeCity).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        Activity search = AppDriver.launch(FuelCitySearchingActivity.class, request);
        View list = search.findViewById(R.id.recyclerViewList);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains("New Delhi"), 5000));
        // Each state row is followed by its cities in order, so headers and cities share one list.
        assertEquals(List.of("Karnataka", "Bengaluru", "Mysuru", "Maharashtra", "Mumbai", "Pune", "Delhi", "New Delhi"), AppDriver.texts(list));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its loading dialog is gone

        // a list handed over again (a new load) replaces the one the filter starts from
        ((FuelStateCityListAdapter) ((RecyclerView) list).getAdapter()).setData(PreferencesHelper.getFuelCityResponse().getData());
        ((EditText) search.findViewById(R.id.etSearchKeyword)).setText("pun");
        AppDriver.idle(50);
        // Typing "pun" leaves only Pune under its Maharashtra header, so matching ignores case and
        // keeps the state heading of a matching city.
        assertEquals(List.of("Maharashtra", "Pune"), AppDriver.texts(list));
        tap(search, "Pune");
        // The picked city comes back with result code 100, which is handed unchanged to home
        // below.
        assertEquals(100, shadowOf(search).getResultCode());

        shadowOf(home).receiveResult(request, 100, shadowOf(search).getResultIntent());
        // Home fetches prices for the new city; the wait covers both the label change and the fuel
        // container showing again after the load.
        assertTrue(AppDriver.idleUntil(() -> text(home, R.id.tv_city_name).equals("Pune, Maharashtra") && visible(home, R.id.ll_fuel_price_container), 5000));
        assertEquals("Rs. 104.04", text(home, R.id.tv_petrol_price));
        assertEquals("Rs. 90.57", text(home, R.id.tv_diesel_price));
    }

    @Test
    public void fuelPricesAreReusedForTwoHoursRetriedAfterErrorAndNeedInternet() {
        MainActivity first = home().get();
        assertTrue(AppDriver.idleUntil(() -> visible(first, R.id.ll_fuel_price_container), 5000));
        // Requests are counted per node, and the node name holds the selected city id, so the
        // counts refer to this city only.
        String node = "fuelPrices/" + PreferencesHelper.getSelectedFuelCity().getId();
        assertEquals(1, server.received(node).size());
        // within two hours the stored prices are shown without asking the server
        MainActivity second = home().get();
        assertTrue(visible(second, R.id.ll_fuel_price_container));
        assertEquals(text(first, R.id.tv_petrol_price), text(second, R.id.tv_petrol_price));
        assertEquals(1, server.received(node).size());
        // older ones are fetched again
        PreferencesHelper.setLastConnectionTimeToServer(System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS - 1000);
        MainActivity third = home().get();
        assertTrue(AppDriver.idleUntil(() -> server.received(node).size() == 2 && visible(third, R.id.ll_fuel_price_container), 5000));

        // server unreachable: error panel; Retry after it is back shows the prices
        server.stop();
        // A zero stamp makes the stored prices count as old, so the failing screen has to ask the
        // stopped server.
        PreferencesHelper.setLastConnectionTimeToServer(0);
        MainActivity failing = home().get();
        // A longer limit leaves room for the failed request to end before the error panel shows.
        assertTrue(AppDriver.idleUntil(() -> visible(failing, R.id.ll_no_internet), 10000));
        assertFalse(visible(failing, R.id.ll_fuel_price_container));
        assertEquals(failing.getString(R.string.error_message), text(failing, R.id.txvErrorMessage));
        // The restarted server is assigned back to server so later received() calls read the
        // running instance, whose counts start from zero.
        server = StubServer.start(18080);
        failing.findViewById(R.id.btn_retry).performClick();
        assertTrue(AppDriver.idleUntil(() -> visible(failing, R.id.ll_fuel_price_container), 5000));
        assertFalse(visible(failing, R.id.ll_no_internet));

        // offline: the no-internet panel, no request; the city search says so too
        goOffline();
        MainActivity offline = home().get();
        assertTrue(visible(offline, R.id.ll_no_internet));
        // Same panel as the server error, told apart only by its message text.
        assertEquals(offline.getString(R.string.app_internet_msg), text(offline, R.id.txvErrorMessage));
        Activity search = AppDriver.launch(FuelCitySearchingActivity.class, new Intent(offline, FuelCitySearchingActivity.class));
        assertEquals(search.getString(R.string.txt_connection_error_title), text(search, R.id.titleTextView));
        assertFalse(visible(search, R.id.recyclerViewList));
        // The new server saw only the Retry request; the offline home screen and the city search
        // added none.
        assertEquals(1, server.received(node).size());
    }

    @Test
    public void promotionsCarouselShowsWhenConfigured() throws Exception {
        MainActivity home = home().get();
        assertTrue(visible(home, R.id.lltPromotions));
        ((ViewGroup) home.findViewById(R.id.promotionsCarousel)).getChildAt(0).performClick();
        // The expected URL is read from the promotion data the app loaded, so the check does not
        // depend on that data's contents.
        String promoUrl = GlobalReferenceEngine.promotionContent.getJSONArray("promotions").getJSONObject(0).getString("promoUrl");
        assertEquals(Intent.ACTION_VIEW + " " + promoUrl, started(home));
        home.findViewById(R.id.txvViewAll).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + Constants.APP_STORE_LINK, started(home));
    }

    @Test
    public void drawerItemsAndShareMenuStartTheirIntents() {
        MainActivity home = home().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START);
        // performIdentifierAction runs the menu's selection handling as a user tap would, without
        // drawing the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(Intent.ACTION_VIEW + " " + Constants.APP_STORE_LINK, started(home));
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals(Intent.ACTION_VIEW + " " + Constants.APP_UPDATE_LINK, started(home));
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertTrue(shared(home).endsWith(Constants.APP_UPDATE_LINK_2));
        // The idle gives the drawer time to close; it was opened at the start, so a closed drawer
        // shows the share item closed it.
        AppDriver.idle(500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // clickMenuItem returns true only when the options-menu item was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_share));
        assertTrue(shared(home).endsWith(Constants.APP_UPDATE_LINK_2));
    }

    /** The text of the share sheet the activity started. */
    private static String shared(Activity activity) {
        // The activity starts a chooser whose EXTRA_INTENT holds the send intent; with nothing
        // started, this line throws NullPointerException and fails the test.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static DialogFragment exitSheet(MainActivity home) {
        // Looks the sheet up by its fragment tag; the result is null once the sheet is dismissed
        // and removed.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ExitAdBottomSheet");
    }

    @Test
    public void backShowsTheExitSheetWithBackAndExit() {
        MainActivity home = home().get();
        home.onBackPressed();
        DialogFragment sheet = exitSheet(home);
        assertTrue(sheet.getDialog().isShowing());
        // The ad area must show inside the sheet within two seconds of it opening.
        assertTrue(AppDriver.idleUntil(() -> sheet.getDialog().findViewById(R.id.adHolder).isShown(), 2000));
        sheet.getDialog().findViewById(R.id.back).performClick();
        AppDriver.idle(50);
        // Back on the sheet removes the fragment and leaves home running; a second Back press
        // opens a new sheet, and its Exit finishes the activity.
        assertNull(exitSheet(home));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        exitSheet(home).getDialog().findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    /** Seven Back presses, each answered by the exit sheet and its Back button. */
    private static void passExitSheets(MainActivity home) {
        // Each round opens the sheet, closes it with its Back button and idles, so the caller's
        // next Back press is the one under test.
        for (int i = 0; i < 7; i++) {
            home.onBackPressed();
            exitSheet(home).getDialog().findViewById(R.id.back).performClick();
            AppDriver.idle(10);
        }
    }

    @Test
    public void ratingDialogOnEveryFourthExitWhenEnabled() throws Exception {
        // Each pair is the stored exit count before the final Back press and whether the rating
        // dialog must appear: counts 0 and 4 show it, 1 and 3 do not, matching a count that is a
        // multiple of four. Without the dialog the activity finishes; with it, the activity stays
        // open.
        int[][] cases = {{0, 1}, {1, 0}, {3, 0}, {4, 1}};
        MainActivity home = null;
        for (int[] c : cases) {
            PreferencesHelper.setExitHomePageRatingDialogCount(c[0]);
            home = home().get();
            passExitSheets(home);
            Dialog before = ShadowDialog.getLatestDialog();
            home.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Comparing with the dialog seen before the press makes sure a new dialog appeared,
            // not one left over from an earlier case.
            assertEquals("count " + c[0], c[1] == 1, dialog != before && dialog.isShowing());
            assertEquals(c[0] + 1, PreferencesHelper.getExitHomePageRatingDialogCount());
            assertEquals(c[1] == 0, home.isFinishing());
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(50);
        assertEquals(Intent.ACTION_VIEW + " " + Constants.APP_UPDATE_LINK, started(home));
        // With show_rating_dialog off, the press finishes at once and the count stays at 4, so the
        // counter moves only while the dialog is enabled.
        config("show_rating_dialog", false);
        PreferencesHelper.setExitHomePageRatingDialogCount(4);
        home = home().get();
        passExitSheets(home);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(4, PreferencesHelper.getExitHomePageRatingDialogCount());
    }

    private static String message(Dialog dialog) {
        // Returning null for a missing or hidden dialog lets asserts treat a dismissed dialog like
        // none; otherwise reads the platform message view.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void flexibleUpdateDownloadedWhileAwayAsksToRestartOnReturn() throws Exception {
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        // Play's own test double stands for the store: the user starts a flexible update and leaves
        FakeAppUpdateManager store = new FakeAppUpdateManager(home);
        // Replaces the private update manager through reflection, so MainActivity's own calls
        // reach Play's fake store.
        Field manager = MainActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(home, store);
        // One version above the installed build makes an update available; 700 is only the request
        // code passed to the flow.
        store.setUpdateAvailable(BuildConfig.VERSION_CODE + 1);
        store.startUpdateFlowForResult(store.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, home, 700);
        store.userAcceptsUpdate();
        store.downloadStarts();
        // The lifecycle round trip models leaving and returning while the download runs;
        // completion comes after the return, and the restart prompt must still appear.
        c.pause().stop().restart().start().resume();
        store.downloadCompletes();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(home.getWindow().getDecorView()).contains("An update has just been downloaded."), 3000));
    }

    @Test
    public void configDialogsShowOnlyWhenConfigSaysSo() throws Exception {
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        // No config dialog shows while the config asks for none.
        assertNull(message(ShadowDialog.getLatestDialog()));

        // A versionCode equal to the installed build asks for no update, and only a higher one
        // shows the update message; each pause and resume makes the screen check the config again.
        config("update_app_config", new JSONObject("{\"enabled\":true,\"versionCode\":" + BuildConfig.VERSION_CODE + "}"));
        c.pause().resume();
        assertNull(message(ShadowDialog.getLatestDialog()));
        config("update_app_config", new JSONObject("{\"enabled\":true,\"versionCode\":" + (BuildConfig.VERSION_CODE + 1) + "}"));
        c.pause().resume();
        assertEquals(home.getString(R.string.helpers_update_message), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // migrate wins over update: only its dialog shows
        config("migrate_app_config", new JSONObject("{\"enabled\":true,\"packageName\":\"x.y\"}"));
        // The shown count rises by exactly one although update is still enabled, so with migrate
        // on only the migrate dialog is shown.
        int shown = ShadowDialog.getShownDialogs().size();
        c.pause().resume();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(home.getString(R.string.helpers_migrate_message), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        config("server_under_maintenance", true);
        c.pause().resume();
        // Maintenance sets the static flag as well as showing its dialog.
        assertTrue(GlobalReferenceEngine.serverUnderMaintenance);
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.helpers_maintenance_message), message(maintenance));
        config("server_under_maintenance", false);
        c.pause().resume();
        // Turning maintenance off dismisses the earlier dialog on the next resume.
        assertFalse(maintenance.isShowing());
    }

    /**
     * With LazyApplication ON the Application is created only when first asked for, so the
     * app-start location request runs after the stub server is up.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void appStartStoresIpLocation() {
        RuntimeEnvironment.getApplication(); // the app starts now, with the server already up as on a phone
        // The location is stored after an asynchronous request, so the test polls for the city
        // before reading the fields stored with it.
        assertTrue(AppDriver.idleUntil(() -> "Bengaluru".equals(PreferencesHelper.getCity()), 5000));
        assertEquals("KA", PreferencesHelper.getRegion());
        assertEquals("Karnataka", PreferencesHelper.getRegionName());
        assertEquals("560001", PreferencesHelper.getZip());
        assertEquals("IN", PreferencesHelper.getCountryCode());
    }

    @Test
    public void playGameTileOpensTheGameAndMayShowTheAdOnReturn() {
        // The counter is static and shared between tests, so it is reset to start from a known
        // value.
        BaseApplication.BROWSER_SCREEN_VIEW_COUNTER = 0;
        ActivityController<MainActivity> c = home();
        MainActivity home = c.get();
        tap(home, home.getString(R.string.menu_play_game));
        assertEquals(Intent.ACTION_VIEW + " " + GlobalReferenceEngine.playGameUrl, started(home));
        assertTrue(home.mCustomTabsOpened);
        // After the tap an interstitial is loaded; on return it is used up and the custom-tab flag
        // cleared, without closing home.
        assertTrue(AppDriver.idleUntil(() -> home.getInterstitialAd() != null, 2000));
        c.pause().resume();
        assertNull(home.getInterstitialAd());
        assertFalse(home.mCustomTabsOpened);
        assertFalse(home.isFinishing());
    }
}
