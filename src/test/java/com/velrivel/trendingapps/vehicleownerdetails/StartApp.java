package com.velrivel.trendingapps.vehicleownerdetails;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

import stubs.server.StubServer;

/**
 * The start (not a test): runs the server replacement, launches the launcher activity and follows
 * it to the home screen, prints its texts and writes target/home.png. With -Dscreen="Tile label"
 * it then taps that home tile and does the same for the screen it opens. It asserts nothing.
 * The application is created lazily, after the server is up, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(18080);
        try {
            Activity splash = AppDriver.launch(SplashActivity.class, null);
            Activity home = AppDriver.follow(splash, 15000);
            AppDriver.idle(3000);
            show(home, "target/home.png");
            String screen = System.getProperty("screen", "");
            if (!screen.isEmpty()) {
                ArrayList<View> found = new ArrayList<>();
                home.getWindow().getDecorView().findViewsWithText(found, screen, View.FIND_VIEWS_WITH_TEXT);
                View tile = found.isEmpty() ? null : found.get(0);
                while (tile != null && !tile.isClickable()) {
                    tile = (View) tile.getParent();
                }
                if (tile == null) {
                    System.out.println("No tile named \"" + screen + "\" on the home screen");
                    return;
                }
                tile.performClick();
                Activity opened = AppDriver.follow(home, 10000);
                AppDriver.idle(3000);
                show(opened, "target/" + screen.replaceAll("\\W+", "_") + ".png");
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String png) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        AppDriver.screenshot(activity, png);
        System.out.println("screenshot: " + png);
    }
}
