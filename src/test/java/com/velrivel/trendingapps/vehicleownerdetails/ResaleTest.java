/*
 * Tests the resale value calculator end to end against the stub server. A brand, model, year,
 * variant and kilometre range are chosen from a searchable list, back steps undo choices, and
 * network and server errors show their states and recover on retry. The result screen shows each
 * condition's price range. Other tests cover the list adapter's filter and Indian-style price
 * formatting directly. Loads are asynchronous, so the helpers idle the looper through AppDriver
 * and poll until the expected rows appear. The server field from AppTestBase is stopped and
 * restarted on port 18080 to simulate an outage.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.SelectValuationRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleData;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleValuationDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Resale value calculator, against stubs/server/data/resale.json. A tall screen shows whole lists. */
@Config(qualifiers = "h1600dp")
public class ResaleTest extends AppTestBase {

    /** Home screen -> RESALE_VALUE_CALCULATOR tile -> the calculator, its brand list loaded. */
    private static Activity openCalculator() {
        // The short idle lets the home tiles lay out before the tile label is searched for.
        Activity home = AppDriver.launch(MainActivity.class, null);
        AppDriver.idle(300);
        tap(home.findViewById(R.id.widgetsRecyclerView), home.getString(R.string.menu_resale_value_calculator));
        Activity calc = AppDriver.follow(home, 5000);
        assertTrue(calc instanceof ResaleValueCalculatorActivity);
        return calc;
    }

    /**
     * A hidden list reads as empty, so an error state never compares equal to stale rows.
     */
    private static List<String> list(Activity a) {
        AppDriver.idle(100);
        View rv = a.findViewById(R.id.recyclerViewList);
        return rv.getVisibility() == View.VISIBLE ? AppDriver.texts(rv) : new ArrayList<>();
    }

    /**
     * The comparison needs the exact items in the exact order; the check polls up to 5 s and
     * returns false on timeout, leaving the assert to the caller.
     */
    private static boolean showsList(Activity a, String... items) {
        return AppDriver.idleUntil(() -> list(a).equals(Arrays.asList(items)), 5000);
    }

