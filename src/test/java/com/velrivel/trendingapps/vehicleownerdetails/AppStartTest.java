package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashLeadsToHomeWithItsTiles() {
        Activity splash = AppDriver.launch(SplashActivity.class, null);
        Activity home = AppDriver.follow(splash, 10000);
        assertNotNull(home);
        assertTrue(home instanceof MainActivity);
        assertTrue(splash.isFinishing());
        AppDriver.idle(500);
        List<String> texts = AppDriver.texts(home.findViewById(R.id.widgetsRecyclerView));
        for (int tile : new int[]{R.string.menu_search_rc, R.string.menu_search_license, R.string.menu_challan_search,
                R.string.menu_resale_value_calculator, R.string.menu_discover, R.string.menu_discover_bikes,
                R.string.menu_rto_offices, R.string.menu_question_bank, R.string.menu_traffic_sign, R.string.menu_play_game}) {
            assertTrue(home.getString(tile), texts.contains(home.getString(tile)));
        }
        assertTrue(home.findViewById(R.id.widgetsRecyclerView).getVisibility() == View.VISIBLE);
    }
}
