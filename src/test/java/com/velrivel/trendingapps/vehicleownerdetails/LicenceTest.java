/*
 * Robolectric tests of the driving-licence search: the old search screen (number and date of
 * birth), the new one (number only), and the loader screen, which calls the stub server or reads
 * the local cache. They also cover the details screen with its status panels, the search history
 * with its repeat, delete and clear-all actions, and the number pattern. A search passes from the
 * search screen to SearchLicenseDetailsLoaderActivity and then to LicenseDetailsActivity, which is
 * why tests call AppDriver.follow twice. loaderFor starts the loader directly with the same extras
 * a history tap sends, and setOnline and stopping or restarting the server produce the failure
 * cases.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.database.LicenseDetailsTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.database.SearchLicenseHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LicenceTest extends AppTestBase {

    /**
     * Two licence numbers the stub server has records for; their holders' names appear in the
     * checks below.
     */
    private static final String ANIL = "KA0120150001234";
    private static final String MEERA = "MH1220120004567";

    /** Taps the home tile with this label. */
    static void tapTile(Activity home, int label) {
        // The idle lets the home list bind its tiles first; no idle follows the click, because
        // callers read the started screen with AppDriver.follow.
        AppDriver.idle(300);
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, home.getString(label), View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Online installs a connected Wi-Fi NetworkInfo, offline clears it so the app's connectivity
     * check fails; the state lasts until set again, so tests that go offline switch back.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Casts to the platform AlertDialog, so the dialog must be of that type; the idle lets the
     * work the button starts finish before the checks.
     */
    static void confirm(Dialog dialog) {
        assertTrue(dialog.isShowing());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out, so the idle comes
     * first; a missing row fails with NullPointerException.
     */
    static View row(Activity activity, int position) {
        AppDriver.idle(200);
        RecyclerView list = activity.findViewById(R.id.recyclerViewSearchHistories);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The same extras a history tap sends, as the history test checks; loads started this way also
     * add the search to the history, which that test relies on.
     */
    private static Activity loaderFor(String dlNo, String dob) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLicenseDetailsLoaderActivity.class);
        intent.putExtra("DL_NO", dlNo);
        intent.putExtra("DOB", dob);
        intent.putExtra("ACTION", "SAVE");
        return AppDriver.launch(SearchLicenseDetailsLoaderActivity.class, intent);
    }

    private static List<String> texts(Activity activity) {
        // Collects every text under the window's decor view, so checks find a value anywhere on
        // the screen.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void oldScreenSearchFromHomeTileShowsTheLicence() {
        Activity home = AppDriver.launch(MainActivity.class, null);
        tapTile(home, R.string.menu_search_license);
        Activity search = AppDriver.follow(home, 5000);
        assertTrue(search instanceof SearchLicenseActivity);
        ((EditText) search.findViewById(R.id.etDlNumber)).setText("ka0120150001234");
        search.findViewById(R.id.etDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at zero, so MARCH is 2, and the field shows day, month and year as
        // 05-03-1990.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        assertEquals("05-03-1990", ((EditText) search.findViewById(R.id.etDob)).getText().toString());
        search.findViewById(R.id.btnSearchDetails).performClick();
        // The inner follow reaches the loader, the outer one the details screen.
        Activity details = AppDriver.follow(AppDriver.follow(search, 5000), 10000);
        assertTrue(details instanceof LicenseDetailsActivity);
        List<String> shown = texts(details);
        for (String value : new String[]{ANIL, "Anil Varma", "05-03-1990", "18-Aug-2015", "ACTIVE", "BENGALURU CENTRAL",
                "04-Mar-2030", "MCWG, LMV", "Male", "KA-01"}) {
            assertTrue(value, shown.contains(value));
        }
        // The date goes to the server in the same form the field shows.
        assertEquals("05-03-1990", server.received("searchLicenseDetails").get(0).get("dob").getAsString());
        // log_license_server_data is set in the settings file: the details are logged
        assertTrue(AppDriver.idleUntil(() -> server.received("pushLicenseDetails").size() == 1, 5000));
        assertEquals(ANIL, server.received("pushLicenseDetails").get(0).get("dlNo").getAsString());
        // saved in the history with the holder's name, and listed on the screen
        Activity again = AppDriver.launch(SearchLicenseActivity.class, null);
        assertTrue(texts(again).contains("Anil Varma"));
        assertTrue(texts(again).contains(again.getString(R.string.format_total_recent_searches, 1)));
    }

    @Test
    public void newScreenSearchFromHomeTileShowsTheLicence() {
        Activity home = AppDriver.launch(MainActivity.class, null);
        // Set after home is built, because these static fields are read at tap and logging time.
        GlobalReferenceEngine.licenseScreen = "NEW";
        GlobalReferenceEngine.isLogLicenseServerData = false;
        tapTile(home, R.string.menu_search_license);
        Activity search = AppDriver.follow(home, 5000);
        assertTrue(search instanceof SearchLicenseNewActivity);
        ((EditText) search.findViewById(R.id.etDlNumber)).setText(MEERA);
        search.findViewById(R.id.btnSearchDetails).performClick();
        Activity details = AppDriver.follow(AppDriver.follow(search, 5000), 10000);
        assertTrue(texts(details).contains("Meera Joshi"));
        // The new screen has no date field, so an empty date is sent.
        assertEquals("", server.received("searchLicenseDetails").get(0).get("dob").getAsString());
        // The pause gives any push request time to arrive before checking that none did.
        AppDriver.idle(500);
        assertTrue("not logged", server.received("pushLicenseDetails").isEmpty());
    }

    @Test
    public void searchScreensGiveTheirMessagesForBadInput() {
        String empty = "Please provide valid driving license or DL Number";
        String invalid = "Please enter the valid driving license no!";
        for (Class<? extends Activity> type : List.of(SearchLicenseActivity.class, SearchLicenseNewActivity.class)) {
            Activity search = AppDriver.launch(type, null);
            EditText dl = search.findViewById(R.id.etDlNumber);
            EditText dob = search.findViewById(R.id.etDob);
            // Only the old screen has a date field; for the new one the date checks are skipped.
            if (dob != null) {
                search.findViewById(R.id.btnSearchDetails).performClick();
                assertEquals(empty, ShadowToast.getTextOfLatestToast());
                dl.setText(ANIL);
                search.findViewById(R.id.btnSearchDetails).performClick();
                // A missing date gives the same message as a missing number.
                assertEquals("no date of birth", empty, ShadowToast.getTextOfLatestToast());
                dob.setText("05-03-1990");
            }
            dl.setText("");
            search.findViewById(R.id.btnSearchDetails).performClick();
            assertEquals(empty, ShadowToast.getTextOfLatestToast());
            // A too-short number, letters among the digits and a trailing letter each get the
            // invalid message rather than the empty one.
            for (String bad : new String[]{"KA01201500", "KA01AB20150001234", "KA012015000123A"}) {
                dl.setText(bad);
                search.findViewById(R.id.btnSearchDetails).performClick();
                assertEquals(bad, invalid, ShadowToast.getTextOfLatestToast());
            }
            // Offline, a valid number gets the internet message and starts nothing; going online
            // again keeps the next round unaffected.
            setOnline(false);
            dl.setText(ANIL);
            search.findViewById(R.id.btnSearchDetails).performClick();
            assertEquals(search.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(search).getNextStartedActivity());
            setOnline(true);
        }
    }

    @Test
    public void licenceNumberPattern() {
        // Accepted: fifteen characters as two letters, two digits and eleven digits, with an
        // optional space or hyphen after the fourth character and spaces around the whole value.
        for (String good : new String[]{ANIL, "KA01 20150001234", "KA01-20150001234", " DL0320180007890 "}) {
            assertTrue(good, Utils.isLicensePatternMatches(good));
        }
        // Refused: null, empty, lower case, 14 or 16 characters, a letter where the code digits
        // go, a digit where the state letters go, an underscore as separator, and letters after
        // the code.
        for (String bad : new String[]{null, "", "ka0120150001234", "KA012015000123", "KA01201500012345", "KA0A20150001234",
                "K10120150001234", "KA01_20150001234", "KA01AB1234"}) {
            assertFalse(String.valueOf(bad), Utils.isLicensePatternMatches(bad));
        }
    }

    @Test
    public void historyOnBothScreensSearchesAgainDeletesOneAndClearsAll() {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> type : List.of(SearchLicenseActivity.class, SearchLicenseNewActivity.class)) {
            // Each round seeds two searches through the loader, one with a date and one without,
            // waiting until each is cached; the second round starts from empty tables only because
            // the first ends with Clear All.
            loaderFor(ANIL, "05-03-1990");
            AppDriver.idleUntil(() -> new LicenseDetailsTableAdapter(app).readLicenseDetails(ANIL) != null, 10000);
            loaderFor(MEERA, "");
            AppDriver.idleUntil(() -> new LicenseDetailsTableAdapter(app).readLicenseDetails(MEERA) != null, 10000);
            Activity search = AppDriver.launch(type, null);
            assertTrue(texts(search).contains(search.getString(R.string.format_total_recent_searches, 2)));
            // newest first; a tap searches again through the loader
            row(search, 1).performClick();
            Intent next = shadowOf(search).getNextStartedActivity();
            assertEquals(SearchLicenseDetailsLoaderActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(ANIL, next.getStringExtra("DL_NO"));
            assertEquals("SAVE", next.getStringExtra("ACTION"));
            // long press asks, then deletes the row and its cached details
            row(search, 0).performLongClick();
            confirm(ShadowDialog.getLatestDialog());
            assertEquals(1, new SearchLicenseHistoryTableAdapter(app).getSearchLicenseHistoryList(true, 15).size());
            assertNull(new LicenseDetailsTableAdapter(app).readLicenseDetails(MEERA));
            assertNotNull(new LicenseDetailsTableAdapter(app).readLicenseDetails(ANIL));
            assertTrue(texts(search).contains(search.getString(R.string.format_total_recent_searches, 1)));
            // clear all asks, then empties both tables and hides the list
            search.findViewById(R.id.txvClearAll).performClick();
            confirm(ShadowDialog.getLatestDialog());
            assertTrue(new SearchLicenseHistoryTableAdapter(app).getSearchLicenseHistoryList(true, 15).isEmpty());
            assertNull(new LicenseDetailsTableAdapter(app).readLicenseDetails(ANIL));
            assertEquals(View.GONE, search.findViewById(R.id.cardViewHistories).getVisibility());
            assertEquals(View.GONE, search.findViewById(R.id.txvClearAll).getVisibility());
        }
    }

    @Test
    public void loaderStatusesLeadToTheirPanels() {
        // found: data_available, saved in the cache
        Activity details = AppDriver.follow(loaderFor(ANIL, "05-03-1990"), 10000);
        // Status data_available shows the content layout and caches the details.
        assertEquals("data_available", details.getIntent().getStringExtra("data_fetch_status"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());
        // cached: opens without a request
        details = AppDriver.follow(loaderFor(ANIL, "05-03-1990"), 10000);
        assertEquals("data_available", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains("Anil Varma"));
        assertEquals(1, server.received("searchLicenseDetails").size());

        // not found (a wrong date of birth): no_data_available, its panel goes back
        details = AppDriver.follow(loaderFor(MEERA, "01-01-2000"), 10000);
        assertEquals("no_data_available", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.no_result_found_license_info)));
        assertEquals(View.GONE, details.findViewById(R.id.contentLayout).getVisibility());
        details.findViewById(R.id.actionButton).performClick();
        assertTrue(details.isFinishing());

        // server down: error with the request's message, its panel tries again
        server.stop();
        // A longer limit leaves room for the failed request to end before the error panel opens.
        details = AppDriver.follow(loaderFor(MEERA, ""), 15000);
        assertEquals("error", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.btn_try_again)));
        // The restarted server is assigned back to server; the panel's button starts the loader
        // again, so two follows reach the details.
        server = stubs.server.StubServer.start(18080);
        details.findViewById(R.id.actionButton).performClick();
        assertTrue(texts(AppDriver.follow(AppDriver.follow(details, 5000), 10000)).contains("Meera Joshi"));

        // no network: no_internet, retry stays on the panel while offline
        setOnline(false);
        details = AppDriver.follow(loaderFor("DL0320180007890", ""), 10000);
        assertEquals("no_internet", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.txt_connection_error_title)));
        // While offline the button starts nothing and the error panel stays; once online the same
        // button leads to new details.
        details.findViewById(R.id.actionButton).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(View.VISIBLE, details.findViewById(R.id.errorContainer).getVisibility());
        setOnline(true);
        details.findViewById(R.id.actionButton).performClick();
        assertTrue(texts(AppDriver.follow(AppDriver.follow(details, 5000), 10000)).contains("Devika Nair"));
    }

    @Test
    public void detailsShareRatingDialogAndChallanCard() {
        Activity details = AppDriver.follow(loaderFor(ANIL, ""), 10000);
        // The share item starts a chooser whose inner send intent carries the details as text.
        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Holder Name: Anil Varma"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cvChallan).getVisibility());
        // show_rating_dialog is set: the rating dialog follows three seconds after the details
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(android.R.id.message));
        // rotated within the three seconds: only the new screen asks, the old one is gone
        details = AppDriver.follow(loaderFor(ANIL, ""), 10000);
        int shown = ShadowDialog.getShownDialogs().size();
        // Recreating within the delay yields one new dialog after 3.1 seconds, so the destroyed
        // screen's pending dialog does not show.
        details.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // check challan shows only when enabled
        GlobalReferenceEngine.showSearchChallanButton = false;
        details = AppDriver.follow(loaderFor(ANIL, ""), 10000);
        assertEquals(View.GONE, details.findViewById(R.id.cvChallan).getVisibility());
    }
}