    /** Clicks the clickable parent of the view showing that text. */
    private static void tap(View root, String text) {
        // findViewsWithText matches case-insensitive substrings and the first hit is taken, which
        // is why tests narrow the list with the search box before tapping. If nothing appears
        // within 5 s, get(0) throws IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<>();
        AppDriver.idleUntil(() -> {
            found.clear();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 5000);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void choosesEachStepFromAFilteredListAndGoesBack() {
        Activity calc = openCalculator();
        EditText search = calc.findViewById(R.id.etSearchKeyword);
        assertTrue(showsList(calc, "Aurion", "Korvex", "Tallisa"));
        assertEquals("Select brand", text(calc, R.id.txvStepTitle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The filter ignores case: "KOR" leaves only Korvex.
        search.setText("KOR");
        assertTrue(showsList(calc, "Korvex"));
        tap(calc.findViewById(R.id.recyclerViewList), "Korvex");
        assertTrue(showsList(calc, "Brisk", "Nomad"));
        // Picking an item moves to the next step and clears the search text.
        assertEquals("", search.getText().toString());

        search.setText("nom");
        tap(calc.findViewById(R.id.recyclerViewList), "Nomad");
        // Years are listed newest first.
        assertTrue(showsList(calc, "2021", "2020", "2019", "2018", "2017", "2016", "2015"));
        search.setText("19");
        assertTrue(showsList(calc, "2019"));
        tap(calc.findViewById(R.id.recyclerViewList), "2019");
        assertTrue(showsList(calc, "Nomad LX", "Nomad ZX"));
        // The chosen values are joined with "  >  ", two spaces on each side.
        assertEquals("Korvex  >  Nomad  >  2019", text(calc, R.id.txvSelectedValues));

        search.setText("zx");
        tap(calc.findViewById(R.id.recyclerViewList), "Nomad ZX");
        // The kilometre step lists fixed ranges and has its own title.
        assertTrue(showsList(calc, "0-10000", "10000-20000", "20000-40000", "40000-60000", "60000-80000", "80000-100000"));
        assertEquals("Select kilometres driven", text(calc, R.id.txvStepTitle));

        // Back goes one step at a time, with the earlier list whole again.
        calc.onBackPressed();
        // Back drops only the last choice, and the previous step's list returns unfiltered.
        assertTrue(showsList(calc, "Nomad LX", "Nomad ZX"));
        calc.onBackPressed();
        assertTrue(showsList(calc, "2021", "2020", "2019", "2018", "2017", "2016", "2015"));
        assertEquals("Korvex  >  Nomad", text(calc, R.id.txvSelectedValues));
        // A different year picked from the restored list replaces the earlier one in the path.
        tap(calc.findViewById(R.id.recyclerViewList), "2016");
        assertTrue(showsList(calc, "Nomad LX", "Nomad ZX"));
        assertEquals("Korvex  >  Nomad  >  2016", text(calc, R.id.txvSelectedValues));
        assertFalse(calc.isFinishing());
    }

    @Test
    public void noNetworkAndServerErrorShowTheirStatesAndRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Activity calc = openCalculator();
        assertTrue(showsList(calc, "Aurion", "Korvex", "Tallisa"));

        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, tapping a brand shows the connection error title and hides the
        // list instead of making a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(calc.findViewById(R.id.recyclerViewList), "Tallisa");
        AppDriver.idle(200);
        assertEquals(View.VISIBLE, calc.findViewById(R.id.errorContainer).getVisibility());
        assertEquals(calc.getString(R.string.txt_connection_error_title), text(calc, R.id.titleTextView));
        assertTrue(list(calc).isEmpty());

        // Network back, server gone: the error state; server back: retry loads the step.
        shadowOf(cm).setActiveNetworkInfo(connected);
        // With the network back but the server stopped, retry reaches the generic error title and
        // message.
        server.stop();
        calc.findViewById(R.id.actionButton).performClick();
        assertTrue(AppDriver.idleUntil(() -> text(calc, R.id.titleTextView).equals(calc.getString(R.string.txt_error_title)), 10000));
        assertEquals(calc.getString(R.string.error_message), text(calc, R.id.subtitleTextView));
        // Restarting on the same port lets the next retry load Tallisa's models and hide the error
        // container.
        server = StubServer.start(18080);
        calc.findViewById(R.id.actionButton).performClick();
        assertTrue(showsList(calc, "Lumo", "Terra"));
        assertEquals(View.GONE, calc.findViewById(R.id.errorContainer).getVisibility());
    }

    @Test
    public void calculateShowsTheVehicleAndTheRangeOfEachCondition() {
        Activity calc = openCalculator();
        // Each tap waits until the chosen item leaves the list, meaning the next step has loaded,
        // before the next choice is searched for.
        for (String choice : new String[]{"Korvex", "Nomad", "2021", "Nomad ZX"}) {
            tap(calc.findViewById(R.id.recyclerViewList), choice);
            AppDriver.idleUntil(() -> !list(calc).contains(choice), 5000);
        }
        // Picking a kilometre range opens the result screen with all five choices applied.
        tap(calc.findViewById(R.id.recyclerViewList), "10000-20000");
        Activity result = AppDriver.follow(calc, 5000);
        assertTrue(result instanceof ResaleValueResultActivity);
        assertEquals("2021 Nomad", text(result, R.id.action_bar_title));
        assertEquals("Korvex", text(result, R.id.brandValue));
        assertEquals("Nomad", text(result, R.id.modelValue));
        assertEquals("2021", text(result, R.id.yearValue));
        assertEquals("Nomad ZX", text(result, R.id.variantValue));
        // Only the lower bound of "10000-20000" is shown, as "10000 KMs".
        assertEquals("10000 KMs", text(result, R.id.kmDrivenValue));

        // resale.json: base 1660000 x 0.85 x 0.92^(age-1) x (1 - 0.02), times each condition's factors.
        double value = 1660000 * 0.85 * Math.pow(0.92, Year.now().getValue() - 2021 - 1) * 0.98;
        // The screen opens on the very-good condition, whose factors are 0.94 to 1.0.
        assertEquals(range(value, 0.94, 1.0, " **"), text(result, R.id.txvExpectedValueRange));
        int[] tabs = {R.id.poor, R.id.good, R.id.very_good, R.id.excellent};
        // The factor pairs line up with the tabs in order: poor, good, very good, excellent.
        double[][] factors = {{0.78, 0.85}, {0.86, 0.93}, {0.94, 1.0}, {1.01, 1.08}};
        for (int i = 0; i < tabs.length; i++) {
            result.findViewById(tabs[i]).performClick();
            assertEquals(range(value, factors[i][0], factors[i][1], " **"), text(result, R.id.txvExpectedValueRange));
        }
    }

    private static String range(double value, double min, double max, String end) {
        // Each end is rounded to the nearest thousand before formatting. For example, 1,076,750 ×
        // 0.94 ≈ 1,012,145, which becomes 1012 thousands, so "Rs. 10,12,000".
        return "Rs. " + Utils.formatPrice(Math.round(value * min / 1000.0) * 1000L) + " - Rs. "
                + Utils.formatPrice(Math.round(value * max / 1000.0) * 1000L) + end;
    }

    @Test
    public void resultRangePerConditionMatchesIgnoringCaseAndShowsZeroWhenMissing() {
        // The condition names are mixed case ("fair", "Good", "MINT") and none is very good, to
        // exercise matching and the missing case.
        VehicleValuationDataResponse response = new Gson().fromJson("{\"statusCode\":200,\"data\":{"
                + "\"selectedBrand\":{\"brandName\":\"Aurion\"},\"priceValuations\":["
                + "{\"condition\":\"fair\",\"minValue\":450000,\"maxValue\":1234567},"
                + "{\"condition\":\"Good\",\"minValue\":999,\"maxValue\":1000},"
                + "{\"condition\":\"MINT\",\"minValue\":5,\"maxValue\":10}]}}", VehicleValuationDataResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResaleValueResultActivity.class).putExtra("RESPONSE", response);
        Activity result = AppDriver.launch(ResaleValueResultActivity.class, intent);
        // With only a brand in the response, the title falls back to the screen's default string
        // and the model card is hidden.
        assertEquals(result.getString(R.string.activity_resale_value_result), text(result, R.id.action_bar_title));
        assertEquals(View.GONE, result.findViewById(R.id.cvModel).getVisibility());
        // No VERY_GOOD entry: the first range shown is zero, marked with a single star.
        assertEquals("Rs. 0 - Rs. 0 *", text(result, R.id.txvExpectedValueRange));
        // The poor tab shows the "fair" entry.
        result.findViewById(R.id.poor).performClick();
        assertEquals("Rs. 4,50,000 - Rs. 12,34,567 **", text(result, R.id.txvExpectedValueRange));
        // "Good" matches the good tab regardless of case.
        result.findViewById(R.id.good).performClick();
        assertEquals("Rs. 999 - Rs. 1,000 **", text(result, R.id.txvExpectedValueRange));
        // Any other condition counts as excellent.
        result.findViewById(R.id.excellent).performClick();
        assertEquals("Rs. 5 - Rs. 10 **", text(result, R.id.txvExpectedValueRange));
    }

    @Test
    public void adapterFilterIgnoresCase() {
        // The activity is launched only to give the adapters a context.
        Activity calc = AppDriver.launch(ResaleValueCalculatorActivity.class, null);
        List<ResaleValueVehicleData> years = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"year\":\"2019\"},{\"year\":\"2020\"}]", ResaleValueVehicleData[].class)));
        List<ResaleValueVehicleData> brands = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"brandName\":\"Aurion\"},{\"brandName\":\"Korvex\"},{\"brandName\":\"Tallisa\"}]", ResaleValueVehicleData[].class)));
        // filter rewrites the list it was given in place, so names(brands) reads the filtered
        // result.
        SelectValuationRecyclerViewAdapter adapter = new SelectValuationRecyclerViewAdapter(calc, "brand", brands, null);
        // The query is trimmed and matched as a substring ignoring case, so " a " keeps Aurion and
        // Tallisa but not Korvex.
        adapter.filter(" a ");
        assertEquals(Arrays.asList("Aurion", "Tallisa"), names(brands));
        // Korvex returns even though the previous filter removed it, so each call filters from the
        // full original set, not the last result.
        adapter.filter("KOR");
        assertEquals(Arrays.asList("Korvex"), names(brands));
        // A blank query restores all three items.
        adapter.filter("   ");
        assertEquals(3, adapter.getItemCount());
        // The type argument picks the field to match; for "YEAR" that is the year, so "19" keeps
        // only 2019.
        new SelectValuationRecyclerViewAdapter(calc, "YEAR", years, null).filter("19");
        assertEquals("2019", years.get(0).getYear());
        assertEquals(1, years.size());
    }

    /**
     * Only brandName is read, so this helper suits brand lists only.
     */
    private static List<String> names(List<ResaleValueVehicleData> list) {
        List<String> out = new ArrayList<>();
        list.forEach(d -> out.add(d.getBrandName()));
        return out;
    }

    @Test
    public void formatPriceGroupsInTheIndianWay() {
        assertEquals("0", Utils.formatPrice(0));
        assertEquals("999", Utils.formatPrice(999));
        assertEquals("1,000", Utils.formatPrice(1000));
        assertEquals("4,50,000", Utils.formatPrice(450000));
        assertEquals("12,34,567", Utils.formatPrice(1234567));
        assertEquals("1,23,45,678", Utils.formatPrice(12345678));
    }
}
