/*
 * Exercises the challan search flow. SearchChallanActivity checks the number and the network,
 * records history, and starts SearchResultLoaderActivity with REGISTRATION_NO and SEARCH_TYPE
 * extras. The loader queries StubServer and starts ChallanDetailsActivity, whose data_fetch_status
 * extra chooses the panel it shows. Utils.getSearchTypeByNo classes a number as RC, DL or neither.
 * SearchChallanHistoryTableAdapter stores the recent searches listed on the search screen. The
 * helpers for switching the network, tapping tiles and rows and confirming dialogs are shared from
 * LicenceTest.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static com.velrivel.trendingapps.vehicleownerdetails.LicenceTest.confirm;
import static com.velrivel.trendingapps.vehicleownerdetails.LicenceTest.row;
import static com.velrivel.trendingapps.vehicleownerdetails.LicenceTest.setOnline;
import static com.velrivel.trendingapps.vehicleownerdetails.LicenceTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.velrivel.trendingapps.vehicleownerdetails.database.SearchChallanHistoryTableAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchChallanHistory;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

public class ChallanTest extends AppTestBase {

    /**
     * The toast text expected when a search is attempted with an empty field, by enter key or by
     * button.
     */
    private static final String EMPTY = "Please enter valid RC/DL No. to get challan details";

    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static List<SearchChallanHistory> history() {
        // Reads at most 20 history rows. The assertions on get(0) expect the newest search first.
        return new SearchChallanHistoryTableAdapter(RuntimeEnvironment.getApplication()).getSearchChallanHistoryList(true, 20);
    }

    private static Activity results(String number, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultLoaderActivity.class)
                .putExtra("REGISTRATION_NO", number).putExtra("SEARCH_TYPE", type);
        // The loader is launched directly with its two extras and followed for up to 15 seconds to
        // the details screen it starts.
        return AppDriver.follow(AppDriver.launch(SearchResultLoaderActivity.class, intent), 15000);
    }

    private static void pressEnter(EditText field) {
        // Only an ACTION_DOWN enter event is sent; the field's key handling must start the search
        // on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void challanSearchFromHomeTileShowsTheChallans() {
        Activity home = AppDriver.launch(MainActivity.class, null);
        tapTile(home, R.string.menu_challan_search);
        Activity search = AppDriver.follow(home, 5000);
        assertTrue(search instanceof SearchChallanActivity);
        EditText number = search.findViewById(R.id.first_part);
        number.setText("ka01ab1234");
        // Lowercase input reads back uppercased as soon as it is set.
        assertEquals("KA01AB1234", number.getText().toString());
        search.findViewById(R.id.btnSearchDetails).performClick();
        Activity loader = AppDriver.follow(search, 5000);
        assertTrue(loader instanceof SearchResultLoaderActivity);
        // Two hops: the button opens the loader, and the loader opens the details once the server
        // answers.
        Activity details = AppDriver.follow(loader, 10000);
        assertTrue(details instanceof ChallanDetailsActivity);
        AppDriver.idle(300);
        List<String> shown = texts(details);
        for (String value : new String[]{"KA01AB1234", "RC", details.getString(R.string.srch_format_total_challans, 2),
                "KA0100000012301", "14-Jan-2024 10:42", "Jumping red light", "Rs. 500", "Pending", "Sample Junction, Bengaluru",
                "KA0100000012302", "02-Mar-2024 18:05", "Parking in a no parking zone", "Rs. 1000", "Paid", "Demo Road, Bengaluru"}) {
            assertTrue(value, shown.contains(value));
        }
        // The request body the server recorded carries searchType RC, derived from the number's
        // format.
        assertEquals("RC", server.received("searchChallanDetails").get(0).get("searchType").getAsString());
        assertEquals("KA01AB1234", history().get(0).getRegistrationNo());
        assertEquals("RC", history().get(0).getSearchType());
    }

    @Test
    public void searchByEnterAndTheInputMessages() {
        Activity search = AppDriver.launch(SearchChallanActivity.class, null);
        EditText number = search.findViewById(R.id.first_part);
        pressEnter(number);
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.btnSearchDetails).performClick();
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
        // An empty field starts nothing, by either path.
        assertNull(shadowOf(search).getNextStartedActivity());

        setOnline(false);
        number.setText("DL0320180007890");
        pressEnter(number);
        // Offline, a valid number still gets only the internet toast. Nothing starts and no
        // history row is written, so history is saved only when the search goes ahead.
        assertEquals(search.getString(R.string.app_internet_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(history().isEmpty());

        setOnline(true);
        pressEnter(number);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultLoaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DL0320180007890", next.getStringExtra("REGISTRATION_NO"));
        // A 15-character number with a state code followed by digits is classed as DL, and that
        // type is both passed on and stored.
        assertEquals("DL", next.getStringExtra("SEARCH_TYPE"));
        assertEquals("DL", history().get(0).getSearchType());
    }

    @Test
    public void searchTypeByNumber() {
        for (String rc : new String[]{"KA01AB1234", "ka-01 ab 1234", "DL3CAB0001", "MH12CD5678"}) {
            // RC format: state letters, district digits, series letters, then four digits. Spaces,
            // hyphens and lowercase are accepted, as in "ka-01 ab 1234".
            assertEquals(rc, "RC", Utils.getSearchTypeByNo(rc));
        }
        for (String dl : new String[]{"KA0120150001234", "KA01 20150001234", "KA01-20150001234"}) {
            // DL format: state code and two digits, then 11 digits, optionally separated by a
            // space or hyphen.
            assertEquals(dl, "DL", Utils.getSearchTypeByNo(dl));
        }
        for (String neither : new String[]{null, "", "HELLO", "1234KA01", "KA01AB12345", "ka0120150001234X"}) {
            // Null, empty, reversed order, an extra digit or a trailing letter all give "" rather
            // than an exception.
            assertEquals(String.valueOf(neither), "", Utils.getSearchTypeByNo(neither));
        }
    }

    @Test
    public void historyListsTapsAndDeletes() {
        SearchChallanHistoryTableAdapter table = new SearchChallanHistoryTableAdapter(RuntimeEnvironment.getApplication());
        for (String no : new String[]{"KA01AB1234", "KA0120150001234", "MH12CD5678", "KA01AB1234"}) {
            SearchChallanHistory h = new SearchChallanHistory();
            h.setRegistrationNo(no);
            h.setSearchType(Utils.getSearchTypeByNo(no));
            // Four inserts, with the first number repeated last.
            table.insertSearchChallanHistory(h, true);
        }
        // the same number again replaces its row and becomes the newest; at most the limit
        assertEquals(3, history().size());
        assertEquals("KA01AB1234", history().get(0).getRegistrationNo());
        assertEquals(2, table.getSearchChallanHistoryList(true, 2).size());

        Activity search = AppDriver.launch(SearchChallanActivity.class, null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.cvRecentSearches).getVisibility());
        // Each row shows its type before its number, newest first: the re-inserted RC number, then
        // MH12CD5678, then the DL number.
        assertEquals(List.of("RC", "KA01AB1234", "RC", "MH12CD5678", "DL", "KA0120150001234"),
                AppDriver.texts(search.findViewById(R.id.recyclerViewSearchHistories)));
        // long press asks, then deletes
        for (int left = 2; left >= 1; left--) {
            // Long-pressing the top row and confirming the dialog removes it, taking the count
            // from 3 to 2, then 2 to 1.
            row(search, 0).performLongClick();
            confirm(ShadowDialog.getLatestDialog());
            assertEquals(left, history().size());
        }
        // a tap searches again
        row(search, 0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("KA0120150001234", next.getStringExtra("REGISTRATION_NO"));
        assertEquals("DL", next.getStringExtra("SEARCH_TYPE"));
        // back on the screen, deleting the last one hides the card
        search = AppDriver.launch(SearchChallanActivity.class, null);
        row(search, 0).performLongClick();
        confirm(ShadowDialog.getLatestDialog());
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.cvRecentSearches).getVisibility());
    }

    @Test
    public void loaderBranchesLeadToTheirPanels() {
        // a known vehicle without challans: the no-challans panel
        Activity details = results("TN09ZZ9999", "RC");
        // The status extra picks the panel: data_available with no challans here, then
        // no_data_available, error and no_internet below.
        assertEquals("data_available", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.srch_no_challans_title)));
        // an unknown number: no_data_available
        details = results("KA99ZZ0000", "RC");
        assertEquals("no_data_available", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.srch_no_result_found_challan_info)));
        // For no_data_available the content layout stays hidden and only the message shows.
        assertEquals(View.GONE, details.findViewById(R.id.contentLayout).getVisibility());

        // server down: error, try again searches again
        server.stop();
        details = results("MH12CD5678", "RC");
        // With the server stopped, the loader still reaches the details screen, with status error.
        assertEquals("error", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.btn_try_again)));
        server = StubServer.start(18080);
        // Try again starts the loader, then its details, hence two follows. The restarted server
        // now answers with the challan.
        details.findViewById(R.id.actionButton).performClick();
        assertTrue(texts(AppDriver.follow(AppDriver.follow(details, 5000), 10000)).contains("Riding without helmet"));

        // no network: no_internet, retry stays while offline
        setOnline(false);
        details = results("MH12CD5678", "RC");
        assertEquals("no_internet", details.getIntent().getStringExtra("data_fetch_status"));
        assertTrue(texts(details).contains(details.getString(R.string.txt_connection_error_title)));
        details.findViewById(R.id.actionButton).performClick();
        // While offline, the retry button starts nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
        setOnline(true);
    }

    @Test
    public void checkChallanFromVehicleAndLicenceDetails() {
        Intent vehicle = new Intent(RuntimeEnvironment.getApplication(), SearchVehicleDetailsLoaderActivity.class)
                .putExtra("REGISTRATION_NO", "MH12CD5678").putExtra("ACTION", "SAVE");
        Intent licence = new Intent(RuntimeEnvironment.getApplication(), SearchLicenseDetailsLoaderActivity.class)
                .putExtra("DL_NO", "KA0120150001234").putExtra("ACTION", "SAVE");
        // Each details screen is reached through its loader with ACTION SAVE, waiting up to 15
        // seconds.
        Activity vehicleDetails = AppDriver.follow(AppDriver.launch(SearchVehicleDetailsLoaderActivity.class, vehicle), 15000);
        Activity licenceDetails = AppDriver.follow(AppDriver.launch(SearchLicenseDetailsLoaderActivity.class, licence), 15000);
        String[][] expected = {{"MH12CD5678", "RC", "Riding without helmet"}, {"KA0120150001234", "DL", "Jumping red light"}};
        Activity[] from = {vehicleDetails, licenceDetails};
        for (int i = 0; i < 2; i++) {
            from[i].findViewById(R.id.btnCheckChallan).performClick();
            // Check challan goes through the search loader to ChallanDetailsActivity, so two
            // follows are needed.
            Activity challans = AppDriver.follow(AppDriver.follow(from[i], 5000), 10000);
            assertTrue(challans instanceof ChallanDetailsActivity);
            List<String> shown = texts(challans);
            assertTrue(shown.toString(), shown.contains(expected[i][2]));
            // Each of these numbers has exactly one challan.
            assertTrue(shown.contains(challans.getString(R.string.srch_format_total_challans, 1)));
            // A check started from either details screen also records history, with the type
            // worked out from the number.
            assertEquals(expected[i][0], history().get(0).getRegistrationNo());
            assertEquals(expected[i][1], history().get(0).getSearchType());
        }
    }
}
