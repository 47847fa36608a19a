/*
 * Drives the vehicle search flow under Robolectric against the stub server: home tile, search
 * screen, loader activity, then the details screen, checking the texts shown, the requests the
 * server received, and the history and preferences the app stored. Each search helper launches the
 * loader with a number and follows it to whatever screen it opens. Settings are changed mid-test
 * by editing the JSON object the app holds in a private static field, so later searches in the
 * same test take another path. Request counts asserted in a test add up over every search made
 * earlier in that test, so the order of steps matters.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.velrivel.trendingapps.vehicleownerdetails.database.SearchVehicleHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.VehicleDetailsTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The server field used throughout is not declared here and comes from AppTestBase.
 */
public class VehicleTest extends AppTestBase {

    /** The meta_app_config the app loaded at start (the settings file), to change one key. */
    static JSONObject metaConfig() throws Exception {
        // Getting the application and idling the main looper first lets the app run its start work
        // before the field is read.
        RuntimeEnvironment.getApplication();
        AppDriver.idle(50);
        // Reflection returns the live object the app reads, so a put on it changes the app's
        // behaviour for every later search, not a copy.
        Field f = GlobalReferenceEngine.class.getDeclaredField("metaAppConfig");
        f.setAccessible(true);
        return (JSONObject) f.get(null);
    }

