/*
 * Shows one bike model's details. onCreate reads the model and brand from the intent, sets the
 * toolbar title and ad slots, binds the views and two list adapters, then calls fetchData.
 * fetchData reuses a response cached in PreferencesHelper under keys built from the model id, or
 * requests it through TaskHandler and caches it; both paths end in updateUI. updateUI replaces the
 * bikeModel and bikeBrand fields with the server copy, fills the carousel, flags, price, colors
 * and variants, and lets showOrHideElements switch between content and the empty/error layout.
 * Variant taps reach onItemSelected and open BikeVariantDetailsActivity.
 */
package com.velrivel.trendingapps.vehicleownerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.adapters.BikesRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModelDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeVariant;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.GlobalTracker;
import com.velrivel.trendingapps.vehicleownerdetails.promotion.AdFragment;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the details of bike model and its variants reponded by the server.
 * details includes vehicle images, brand name, pricing, colors and variants.
 */
public class BikeModelDetailsActivity extends BaseActivity implements IRecyclerViewClickListener {

    /**
     * Only showOrHideElements sets the error text and toggles emptyLayout and contentLayout;
     * contentLayout is visible only after a successful response with data.
     */
    private TextView txvBS6, txvDiscontinued, txvBrandName, txvModelPrice,
            txvErrorMessage;
    private LinearLayout contentLayout;
    private View emptyLayout;

    private CardView cvColors, cvVariants;
    private CarouselView bikeImagesCarousel;
    private RecyclerView recyclerViewColorList, recyclerViewVariantList;

    /**
     * These start as the intent extras and are replaced by the server copy in updateUI. bikeModel
     * stays null when no extra was passed and no response arrived, which shareTo3rdPartyApps
     * checks.
     */
    private BikeModel bikeModel;
    private BikeBrand bikeBrand;

