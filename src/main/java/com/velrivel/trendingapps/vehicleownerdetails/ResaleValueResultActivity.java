/*
 * Shows the resale valuation result for one vehicle. It reads a VehicleValuationDataResponse from
 * the launching Intent, sets the toolbar title, and shows one card for each selected brand, model,
 * year, variant and km-driven value, hiding cards with no selection. The price valuations are
 * sorted into four condition fields, and four tappable labels switch which range updatePriceRange
 * renders, starting with the very-good range. A view counter in BaseApplication decides whether
 * onCreate loads an interstitial ad and whether onBackPressed shows it instead of leaving, so both
 * places must use the same rule.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleValuationData;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleValuationDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class ResaleValueResultActivity extends BaseActivity {
    /**
     * Filled from getPriceValuations by condition; a field left null makes updatePriceRange render
     * the zero placeholder range instead of real values.
     */
    private VehicleValuationData fairPriceRange;
    private VehicleValuationData goodPriceRange;
    private VehicleValuationData veryGoodPriceRange;
    private VehicleValuationData excellentPriceRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_value_result);

        // Every section below reads from this object's getData(), so the caller must put the
        // response under the "RESPONSE" extra key.
        VehicleValuationDataResponse valuationDataResponse = (VehicleValuationDataResponse) getIntent()
                .getSerializableExtra("RESPONSE");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so the home/up arrow reaches onOptionsItemSelected as
        // android.R.id.home; the built-in title is hidden because a custom TextView in the toolbar
        // shows it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The year-and-model title needs both selections, since format_year_model takes the year
        // and the model name; if either is null the fixed activity title is used.
        if (valuationDataResponse.getData().getSelectedModel() != null
                && valuationDataResponse.getData().getSelectedYear() != null) {
            ((TextView) toolbar.findViewById(R.id.action_bar_title))
                    .setText(
                            getString(
                                    R.string.format_year_model,
                                    valuationDataResponse.getData().getSelectedYear().getYear(),
                                    valuationDataResponse.getData().getSelectedModel().getModelName()
                            )
                    );
        } else {
            ((TextView) toolbar.findViewById(R.id.action_bar_title))
                    .setText(R.string.activity_resale_value_result);
        }

        // The counter is incremented before the check and is shared through BaseApplication across
        // visits, so visit 1 loads nothing, visit 2 loads an ad, then visits 3, 6, 9 and so on;
        // visits 4, 5, 7 and 8 load none.
        BaseApplication.RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER += 1;
        // Places an adaptive banner ad fragment into fragment_container; this runs on every visit,
        // whatever the counter says.
        AdFragment.initializeAdUnit(
                getSupportFragmentManager(),
                R.id.fragment_container,
                AdFragment.Size.ADAPTIVE_BANNER
        );

        // Load InterstitialAd according to below condition.
        if ((BaseApplication.RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER == 2)
                || (BaseApplication.RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER % 3 == 0)) {
            loadInterstitialAd();
        }

        TextView brandValue = findViewById(R.id.brandValue);
        TextView modelValue = findViewById(R.id.modelValue);
        TextView yearValue = findViewById(R.id.yearValue);
        TextView variantValue = findViewById(R.id.variantValue);
        TextView kmDrivenValue = findViewById(R.id.kmDrivenValue);

        // Each optional selection controls its own card: VISIBLE when present, GONE otherwise, so
        // an absent field takes no space in the layout.
        if (valuationDataResponse.getData().getSelectedBrand() != null) {
            findViewById(R.id.cvBrand).setVisibility(View.VISIBLE);

            brandValue.setText(
                    valuationDataResponse.getData().getSelectedBrand().getBrandName()
            );
        } else {
            findViewById(R.id.cvBrand).setVisibility(View.GONE);
        }

        if (valuationDataResponse.getData().getSelectedModel() != null) {
            findViewById(R.id.cvModel).setVisibility(View.VISIBLE);

            modelValue.setText(
                    valuationDataResponse.getData().getSelectedModel().getModelName()
            );
        } else {
            findViewById(R.id.cvModel).setVisibility(View.GONE);
        }

        if (valuationDataResponse.getData().getSelectedYear() != null) {
            findViewById(R.id.cvYear).setVisibility(View.VISIBLE);

            yearValue.setText(
                    valuationDataResponse.getData().getSelectedYear().getYear()
            );
        } else {
            findViewById(R.id.cvYear).setVisibility(View.GONE);
        }

        if (valuationDataResponse.getData().getSelectedVariant() != null) {
            findViewById(R.id.cvVariant).setVisibility(View.VISIBLE);

            variantValue.setText(
                    valuationDataResponse.getData().getSelectedVariant().getVariantName()
            );
        } else {
            findViewById(R.id.cvVariant).setVisibility(View.GONE);
        }

        // The km-driven value appears to be a range; only the part before the first hyphen is
        // shown, so "20000-30000" becomes "20000", and a value with no hyphen is used whole.
        if (valuationDataResponse.getData().getSelectedKmDriven() != null) {
            findViewById(R.id.cvKmDriven).setVisibility(View.VISIBLE);

            kmDrivenValue.setText(
                    getString(
                            R.string.format_kms_driven,
                            valuationDataResponse.getData().getSelectedKmDriven().getKmDriven().split("-")[0]
                    )
            );
        } else {
            findViewById(R.id.cvKmDriven).setVisibility(View.GONE);
        }

        // When getPriceValuations is null, no condition label gets a listener and this code never
        // sets the expected-range text.
        if (valuationDataResponse.getData().getPriceValuations() != null) {
            // Conditions are matched without regard to case; if two entries share a condition, the
            // later one overwrites the earlier.
            for (VehicleValuationData valuation : valuationDataResponse.getData().getPriceValuations()) {
                if (valuation.getCondition().equalsIgnoreCase("FAIR")) {
                    fairPriceRange = valuation;
                } else if (valuation.getCondition().equalsIgnoreCase("GOOD")) {
                    goodPriceRange = valuation;
                } else if (valuation.getCondition().equalsIgnoreCase("VERY_GOOD")) {
                    veryGoodPriceRange = valuation;
                } else {
                    // any other condition is treated as excellent.
                    excellentPriceRange = valuation;
                }
            }

            TextView txvExpectedValueRange = findViewById(R.id.txvExpectedValueRange);

            TextView tvPoor = findViewById(R.id.poor);
            TextView tvGood = findViewById(R.id.good);
            TextView tvVeryGood = findViewById(R.id.very_good);
            TextView tvExcellent = findViewById(R.id.excellent);

            // The very-good range is rendered first, before any label is tapped.
            updatePriceRange(txvExpectedValueRange, veryGoodPriceRange);

            // Each label listener applies the same pattern: its own label gets the primary-dark
            // background with white text, the other three get grey, and its range is rendered. The
            // "poor" label maps to the FAIR valuation.
            tvPoor.setOnClickListener(v -> {
                tvPoor.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorPrimaryDark));
                tvPoor.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorWhite));

                tvGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvVeryGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvVeryGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvExcellent.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvExcellent.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                updatePriceRange(txvExpectedValueRange, fairPriceRange);
            });

            // The "good" label highlights itself and renders the GOOD range.
            tvGood.setOnClickListener(v -> {
                tvPoor.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvPoor.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorPrimaryDark));
                tvGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorWhite));

                tvVeryGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvVeryGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvExcellent.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvExcellent.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                updatePriceRange(txvExpectedValueRange, goodPriceRange);
            });

            // The "very good" label re-renders the very-good range, the same one shown at start.
            tvVeryGood.setOnClickListener(v -> {
                tvPoor.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvPoor.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvVeryGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorPrimaryDark));
                tvVeryGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorWhite));

                tvExcellent.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvExcellent.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                updatePriceRange(txvExpectedValueRange, veryGoodPriceRange);
            });

            // The "excellent" label renders excellentPriceRange, which holds whichever entry did
            // not match FAIR, GOOD or VERY_GOOD.
            tvExcellent.setOnClickListener(v -> {
                tvPoor.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvPoor.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvVeryGood.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.window_back_grey_1));
                tvVeryGood.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.text_color_grey));

                tvExcellent.setBackgroundColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorPrimaryDark));
                tvExcellent.setTextColor(ContextCompat.getColor(ResaleValueResultActivity.this, R.color.colorWhite));

                updatePriceRange(txvExpectedValueRange, excellentPriceRange);
            });
        }
    }

    /**
     * Builds "min - max" as two coloured parts: the minimum, formatted by Utils.formatPrice, with
     * " - " appended in value_checker_back, and the maximum with " **" appended in colorTextGreen.
     * With a null condition both prices are "0" and the suffix is a single "*", so a placeholder
     * can be told apart from a real range.
     */
    private void updatePriceRange(TextView txvExpectedValueRange, VehicleValuationData condition) {
        if (condition != null) {
            String minValuation = getString(
                    R.string.format_price,
                    Utils.formatPrice(condition.getMinValue())
            )
                    .concat(" - ");
            String maxValuation = getString(
                    R.string.format_price,
                    Utils.formatPrice(condition.getMaxValue())
            )
                    .concat(" **");

            // Each span covers its whole string, separator included; SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge from taking on that colour.
            SpannableString spannableMinPrice = SpannableString.valueOf(minValuation);
            spannableMinPrice.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(
                                    this,
                                    R.color.value_checker_back
                            )
                    ),
                    0,
                    spannableMinPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            SpannableString spannableMaxPrice = SpannableString.valueOf(maxValuation);
            spannableMaxPrice.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(
                                    this,
                                    R.color.colorTextGreen
                            )
                    ),
                    0,
                    spannableMaxPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // TextUtils.concat keeps the spans of both parts, whereas plain String concatenation
            // would drop the colours.
            txvExpectedValueRange.setText(
                    TextUtils.concat(spannableMinPrice, spannableMaxPrice)
            );

        } else {
            String minValuation = getString(
                    R.string.format_price,
                    "0"
            ).concat(" - ");
            String maxValuation = getString(
                    R.string.format_price,
                    "0"
            ).concat(" *");

            SpannableString spannableMinPrice = SpannableString.valueOf(minValuation);
            spannableMinPrice.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(
                                    this,
                                    R.color.value_checker_back
                            )
                    ),
                    0,
                    spannableMinPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            SpannableString spannableMaxPrice = SpannableString.valueOf(maxValuation);
            spannableMaxPrice.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(
                                    this,
                                    R.color.colorTextGreen
                            )
                    ),
                    0,
                    spannableMaxPrice.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            txvExpectedValueRange.setText(
                    TextUtils.concat(spannableMinPrice, spannableMaxPrice)
            );
        }
    }

    /**
     * Uses the same counter rule as onCreate (2, or a multiple of 3). When an ad has loaded and
     * the rule matches, the ad is shown in place of the normal back action. Otherwise, including
     * when no ad has loaded yet, the screen goes back and finishes.
     */
    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();

        if (interstitialAd != null && ((BaseApplication.RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER == 2)
                || (BaseApplication.RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER % 3 == 0))) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * The up arrow goes through onBackPressed so the interstitial rule also applies to it. True is
     * returned for every item, whether or not this method handled it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
