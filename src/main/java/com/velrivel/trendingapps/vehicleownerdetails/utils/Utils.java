package com.velrivel.trendingapps.vehicleownerdetails.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.velrivel.trendingapps.vehicleownerdetails.BaseActivity;
import com.velrivel.trendingapps.vehicleownerdetails.BaseApplication;
import com.velrivel.trendingapps.vehicleownerdetails.MainActivity;
import com.velrivel.trendingapps.vehicleownerdetails.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: text checks and formats, network state, sharing and
 * opening web pages.
 */
public final class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Indian driving licence: state code, two-digit RTO code, an optional space or dash, the year
     * of issue and a seven-digit number, e.g. "KA0120150001234" or "KA01 20150001234".
     */
    private static final Pattern LICENSE_PATTERN = Pattern.compile("^[A-Z]{2}[0-9]{2}[ -]?[0-9]{4}[0-9]{7}$");

    /**
     * Indian registration number without separators: state code, RTO code, up to three series
     * letters and up to four digits, e.g. "KA01AB1234" or "DL3CAB0001".
     */
    private static final Pattern REGISTRATION_PATTERN = Pattern.compile("^[A-Z]{2}[0-9]{1,2}[A-Z]{0,3}[0-9]{1,4}$");

    private Utils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True while fewer than {@code hours} hours have passed since {@code timeMillis}, that is
     * while a value fetched at that time is still fresh.
     */
    public static boolean isHoursDiff(long timeMillis, int hours) {
        return System.currentTimeMillis() - timeMillis < hours * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * True when the context is an Activity that is finishing or destroyed. Any other context
     * gives false.
     */
    public static boolean isActivityFinished(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Upper-cases the text and keeps only letters and digits, so "ka-01 ab 1234" becomes
     * "KA01AB1234".
     */
    public static String formatString(String value) {
        if (value == null)
            return "";
        return value.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
    }

    /**
     * "DL" for a driving licence number, "RC" for a registration number, otherwise "".
     */
    public static String getSearchTypeByNo(String number) {
        if (isNullOrEmpty(number))
            return "";
        if (isLicensePatternMatches(number))
            return "DL";
        String value = number.toUpperCase(Locale.ROOT).replaceAll("[\\s-]", "");
        if (REGISTRATION_PATTERN.matcher(value).matches())
            return "RC";
        return "";
    }

    public static boolean isLicensePatternMatches(String dlNo) {
        if (dlNo == null)
            return false;
        return LICENSE_PATTERN.matcher(dlNo.trim()).matches();
    }

    public static String formatDateByPatternAsString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Indian digit grouping: the last three digits, then groups of two, e.g. 450000 gives
     * "4,50,000".
     */
    public static String formatPrice(long price) {
        String digits = String.valueOf(price);
        StringBuilder sb = new StringBuilder();
        int length = digits.length();
        if (length <= 3) {
            sb.append(digits);
        } else {
            String head = digits.substring(0, length - 3);
            for (int i = 0; i < head.length(); i++) {
                if (i > 0 && (head.length() - i) % 2 == 0)
                    sb.append(',');
                sb.append(head.charAt(i));
            }
            sb.append(',').append(digits.substring(length - 3));
        }
        return sb.toString();
    }

    /**
     * Sets the bold app font on the title of each tab. Runs after setupWithViewPager, when the
     * tabs exist.
     */
    public static void apply(Activity activity, TabLayout tabLayout) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        if (tabStrip == null)
            return;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) tabView;
                for (int j = 0; j < group.getChildCount(); j++) {
                    View child = group.getChildAt(j);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(FontUtil.getTypeface(activity, FontUtil.FontType.SOURCE_SANS_PRO_BOLD));
                    }
                }
            }
        }
    }

    /**
     * Reads a raw resource (e.g. R.raw.popularfuelcities) into a String. Null if it cannot be read.
     */
    public static String readJsonFileFromAsset(Context context, int rawResId) {
        try (InputStream inputStream = context.getResources().openRawResource(rawResId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
    }

    public static void openWebPage(Context context, String url) {
        if (isNullOrEmpty(url))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Opens the url in the browser. With countAsBrowserView true on the home screen, the visit is
     * counted (BaseApplication.BROWSER_SCREEN_VIEW_COUNTER), MainActivity.mCustomTabsOpened is
     * set and an interstitial is loaded, so MainActivity.onResume may show it on return.
     */
    public static void openBrowserTabWithCustomFallback(Activity activity, String url, boolean countAsBrowserView) {
        if (isNullOrEmpty(url))
            return;
        if (countAsBrowserView) {
            BaseApplication.BROWSER_SCREEN_VIEW_COUNTER++;
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).mCustomTabsOpened = true;
            }
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).loadInterstitialAd(false);
            }
        }
        openWebPage(activity, url);
    }

    /**
     * Shares the app's store link as text.
     */
    public static void shareTo3rdPartyApps(Activity activity) {
        shareText(activity, activity.getString(R.string.app_name) + "\n" + Constants.APP_UPDATE_LINK_2);
    }

    /**
     * Opens the system chooser to share the given text.
     */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }
}