    private BikesRecyclerViewAdapter variantsAdapter, colorsAdapter;
    /**
     * This is the list handed to variantsAdapter, so an adapter position indexes the same variant
     * here in onItemSelected.
     */
    List<BikeVariant> variantList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_model_details);
        // The keys match the ones BikeModelsActivity puts on its intent; a missing extra yields
        // null, which the title and fetchData handle.
        bikeModel = (BikeModel) getIntent().getSerializableExtra("BIKE_MODEL");
        bikeBrand = (BikeBrand) getIntent().getSerializableExtra("BIKE_BRAND");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden, so the custom action_bar_title view inside the toolbar
        // carries the model name or the fallback string.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if (bikeModel != null) {
            TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
            tvTitle.setText(bikeModel.getBikeModelName());
        } else {
            TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
            tvTitle.setText(R.string.activity_bike_model_details);
        }

        // The counter lives in BaseApplication and counts visits to this screen across the app's
        // lifetime. An interstitial is loaded on the 2nd visit and on every multiple of 4 (4, 8,
        // 12...), so the 3rd or 5th visit loads none. onBackPressed repeats the same test before
        // showing it.
        BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER++;
        // There are two separate banner units: an adaptive one in fragment_container and a large
        // one in betweenAd.
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd, AdFragment.Size.LARGE_BANNER);
        if (BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2
                || BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.emptyLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);
        contentLayout = findViewById(R.id.contentLayout);

        bikeImagesCarousel = findViewById(R.id.bikeImagesCarousel);
        txvBS6 = findViewById(R.id.txvBS6);
        txvDiscontinued = findViewById(R.id.txvDiscontinued);
        txvBrandName = findViewById(R.id.txvBrandName);
        txvModelPrice = findViewById(R.id.txvModelPrice);

        cvColors = findViewById(R.id.cvColors);
        cvVariants = findViewById(R.id.cvVariants);

        recyclerViewColorList = findViewById(R.id.recyclerViewColorList);
        recyclerViewColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The colors list scrolls horizontally and gets no click listener. The variants list below
        // passes this activity, so variant taps reach onItemSelected.
        colorsAdapter = new BikesRecyclerViewAdapter(this, "BIKE_COLORS", null);
        recyclerViewColorList.setAdapter(colorsAdapter);

        recyclerViewVariantList = findViewById(R.id.recyclerViewVariantList);
        recyclerViewVariantList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVariantList.setNestedScrollingEnabled(false);
        variantsAdapter = new BikesRecyclerViewAdapter(this, "BIKE_VARIANTS", this);
        recyclerViewVariantList.setAdapter(variantsAdapter);

        fetchData();
    }

    /**
     * fetches data to show on screen, both save response to preferences and
     * loads data from preferences if existed and fetched within last 24 hours.
     */
    private void fetchData() {

        // The network check runs before the cache check, so offline the error layout is shown even
        // when a fresh cached response exists.
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }

        // Without a model extra the id stays "0", so every such screen shares one pair of cache
        // keys.
        String modelId = "0";
        if (bikeModel != null)
            modelId = String.valueOf(bikeModel.getId());

        final long lastFetchTIme = PreferencesHelper.getLastFetchTime("BIKE_MODEL_DETAILS_FETCH_TIME_TO_SERVER_" + modelId);
        // The cache is used only when a fetch time was stored (greater than 0), Utils.isHoursDiff
        // accepts it for 24 hours, and the stored response passes the same test updateUI applies:
        // status 200 and non-null details. Any other case falls through to the network request.
        if (lastFetchTIme > 0 && Utils.isHoursDiff(lastFetchTIme, 24)) {
            BikeModelDetailsResponse bikeModelsDetailsResponse = (BikeModelDetailsResponse) PreferencesHelper.getResponse("BIKE_MODEL_DETAILS_RESPONSE_" + modelId);
            if (bikeModelsDetailsResponse != null && bikeModelsDetailsResponse.getStatusCode() == 200 && bikeModelsDetailsResponse.getDetails() != null) {
                updateUI(bikeModelsDetailsResponse);
                return;
            }
        }

        // The anonymous handler can only capture an effectively final variable, and modelId is
        // reassigned above, so a final copy is made.
        final String finalModelId = modelId;
        TaskHandler.newInstance().fetchBikeModelDetails(this, modelId, true,
                new TaskHandler.ResponseHandler<BikeModelDetailsResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        showOrHideElements(false, false, getString(R.string.error_message));
                    }

                    @Override
                    public void onResponse(BikeModelDetailsResponse bikeModelDetailsResponse) {
                        // The time and response are saved before updateUI, whatever their status
                        // code. The cache read above therefore rechecks the status before reusing
                        // them.
                        PreferencesHelper.setLastFetchTime("BIKE_MODEL_DETAILS_FETCH_TIME_TO_SERVER_" + finalModelId, System.currentTimeMillis());
                        PreferencesHelper.setResponse("BIKE_MODEL_DETAILS_RESPONSE_" + finalModelId, bikeModelDetailsResponse);
                        updateUI(bikeModelDetailsResponse);
                    }
                });
    }

    /**
     * show loading data, empty data and shows error message to user.
     */
    private void showOrHideElements(boolean isNodeSucceed, boolean hasData, String errorMessage) {
        // The errorMessage argument is shown only when isNodeSucceed is false. For example,
        // updateUI's failure call (true, false, error_message) displays no_result_found instead.
        if (!isNodeSucceed) {
            txvErrorMessage.setText(errorMessage);
        } else {
            txvErrorMessage.setText(getString(R.string.no_result_found));
        }

        // Content shows only when both flags are true. Every other combination shows emptyLayout
        // and hides contentLayout.
        if (isNodeSucceed && hasData) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if (isNodeSucceed && hasData) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * updates UI by populated data to the attached viewsin screen.
     */
    private void updateUI(BikeModelDetailsResponse bikeModelDetailsResponse) {
        // This is the same acceptance test the cache read applies, so a cached or fresh response
        // is judged alike.
        if (bikeModelDetailsResponse != null && bikeModelDetailsResponse.getStatusCode() == 200
                && bikeModelDetailsResponse.getDetails() != null) {

            // The server copy replaces the intent model, so the carousel, sharing and the variant
            // screen all use it. The brand field is taken from that copy.
            bikeModel = bikeModelDetailsResponse.getDetails();
            if (bikeModel != null) {
                bikeBrand = bikeModel.getBikeBrand();
            }
            // This call must come after the assignment above, because the carousel listener reads
            // bikeModel.getImages() when it runs.
            loadImagesCarousel();

            if (bikeModel.isBS6Compliant()) {
                txvBS6.setVisibility(View.VISIBLE);
            } else {
                txvBS6.setVisibility(View.GONE);
            }

            if (bikeModel.isDiscontinued()) {
                txvDiscontinued.setVisibility(View.VISIBLE);
            } else {
                txvDiscontinued.setVisibility(View.GONE);
            }

            txvBrandName.setText(bikeModel.getBrandName());

            // The ex-showroom price goes through the format_price string resource.
            txvModelPrice.setText(getString(R.string.format_price, bikeModel.getExShowroomPrice()));

            // Each card and its list are shown or hidden together; a null or empty list hides
            // both.
            if (bikeModel.getColors() != null && bikeModel.getColors().size() > 0) {
                cvColors.setVisibility(View.VISIBLE);
                recyclerViewColorList.setVisibility(View.VISIBLE);
            } else {
                cvColors.setVisibility(View.GONE);
                recyclerViewColorList.setVisibility(View.GONE);
            }

            if (bikeModel.getVariants() != null && bikeModel.getVariants().size() > 0) {
                cvVariants.setVisibility(View.VISIBLE);
                recyclerViewVariantList.setVisibility(View.VISIBLE);
            } else {
                cvVariants.setVisibility(View.GONE);
                recyclerViewVariantList.setVisibility(View.GONE);
            }

            // Variants are appended to variantList, which then goes to the adapter so
            // onItemSelected positions match. Colors go straight from the model to their adapter.
            if (bikeModel.getVariants() != null) {
                variantList.addAll(bikeModel.getVariants());
            }
            variantsAdapter.updateVariants(variantList);
            colorsAdapter.updateColors(bikeModel.getColors());

            showOrHideElements(true, true, "");
        } else {
            showOrHideElements(true, false, getString(R.string.error_message));
        }
    }

    /**
     * setup image carousel component by creating and rendering
     * Imageviews and loading images with the help of Picasso library to it.
     */
    private void loadImagesCarousel() {
        // CarouselView calls this for each page with its position, and the URL is read from the
        // current bikeModel at that moment. A null or empty URL skips loading. Otherwise Picasso
        // shows the default bike icon while loading and on failure. FIT_XY is applied in both
        // cases.
        bikeImagesCarousel.setImageListener((position, imageView) -> {
            String imageUrl = bikeModel.getImages()[position];
            if (!Utils.isNullOrEmpty(imageUrl)) {
                Picasso.with(getApplicationContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_default_bike)
                        .error(R.drawable.ic_default_bike)
                        .into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        });
        // The page count equals the image array length, so positions 0 to length-1 map directly to
        // array indices in the listener.
        bikeImagesCarousel.setPageCount(bikeModel.getImages().length);
        bikeImagesCarousel.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * handle and invoked to when user click on list item.
     * @param position position of the item clicked.
     */
    @Override
    public void onItemSelected(int position) {
        // The list must be non-empty and the tapped item non-null. An analytics select-content
        // event labelled with the variant name is sent, then the variant and the current model are
        // passed to BikeVariantDetailsActivity.
        if (variantList != null && variantList.size() > 0
                && variantList.get(position) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("BIKE", "BIKE_VARIANT " + variantList.get(position).getVariantName());
            bundle.putString("content_type", "BIKE_VARIANT");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            Intent intent = new Intent(this, BikeVariantDetailsActivity.class);
            intent.putExtra("BIKE_VARIANT", variantList.get(position));
            intent.putExtra("BIKE_MODEL", bikeModel);
            startActivity(intent);
        }
    }

    /**
     * share bike model to friends and family via third party applications.
     */
    public void shareTo3rdPartyApps() {
        // With no model, the user sees a toast and nothing is shared.
        if (bikeModel == null) {
            Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show();
            return;
        }

        // The share text fills the share_bike_model_detail format with the model name and brand
        // name. It is sent as plain text through the system chooser so the user picks the app.
        String sText = String.format(getString(R.string.share_bike_model_detail), bikeModel.getBikeModelName(), bikeModel.getBrandName());
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sText);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    @Override
    public void onBackPressed() {
        // This uses the same counter test as onCreate. On a matching visit with an interstitial
        // available, the ad is shown instead of leaving. In every other case default back handling
        // runs and the activity is finished.
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null &&
                (BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2
                        || BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * create more options menu in toolbar that contains the option to
     * share the bike model details to other third party apps that
     * are installed on users device.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Create the share option to allow user to share the bike model details to other apps
        getMenuInflater().inflate(R.menu.share_details, menu);
        // Returning true makes the inflated share menu visible.
        return true;
    }

    /**
     * Handle toolbar actions: the back button goes back to the previous screen
     * and the share button shares the bike model details.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it gets the same interstitial check as the
        // hardware back. Share logs a button event before opening the chooser. The method returns
        // true for every item, including ones delegated to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_share:
                //Track the share button click
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_BIKE_MODEL");
                shareTo3rdPartyApps();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        return true;
    }
}