    /**
     * The loader gets the number under REGISTRATION_NO and the action SAVE, the same pair it is
     * started with in these tests.
     */
    static Intent loaderIntent(String no) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchVehicleDetailsLoaderActivity.class)
                .putExtra("REGISTRATION_NO", no).putExtra("ACTION", "SAVE");
    }

    /** Turns the network off; returns the network to give back to setActiveNetworkInfo. */
    static NetworkInfo networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before clearing so a test can hand it back to setActiveNetworkInfo and be online
        // again.
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return on;
    }

    static List<String> texts(Activity a) {
        // Idling first lets posted layout and text updates land before the view tree is read.
        AppDriver.idle(100);
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    static View clickableWithText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The first matching view is often an inner label; the loop climbs to its nearest
        // clickable ancestor, such as the tile or row holding it. At least one view must match the
        // text.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Loader -> details for a number; returns the details screen. */
    static Activity search(String no) throws Exception {
        // Called for its side effect only: it makes sure the application exists and has idled
        // before the loader starts.
        metaConfig();
        Activity loader = AppDriver.launch(SearchVehicleDetailsLoaderActivity.class, loaderIntent(no));
        return AppDriver.follow(loader, 10000);
    }

    @Test
    public void searchFromHomeTileByEnterShowsTheDetails() {
        Activity home = AppDriver.launch(MainActivity.class, null);
        AppDriver.idle(300);
        clickableWithText(home, home.getString(R.string.menu_search_rc)).performClick();
        Activity search = AppDriver.follow(home, 5000);
        assertTrue(search instanceof SearchVehicleActivity);
        EditText first = search.findViewById(R.id.first_part), forth = search.findViewById(R.id.forth_part);
        first.requestFocus();
        // The search screen upper-cases input and, as asserted, moves focus to the fourth part
        // after six characters.
        first.setText("ka01ab");
        assertEquals("KA01AB", first.getText().toString());
        assertTrue(forth.hasFocus());
        forth.setText("1234");
        // Enter on the last part submits, the same as the search button.
        forth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity loader = AppDriver.follow(search, 5000);
        assertTrue(loader instanceof SearchVehicleDetailsLoaderActivity);
        Activity details = AppDriver.follow(loader, 10000);
        assertTrue(details instanceof VehicleDetailsActivity);
        List<String> texts = texts(details);
        assertTrue(texts.toString(), texts.contains("Anil Varma") && texts.contains("KA01AB1234"));
        // the default settings take the third-party path: scrape request, then compile
        assertEquals("KA01AB1234", server.received("thirdparty/vehicle").get(0).get("registrationNo").getAsString());
        // One compile request and no web-server search show the third-party path was taken.
        assertEquals(1, server.received("compileVehicleDetails").size());
        assertEquals(0, server.received("searchVehicleDetails").size());
    }

    @Test
    public void searchInputChecksGiveTheirMessages() {
        Activity search = AppDriver.launch(SearchVehicleActivity.class, null);
        EditText first = search.findViewById(R.id.first_part), forth = search.findViewById(R.id.forth_part);
        // Thirteen characters in are cut to eleven and upper-cased, so the first part holds at
        // most eleven.
        first.setText("ka01ab1234567");
        assertEquals("KA01AB12345", first.getText().toString());
        // The checks run in order: empty fourth part, then a fourth part that is not a valid
        // number, then no network; each click shows only the first failing check's toast.
        first.setText("KA01");
        search.findViewById(R.id.btnSearchDetails).performClick();
        assertEquals("Please enter vehicle registration number", ShadowToast.getTextOfLatestToast());
        forth.setText("-");
        search.findViewById(R.id.btnSearchDetails).performClick();
        assertEquals("Please enter the correct vehicle no!", ShadowToast.getTextOfLatestToast());
        forth.setText("12");
        networkOff();
        search.findViewById(R.id.btnSearchDetails).performClick();
        assertEquals(search.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
        // With the network off no screen is started, so the loader never opens.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void recentSearchesListTapAndClearAll() throws Exception {
        search("MH12CD5678");
        search("MH12CD5678"); // served from the app's database, the row keeps the owner's name
        // Only one third-party request for two searches proves the second came from the stored
        // record.
        assertEquals(1, server.received("thirdparty/vehicle").size());
        assertEquals("Meera Joshi", new SearchVehicleHistoryTableAdapter(RuntimeEnvironment.getApplication())
                .getSearchVehicleHistoryByDetails("MH12CD5678", true).getName());
        Activity search = AppDriver.launch(SearchVehicleActivity.class, null);
        List<String> texts = texts(search);
        assertTrue(texts.toString(), texts.contains("Recent searches (1)") && texts.contains("MH12CD5678") && texts.contains("Meera Joshi"));
        clickableWithText(search, "MH12CD5678").performClick();
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals("MH12CD5678", again.getStringExtra("REGISTRATION_NO"));
        // Clear all asks for confirmation; the positive button deletes the history, hides the card
        // and the link, and empties the table.
        search.findViewById(R.id.txvClearAll).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        assertEquals(View.GONE, search.findViewById(R.id.cardViewHistories).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.txvClearAll).getVisibility());
        assertTrue(new SearchVehicleHistoryTableAdapter(search).getSearchVehicleHistoryList(true, 20).isEmpty());
    }

    @Test
    public void loaderUsesCacheWebServerThirdPartyFallbackAndDirectServer() throws Exception {
        // cached details open without a request
        new VehicleDetailsTableAdapter(RuntimeEnvironment.getApplication()).saveVehicleDetails("DL3CAB0001",
                "{\"statusCode\":200,\"statusMessage\":\"OK\",\"details\":{\"ownerName\":\"Cached Owner\"}}");
        Activity details = search("DL3CAB0001");
        assertTrue(texts(details).contains("Cached Owner"));
        assertTrue(server.received("thirdparty/vehicle").isEmpty() && server.received("searchVehicleDetails").isEmpty());

        // a "no info" error on the third-party path falls back to the web server
        JSONObject cfg = metaConfig();
        // The scrape path in the config string is pointed at a path the server answers without
        // vehicle info, which triggers the fallback.
        cfg.put("config", cfg.getString("config").replace("/thirdparty/vehicle", "/thirdparty/missing"));
        assertTrue(texts(search("TN09ZZ9999")).contains("Sameer Kulkarni"));
        assertEquals("TN09ZZ9999", server.received("searchVehicleDetails").get(0).get("registrationNo").getAsString());

        // third party off: web server only; its 404 shows the no-data panel
        metaConfig().put("thirdPartyEnabled", false);
        Activity none = search("KA99ZZ0000");
        assertEquals("no_data_available", none.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(none).contains(none.getString(R.string.btn_go_back_search_again)));
        // Two web-server searches: one from the fallback above and one from this search.
        assertEquals(2, server.received("searchVehicleDetails").size());
        // On the no-data panel the action button goes back, finishing the details screen.
        none.findViewById(R.id.actionButton).performClick();
        assertTrue(none.isFinishing());

        // logged in with number and token: the direct server
        metaConfig().put("loginEnable", true);
        PreferencesHelper.setUserLoggedIn(true);
        PreferencesHelper.setMobileNumber("9000000001");
        PreferencesHelper.setUserToken("demo-token-0001");
        assertTrue(texts(search("MH12CD5678")).contains("Meera Joshi"));
        // The token is sent with the direct fetch, while the web-server count stays at two, so
        // that path was not used.
        assertEquals("demo-token-0001", server.received("fetchVehicleDetails").get(0).get("userToken").getAsString());
        assertEquals(2, server.received("searchVehicleDetails").size());
    }

    @Test
    public void sessionTimeoutOnDirectServerLogsOutAndOpensLogin() throws Exception {
        metaConfig().put("loginEnable", true);
        PreferencesHelper.setUserLoggedIn(true);
        PreferencesHelper.setMobileNumber("9000000001");
        // A token of "expired" gets the session-timeout reply from the server, which makes the
        // loader log out and open login.
        PreferencesHelper.setUserToken("expired");
        Activity login = search("KA01AB1234");
        assertTrue(login instanceof LoginActivity);
        assertFalse(PreferencesHelper.isUserLoggedIn());
        assertEquals("", PreferencesHelper.getUserToken());
    }

    /** The loader's status branches, fed through its ApiRequest callback. */
    @Test
    public void loaderStatusBranches() throws Exception {
        // Each row holds the reply, the expected status (or LOGIN for a jump to login) and the
        // expected message; null means no message extra, NO_RESULT means the app's no-result
        // string. For example 403 "Blocked" passes its message through, while 500 "Down" is
        // replaced by the string resource.
        String[][] cases = {
                {"{\"statusCode\":200,\"statusMessage\":\"OK\",\"details\":{\"ownerName\":\"A\"}}", "data_available", null},
                {"{\"statusCode\":200,\"statusMessage\":\"OK\"}", "no_data_available", ""},
                {"{\"statusCode\":404,\"statusMessage\":\"No record found\"}", "no_data_available", ""},
                {"{\"statusCode\":404,\"statusMessage\":null}", "no_data_available", ""},
                {"{\"statusCode\":403,\"statusMessage\":\"Blocked\"}", "error", "Blocked"},
                {"{\"statusCode\":500,\"statusMessage\":\"Down\"}", "error", "NO_RESULT"},
                {null, "error", "NO_RESULT"},
                {"{\"statusCode\":401,\"statusMessage\":\"Session Timeout Please Login.\"}", "LOGIN", null},
                {"{\"statusCode\":404,\"statusMessage\":\"The maximum daily limit for vehicle searches has completed.\"}", "LOGIN", null},
        };
        // The counter gives each case its own number, KA01AB1000 through KA01AB1008.
        int n = 0;
        for (String[] c : cases) {
            // Set again each round because the LOGIN cases log the user out.
            PreferencesHelper.setUserLoggedIn(true);
            // created only: its fetch waits for the loader view to be shown, so only this reply arrives
            SearchVehicleDetailsLoaderActivity loader = Robolectric.buildActivity(
                    SearchVehicleDetailsLoaderActivity.class, loaderIntent("KA01AB100" + n++)).create().get();
            // The reply is fed straight to the callback; a null case stands for a request that
            // returned nothing.
            loader.onSuccess(c[0] == null ? null : new JSONObject(c[0]));
            Intent next = shadowOf(loader).getNextStartedActivity();
            if (c[1].equals("LOGIN")) {
                // The reply text is the assertion message, so a failure names the case.
                assertEquals(c[0], LoginActivity.class.getName(), next.getComponent().getClassName());
                assertFalse(PreferencesHelper.isUserLoggedIn());
            } else {
                assertEquals(c[0], c[1], next.getStringExtra("data_fetch_status"));
                String msg = "NO_RESULT".equals(c[2]) ? loader.getString(R.string.no_result_found_info) : c[2];
                assertEquals(c[0], msg, next.getStringExtra("data_fetch_status_message"));
            }
        }
    }

    @Test
    public void detailsPanelsShareChallanRatingAndPush() throws Exception {
        // error (third party "no record"): its panel with the message and try again
        Activity error = search("KA99ZZ0000");
        // On the third-party path this number gives an error with the server's message, while the
        // web server, asserted in the loader test, gives no data for it.
        assertEquals("error", error.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(error).containsAll(List.of("No record found", error.getString(R.string.btn_try_again))));

        // no internet (web-server path): its panel with retry, which opens the loader again once online
        metaConfig().put("thirdPartyEnabled", false);
        NetworkInfo on = networkOff();
        Activity offline = search("KA01AB1234");
        assertTrue(texts(offline).contains(offline.getString(R.string.txt_connection_error_title)));
        // Back online before the tap, so retry starts the loader instead of staying on the panel.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on);
        offline.findViewById(R.id.actionButton).performClick();
        assertEquals(SearchVehicleDetailsLoaderActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());

        // data: share, check challan, rating on the third view of a round, push when log_server_data
        BaseApplication.VEHICLE_DETAILS_SCREEN_VIEW_COUNTER = 2;
        Activity details = search("KA01AB1234");
        // The rating dialog is shown after a delay, so the clock is advanced four seconds before
        // it is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        androidx.appcompat.app.AlertDialog rating = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(details).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the share intent itself sits inside the started
        // intent's EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Owner Name: Anil Varma"));
        details.findViewById(R.id.btnCheckChallan).performClick();
        Activity challans = AppDriver.follow(details, 5000);
        assertTrue(challans instanceof SearchResultLoaderActivity);
        // The challan search and the push are sent in the background, so the test polls the server
        // for up to five seconds before reading them.
        AppDriver.idleUntil(() -> !server.received("searchChallanDetails").isEmpty(), 5000);
        assertEquals("RC", server.received("searchChallanDetails").get(0).get("searchType").getAsString());
        AppDriver.idleUntil(() -> !server.received("pushVehicleDetails").isEmpty(), 5000);
        assertEquals("KA01AB1234", server.received("pushVehicleDetails").get(0).get("registrationNo").getAsString());
    }
}
