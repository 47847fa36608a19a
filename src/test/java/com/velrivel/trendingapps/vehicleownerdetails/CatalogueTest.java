/*
 * Walks the car and bike catalogue screens end to end: home tile, brands, models, model details
 * with its share intent, then the three variant tabs. Other tests cover the offline state, unknown
 * ids, server failure, and the time-based reuse of cached brand and model lists whose fetch times
 * live in PreferencesHelper. The helpers wrap AppDriver. open finds a view by its text, climbs to
 * the nearest clickable ancestor, clicks it and launches whatever activity that starts.
 * assertShows and tabs poll the main looper until the screen reaches the expected state or 8
 * seconds pass.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.TabPagerAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeVariant;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarVariant;
import com.velrivel.trendingapps.vehicleownerdetails.fragments.DetailsTabFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

public class CatalogueTest extends AppTestBase {

    /**
     * One hour in milliseconds, used to backdate cache fetch times; for example 95 * HOUR is
     * 342,000,000 ms in the past.
     */
    private static final long HOUR = 3600000L;

    private static List<String> texts(Activity a) {
        return AppDriver.texts(a.getWindow().getDecorView());
    }

    /** Waits until the screen shows every text. */
    private static void assertShows(Activity a, String... wanted) {
        // Polls because the lists arrive from the server after launch. containsAll needs every
        // wanted text among the visible texts of the whole window; the failure message lists what
        // was shown instead.
        boolean all = AppDriver.idleUntil(() -> texts(a).containsAll(Arrays.asList(wanted)), 8000);
        assertTrue(Arrays.toString(wanted) + " not in " + texts(a), all);
    }

    /** Taps the clickable view holding the text and launches the screen it starts. */
    private static Activity open(Activity a, String text) {
        assertShows(a, text);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // a longer label holding the wanted text can also match. Only the first match is used.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Waits up to 5 seconds for the click to start an activity, then launches that intent
        // fully set up.
        Activity next = AppDriver.follow(a, 5000);
        assertNotNull("nothing opened from " + text, next);
        return next;
    }

    private static String title(Activity a) {
        // Reads the title view with id action_bar_title, not Activity.getTitle.
        return ((TextView) a.findViewById(R.id.action_bar_title)).getText().toString();
    }

    private static Activity home() {
        return AppDriver.follow(AppDriver.launch(SplashActivity.class, null), 10000);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String message(Activity a) {
        return ((TextView) a.findViewById(R.id.noResultTv)).getText().toString();
    }

    private static int itemCount(Activity a) {
        // This is the adapter's item count, so cached rows count as soon as the screen is created,
        // before any server reply.
        return ((RecyclerView) a.findViewById(R.id.recyclerViewList)).getAdapter().getItemCount();
    }

    /** The three tab fragments of a variant screen, once their views exist. */
    private static List<DetailsTabFragment> tabs(Activity a) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        List<DetailsTabFragment> out = new ArrayList<>();
        assertTrue(AppDriver.idleUntil(() -> {
            out.clear();
            // The adapter may not be set yet when polling starts, hence the null check inside the
            // loop condition.
            for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                DetailsTabFragment f = (DetailsTabFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(i);
                // Only fragments whose view exists are counted, so the wait ends when all three
                // tabs have views.
                if (f.getView() != null) out.add(f);
            }
            return out.size() == 3;
        }, 8000));
        return out;
    }

    private static String tabMessage(DetailsTabFragment f) {
        TextView t = f.getView().findViewById(R.id.txvMessage);
        // A hidden message reads as "", which the tests take to mean the tab is showing data.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /**
     * The six list screens, which show their state through noResultTv and emptyLayout; the offline
     * and server-down checks loop over them.
     */
    private static final List<Class<? extends Activity>> LISTS = Arrays.asList(CarBrandsActivity.class, CarModelsActivity.class,
            CarModelDetailsActivity.class, BikeBrandsActivity.class, BikeModelsActivity.class, BikeModelDetailsActivity.class);

    /** Home tile -> brands -> models -> model details (share) -> variant tabs; returns the details screen. */
    private static Activity walk(String tile, String brand, String model, String price, String colour,
                                 String variant, String shareText, String... tabTexts) {
        // Home comes from a fresh splash launch. Tapping the tile opens the brand list, and
        // tapping the brand opens its models, whose title must be the brand name.
        Activity models = open(open(home(), tile), brand);
        assertEquals(brand, title(models));
        Activity details = open(models, model);
        assertEquals(model, title(details));
        // The price range is shown with a "Rs. " prefix. Brand, colour and variant texts must all
        // appear on the details screen.
        assertShows(details, brand, "Rs. " + price, colour, variant);
        shadowOf(details).clickMenuItem(R.id.action_share);
        // The share menu item starts a chooser, and the share intent itself is wrapped in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        Activity tabs = open(details, variant);
        // The variant screen's title joins the model and variant names with one space.
        assertEquals(model + " " + variant, title(tabs));
        assertShows(tabs, "Overview", "Specifications", "Features");
        assertShows(tabs, tabTexts);
        return details;
    }

    @Test
    public void carInfoTileLeadsToBrandsModelsDetailsAndVariantTabs() {
        Activity details = walk("Car Info", "Korvex", "Nomad", "14,80,000 - 16,60,000", "Silver Mist", "Nomad ZX",
                "Check out the Nomad by Korvex: images, colours, variants and prices.",
                "Diesel", "1697 cc", "Front & Rear");
        // The car model used is marked discontinued and is not BS6. The bike test below checks the
        // reverse case.
        assertEquals(View.VISIBLE, details.findViewById(R.id.txvDiscontinued).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.txvBS6).getVisibility());
        // both of the model's images, each on its own page, as the user swipes
        ViewPager carousel = details.findViewById(R.id.carImagesCarousel);
        assertEquals(2, carousel.getAdapter().getCount());
        List<View> shown = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            // Switching pages without animation places the page at once. The page on screen is the
            // child whose left edge equals the pager's scroll position.
            carousel.setCurrentItem(page, false);
            AppDriver.idle(100);
            for (int i = 0; i < carousel.getChildCount(); i++) {
                if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) shown.add(carousel.getChildAt(i));
            }
            // Each page's image view must already hold a drawable, so the image was loaded and
            // set.
            assertNotNull(((ImageView) shown.get(page)).getDrawable());
        }
        // The two pages must be distinct views.
        assertNotSame(shown.get(0), shown.get(1));
        // Both image paths must have reached the server.
        assertTrue(AppDriver.idleUntil(() -> !server.received("images/car-22-front.png").isEmpty()
                && !server.received("images/car-22-side.png").isEmpty(), 5000));
    }

    @Test
    public void bikeInfoTileLeadsToBrandsModelsDetailsAndVariantTabs() {
        Activity details = walk("Bike Info", "Mirador", "Comet 350", "1,98,000 - 2,05,000", "Jet Black", "Comet 350 Disc",
                "Check out the Comet 350 from Mirador: price, colours and variants in the Vehicle Owner Details app.",
                "350 cc", "29.8 PS", "Single Channel");
        assertEquals(View.GONE, details.findViewById(R.id.txvDiscontinued).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.txvBS6).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) details.findViewById(R.id.bikeImagesCarousel)).getChildAt(0).getVisibility());
    }

    @Test
    public void offlineEveryScreenSaysSoAndAsksNothing() {
        // Clearing the active network info makes the app's connectivity check report no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : LISTS) {
            Activity a = AppDriver.launch(screen, null);
            // The no-network message must be there straight after launch, with no looper idling,
            // so it is set without waiting for any request.
            assertEquals(screen.getSimpleName(), string(R.string.no_network_message), message(a));
            assertEquals(View.VISIBLE, a.findViewById(R.id.emptyLayout).getVisibility());
        }
        for (Class<? extends Activity> screen : Arrays.asList(CarVariantDetailsActivity.class, BikeVariantDetailsActivity.class)) {
            // Each of the three tabs on both variant screens shows the same no-network message.
            for (DetailsTabFragment tab : tabs(AppDriver.launch(screen, null))) {
                assertEquals(string(R.string.no_network_message), tabMessage(tab));
            }
        }
        // Gives any stray request time to reach the server before checking that none arrived for
        // any of the eight nodes.
        AppDriver.idle(300);
        for (String node : new String[]{"car_brands", "car_models", "car_model", "car_variant", "bike_brands", "bike_models", "bike_model", "bike_variant"}) {
            assertTrue(node, server.received(node).isEmpty());
        }
    }

    @Test
    public void unknownIdsShowNoResultAndServerFailuresShowTheError() {
        String none = string(R.string.no_result_found);
        // Opened without an extra, the screens ask for id 0, which the server does not know.
        for (Class<? extends Activity> screen : Arrays.asList(CarModelsActivity.class, CarModelDetailsActivity.class,
                BikeModelsActivity.class, BikeModelDetailsActivity.class)) {
            Activity a = AppDriver.launch(screen, null);
            assertTrue(screen.getSimpleName(), AppDriver.idleUntil(() -> a.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 8000));
            assertEquals(none, message(a));
        }
        // Opened with a variant (id 0) but without its model, the screens keep their own title.
        Object[][] variantScreens = {{CarVariantDetailsActivity.class, "CAR_VARIANT", new CarVariant(), R.string.activity_car_variant_details},
                {BikeVariantDetailsActivity.class, "BIKE_VARIANT", new BikeVariant(), R.string.activity_bike_variant_details}};
        for (Object[] v : variantScreens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) v[0];
            // A default-constructed variant is passed as a Serializable extra under the key that
            // screen reads.
            Activity a = AppDriver.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra((String) v[1], (Serializable) v[2]));
            // Without a model, the title falls back to the screen's own string resource.
            assertEquals(string((Integer) v[3]), title(a));
            List<DetailsTabFragment> tabs = tabs(a);
            for (DetailsTabFragment tab : tabs) {
                assertEquals(none, tabMessage(tab));
            }
            // A tab whose view exists renders what it is given at once; an empty map is no data.
            tabs.get(0).noDataAvailable(true, true);
            tabs.get(0).publishData(Collections.singletonMap("Engine", "999 cc"));
            assertEquals("", tabMessage(tabs.get(0)));
            assertTrue(AppDriver.texts(tabs.get(0).getView()).contains("999 cc"));
            tabs.get(0).publishData(Collections.emptyMap());
            assertEquals(none, tabMessage(tabs.get(0)));
        }
        // No server: the brand screens show the request's error, the others the app's error message.
        server.stop();
        try {
            for (Class<? extends Activity> screen : LISTS) {
                Activity a = AppDriver.launch(screen, null);
                // Chooses per screen: the two brand screens expect no_info, and the other four
                // expect error_message.
                String expected = screen == CarBrandsActivity.class || screen == BikeBrandsActivity.class ? string(R.string.no_info) : string(R.string.error_message);
                assertTrue(screen.getSimpleName() + " " + message(a), AppDriver.idleUntil(() -> expected.equals(message(a))
                        && a.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 8000));
            }
        } finally {
            // Restarting the server on the same port in finally leaves a running server for the
            // @After stopServer, even if an assertion failed.
            server = StubServer.start(18080);
        }
    }

    @Test
    public void cachedListsAreReusedUntilTheyExpire() {
        long now = System.currentTimeMillis();
        // Worked boundary: a time 95 hours ago is still inside the 96-hour window (true), while
        // one 96 hours ago is not (false).
        assertTrue(Utils.isHoursDiff(now - 95 * HOUR, 96));
        assertFalse(Utils.isHoursDiff(now - 96 * HOUR, 96));
        // Brands: shown from the cache; from 96 hours on, also refreshed in the background.
        checkBrandCache(CarBrandsActivity.class, "car_brands", "CAR_BRAND_FETCH_TIME_TO_SERVER");
        checkBrandCache(BikeBrandsActivity.class, "bike_brands", "BIKE_BRAND_FETCH_TIME_TO_SERVER");
        // Models: the cache serves for 24 hours, then the server is asked again.
        Activity models = open(AppDriver.launch(CarBrandsActivity.class, null), "Aurion");
        assertShows(models, "Zephyr");
        Intent intent = models.getIntent();
        // With a fetch time 23 hours old, a second launch with the same intent fills its 2 items
        // from the cache.
        PreferencesHelper.setLastFetchTime("CAR_MODEL_FETCH_TIME_TO_SERVER_1", System.currentTimeMillis() - 23 * HOUR);
        assertEquals(2, itemCount(AppDriver.launch(CarModelsActivity.class, intent)));
        PreferencesHelper.setLastFetchTime("CAR_MODEL_FETCH_TIME_TO_SERVER_1", System.currentTimeMillis() - 24 * HOUR);
        AppDriver.launch(CarModelsActivity.class, intent);
        // At 24 hours the cache is stale, so a second car_models request must reach the server.
        assertTrue(AppDriver.idleUntil(() -> server.received("car_models").size() == 2, 8000));
    }

    private void checkBrandCache(Class<? extends Activity> screen, String node, String timeKey) {
        AppDriver.launch(screen, null);
        // The first launch fetches from the server and stores a fetch time greater than 0.
        assertTrue(AppDriver.idleUntil(() -> PreferencesHelper.getLastFetchTime(timeKey) > 0, 8000));
        PreferencesHelper.setLastFetchTime(timeKey, System.currentTimeMillis() - 95 * HOUR);
        // At 95 hours the 3 cached brands show at once, and after 500 ms there is still only the
        // one request.
        assertEquals(3, itemCount(AppDriver.launch(screen, null)));
        AppDriver.idle(500);
        assertEquals(1, server.received(node).size());
        PreferencesHelper.setLastFetchTime(timeKey, System.currentTimeMillis() - 96 * HOUR);
        Activity stale = AppDriver.launch(screen, null);
        // At 96 hours the cached brands still show immediately.
        assertEquals(3, itemCount(stale));
        // A background refresh then makes the second request and moves the stored fetch time into
        // the last hour.
        assertTrue(AppDriver.idleUntil(() -> server.received(node).size() == 2
                && PreferencesHelper.getLastFetchTime(timeKey) > System.currentTimeMillis() - HOUR, 8000));
        // The list keeps its 3 items through the refresh.
        assertEquals(3, itemCount(stale));
    }
}
