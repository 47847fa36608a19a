/*
 * Tests the RTO offices list and details, the question bank and the traffic signs against the stub
 * server. Screens are opened from a home tile or launched directly. The helpers wait until the
 * recycler has bound and laid out rows, read their texts, and count icons that hold images Picasso
 * loaded. Other tests check the cache windows kept as fetch times in PreferencesHelper, the office
 * filter rules, offline and server-error states with retry, and the details screen's empty states.
 * The tall screen configuration keeps every row laid out as a child view.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.RTOInformationListAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformation;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

import stubs.server.StubServer;

/** RTO offices, question bank and traffic signs; a tall screen so that every row is laid out. */
@Config(qualifiers = "w400dp-h3000dp")
public class RtoTest extends AppTestBase {

    /**
     * One hour in milliseconds, used to push a fetch time 97 hours back, just past the 96-hour
     * cache window.
     */
    private static final long HOUR = 3600000L;

    /** Taps the home tile with this label and launches the screen it starts. */
    private static Activity openFromHome(int label) {
        // The home screen is launched fresh for each call, and the started activity is followed
        // for up to 10 s.
        Activity home = AppDriver.launch(MainActivity.class, null);
        tapText(home.getWindow().getDecorView(), home.getString(label));
        return AppDriver.follow(home, 10000);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return AppDriver.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Unlike a polling tap, this does not wait: the text must already be on screen. Matching is a
     * case-insensitive substring and the first match is clicked.
     */
    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerViewList);
    }

    /**
     * All three conditions are needed: a visible list can still have no items, and items may not
     * be laid out as children yet.
     */
    private static boolean listShown(Activity activity) {
        RecyclerView list = list(activity);
        return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    }

    private static List<String> listTexts(Activity activity) {
        // The wait asserts, so a list that never appears fails the test here; the extra 100 ms
        // idle lets pending bindings finish.
        assertTrue(AppDriver.idleUntil(() -> listShown(activity), 10000));
        AppDriver.idle(100);
        return AppDriver.texts(list(activity));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String errorTitle(Activity activity) {
        // This returns null when the error container is hidden, so comparisons with an expected
        // title fail instead of reading a stale one.
        return activity.findViewById(R.id.errorContainer).getVisibility() == View.VISIBLE ? text(activity, R.id.titleTextView) : null;
    }

    /**
     * Waits until this many row icons hold an image Picasso loaded from the server (the placeholder
     * is a resource). The clock is moved on, as Picasso delivers its loads in timed batches.
     */
    private static boolean imagesLoaded(Activity activity, int count) {
        return AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The count must match exactly, not just reach the number.
            return loadedIcons(activity) == count;
        }, 10000);
    }

    private static int loadedIcons(Activity activity) {
        int loaded = 0;
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.icon);
            // Only visible icons whose drawable class is named PicassoDrawable count; the
            // placeholder from resources is a different drawable class.
            if (icon != null && icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null
                    && icon.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                loaded++;
            }
        }
        return loaded;
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.etSearchKeyword)).setText(text);
        // The idle lets the filter apply before the list is read.
        AppDriver.idle(200);
    }

    @Test
    public void rtoOfficesByStateFilterAndDetails() {
        Activity list = openFromHome(R.string.menu_rto_offices);
        assertTrue(list instanceof RTOInformationActivity);
        // Rows expose state names, office districts and codes as separate texts.
        assertTrue(listTexts(list).containsAll(List.of("Karnataka", "Bengaluru Central", "KA-01", "Maharashtra", "Delhi", "DL-4")));

        type(list, "pune");
        // "pune" keeps only the Pune office, listed under its state.
        assertEquals(List.of("Maharashtra", "Pune", "MH-12"), listTexts(list));

        tapText(list(list), "Pune");
        Activity details = AppDriver.follow(list, 5000);
        assertTrue(details instanceof RTODetailsActivity);
        assertEquals("Pune", text(details, R.id.rtoCityValue));
        assertEquals("MH-12", text(details, R.id.rtoCodeValue));
        assertEquals("21 Sample Chowk, Sangamwadi, Pune 411001", text(details, R.id.rtoAddressValue));
        assertEquals("https://rto-mh12.example.org", text(details, R.id.rtoURLValue));
        // An office without a phone number hides the phone card.
        assertEquals(View.GONE, details.findViewById(R.id.cvRTOPhone).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void questionBankShowsQuestionsAnswersImagesAndListAd() {
        Activity screen = openFromHome(R.string.menu_question_bank);
        assertTrue(screen instanceof RTOQuestionActivity);
        List<String> texts = listTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Which lamp must be used when driving in fog?",
                "Fog lamps with dipped headlights", "What does this sign mean?", "No entry for any vehicle", "18 years")));
        // ten questions and one list ad after the eighth
        assertEquals(11, list(screen).getAdapter().getItemCount());
        // Adapter position 8 is zero-based, so the ad follows the questions at positions 0 to 7.
        assertEquals(List.of("Ad"), AppDriver.texts(list(screen).findViewHolderForAdapterPosition(8).itemView));
        // Three question rows carry server images.
        assertTrue(imagesLoaded(screen, 3));
    }

    @Test
    public void trafficSignsInAGridWithImages() {
        Activity screen = openFromHome(R.string.menu_traffic_sign);
        assertTrue(screen instanceof TrafficSignActivity);
        assertEquals(List.of("Stop", "Give Way", "No Entry", "Speed Limit 50", "Pedestrian Crossing", "No Parking"), listTexts(screen));
        assertEquals(2, ((GridLayoutManager) list(screen).getLayoutManager()).getSpanCount());
        // Five of the six signs get a loaded image; the sixth row's icon is left invisible.
        assertTrue(imagesLoaded(screen, 5));
        assertEquals(View.INVISIBLE, list(screen).getChildAt(5).findViewById(R.id.icon).getVisibility());
    }

    /** Questions and signs come from the cache for 96 hours and from the server after that. */
    private void assertCachedFor96Hours(Class<? extends Activity> type, String node, LongConsumer setFetchTime) {
        // The second open is served from the cache, so the server has seen only one request for
        // the node. The 300 ms idle lets a late request arrive before counting.
        listTexts(open(type));
        listTexts(open(type));
        AppDriver.idle(300);
        assertEquals(node, 1, server.received(node).size());
        // Backdating the fetch time past 96 hours makes the next open request the node again.
        setFetchTime.accept(System.currentTimeMillis() - 97 * HOUR);
        listTexts(open(type));
        assertEquals(node, 2, server.received(node).size());
    }

    @Test
    public void cacheRules() {
        assertCachedFor96Hours(RTOQuestionActivity.class, "rtoQuestions", PreferencesHelper::setRtoQuestionLastFetchTime);
        assertCachedFor96Hours(TrafficSignActivity.class, "trafficSignals", PreferencesHelper::setTrafficSignalLastFetchTime);

        // RTO offices: always shown from the cache; after 96 hours refreshed in the background, without a dialog
        listTexts(open(RTOInformationActivity.class));
        listTexts(open(RTOInformationActivity.class));
        AppDriver.idle(300);
        // The second open made no request.
        assertEquals(1, server.received("rtoInformation").size());
        PreferencesHelper.setRtoInformationLastFetchTime(System.currentTimeMillis() - 97 * HOUR);
        // The number of dialogs shown so far is recorded, so an unchanged count afterwards proves
        // no progress dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity screen = open(RTOInformationActivity.class);
        // The three state groups show at once from the cache, before the refresh.
        assertEquals(3, list(screen).getAdapter().getItemCount());
        // The refresh is taken as done once the stored fetch time is within the last hour.
        assertTrue(AppDriver.idleUntil(() -> PreferencesHelper.getRtoInformationLastFetchTime() > System.currentTimeMillis() - HOUR, 10000));
        assertEquals(2, server.received("rtoInformation").size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void filterMatchesDistrictOrCodeIgnoringCaseAndBlankRestoresAll() {
        Activity screen = open(RTOInformationActivity.class);
        listTexts(screen);
        // The query is trimmed and matched ignoring case against codes: "MH-1" matches MH-12 and
        // MH-14 but not KA-01.
        type(screen, "  MH-1 ");
        assertEquals(List.of("Maharashtra", "Pune", "MH-12", "Pimpri-Chinchwad", "MH-14"), listTexts(screen));
        type(screen, "delhi"); // a state name or an address is not matched
        // When no office matches, the state header is not shown either, so the count is zero.
        assertEquals(0, list(screen).getAdapter().getItemCount());
        type(screen, "");
        // The adapter counts state groups, not offices: three groups here.
        assertEquals(3, list(screen).getAdapter().getItemCount());
        // Besides the three state names, the rows carry 18 texts.
        assertEquals(18, listTexts(screen).size() - 3);
        // a list handed over again replaces the one the filter starts from; a state without offices matches nothing
        List<RTOInformation> again = new ArrayList<>(PreferencesHelper.getRtoInformationResponse().getDetails());
        // A state with a null office list is added to test a group with no offices.
        again.add(new RTOInformation("Goa", null));
        ((RTOInformationListAdapter) list(screen).getAdapter()).setData(again);
        type(screen, "mh-1");
        // After setData, only Maharashtra has offices matching "mh-1", and Goa is not matched.
        assertEquals(1, list(screen).getAdapter().getItemCount());
        type(screen, " ");
        // The blank query restores all four groups, including Goa.
        assertEquals(4, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void offlineAndServerErrorStatesRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Each screen goes through the same three phases: offline, server down, and server back.
        for (Class<? extends Activity> type : List.of(RTOInformationActivity.class, RTOQuestionActivity.class, TrafficSignActivity.class)) {
            shadowOf(cm).setActiveNetworkInfo(null);
            Activity screen = open(type);
            // Opening offline shows the connection error with a retry button instead of loading.
            assertEquals(screen.getString(R.string.txt_connection_error_title), errorTitle(screen));
            assertEquals(screen.getString(R.string.btn_retry), text(screen, R.id.actionButton));

            shadowOf(cm).setActiveNetworkInfo(online);
            server.stop();
            screen.findViewById(R.id.actionButton).performClick();
            assertTrue(AppDriver.idleUntil(() -> screen.getString(R.string.txt_error_title).equals(errorTitle(screen)), 10000));
            assertEquals(screen.getString(R.string.error_message), text(screen, R.id.subtitleTextView));
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the failed request's loading dialog is gone

            // The server restarts on port 18080, so the next iteration and later tests start with
            // it running.
            server = StubServer.start(18080);
            screen.findViewById(R.id.actionButton).performClick();
            listTexts(screen);
            assertEquals(View.GONE, screen.findViewById(R.id.errorContainer).getVisibility());
        }
    }

    @Test
    public void officeDetailsWithoutAnOfficeOrOffline() {
        // Opened without any office data, the details screen shows the empty layout with the
        // generic error message.
        Activity details = open(RTODetailsActivity.class);
        assertEquals(View.VISIBLE, details.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(details.getString(R.string.error_message), text(details, R.id.noResultTv));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the empty layout shows the internet message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        details = open(RTODetailsActivity.class);
        assertEquals(View.VISIBLE, details.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(details.getString(R.string.app_internet_msg), text(details, R.id.noResultTv));
        // Only "not visible" is checked, since the content layout may be GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, details.findViewById(R.id.contentLayout).getVisibility());
    }
}
