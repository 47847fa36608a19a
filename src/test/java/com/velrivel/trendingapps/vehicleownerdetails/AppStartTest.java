/*
 * Drives the app from launch under Robolectric, against the StubServer that AppTestBase starts.
 * The first test launches the splash and uses AppDriver.follow to wait for the activity it starts
 * and launch it. It then reads the home screen's tile list back as visible texts. The second test
 * builds the splash only to the created state and idles the main looper. It checks that nothing is
 * started until start and resume run, and that home follows after they do.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashLeadsToHomeWithItsTiles() {
        Activity splash = AppDriver.launch(SplashActivity.class, null);
        Activity home = AppDriver.follow(splash, 10000);
        assertNotNull(home);
        assertTrue(home instanceof MainActivity);
        // The splash must be finishing once it has started home, so it does not stay behind the
        // home screen.
        assertTrue(splash.isFinishing());
        // Idling lets the recycler bind its tiles before the texts are read. AppDriver.texts
        // collects only VISIBLE text views with non-empty text, so an unbound or hidden tile would
        // be missing.
        AppDriver.idle(500);
        List<String> texts = AppDriver.texts(home.findViewById(R.id.widgetsRecyclerView));
        for (int tile : new int[]{R.string.menu_search_rc, R.string.menu_search_license, R.string.menu_challan_search,
                R.string.menu_resale_value_calculator, R.string.menu_discover, R.string.menu_discover_bikes,
                R.string.menu_rto_offices, R.string.menu_question_bank, R.string.menu_traffic_sign, R.string.menu_play_game}) {
            assertTrue(home.getString(tile), texts.contains(home.getString(tile)));
        }
        assertTrue(home.findViewById(R.id.widgetsRecyclerView).getVisibility() == View.VISIBLE);
        // the running application answers for the app's static context
        assertEquals(home.getString(R.string.app_name), BaseApplication.getContext().getString(R.string.app_name));
    }

    @Test
    public void splashNotInFrontKeepsItsAdAndHomeUntilResumed() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        AppDriver.idle(300); // the interstitial loads while the splash is not in front
        // While only created, the splash has started no activity even after 300 ms of looper time.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.start().resume();
        // Once resumed, the splash goes on to home.
        assertTrue(AppDriver.follow(splash.get(), 5000) instanceof MainActivity);
    }
}
