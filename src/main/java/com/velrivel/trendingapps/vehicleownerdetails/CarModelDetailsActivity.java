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

import com.velrivel.trendingapps.vehicleownerdetails.adapters.CarsRecyclerViewAdapter;
import com.velrivel.trendingapps.vehicleownerdetails.adapters.IRecyclerViewClickListener;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrand;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModel;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModelDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarVariant;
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
 * Displays the details of car model and its variants responded by the server.
 * details includes vehicle images, brand name, pricing, colors and variants.
 */
public class CarModelDetailsActivity extends BaseActivity implements IRecyclerViewClickListener {

    private TextView txvBS6, txvDiscontinued, txvBrandName, txvModelPrice,
            txvErrorMessage;
    private LinearLayout contentLayout;
    private View emptyLayout;

    private CardView cvColors, cvVariants;
    private CarouselView carImagesCarousel;
    private RecyclerView recyclerViewColorList, recyclerViewVariantList;

    private CarModel carModel;
    private CarBrand carBrand;

    private CarsRecyclerViewAdapter variantsAdapter, colorsAdapter;
    List<CarVariant> variantList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_details);
        // Both extras are optional. With a null model the screen uses the generic title and the
        // cache key "0".
        carModel = (CarModel) getIntent().getSerializableExtra("CAR_MODEL");
        carBrand = (CarBrand) getIntent().getSerializableExtra("CAR_BRAND");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        TextView tvTitle = toolbar.findViewById(R.id.action_bar_title);
        if (carModel != null) {
            tvTitle.setText(carModel.getCarModelName());
        } else {
            tvTitle.setText(R.string.activity_car_model_details);
        }

        // An interstitial is loaded on the 2nd open and every 4th open (4, 8, 12…), as on the bike
        // model details screen. onBackPressed repeats this counter test before showing one.
        BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER++;
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.fragment_container, AdFragment.Size.ADAPTIVE_BANNER);
        AdFragment.initializeAdUnit(getSupportFragmentManager(), R.id.betweenAd, AdFragment.Size.LARGE_BANNER);
        if (BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2
                || BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0) {
            loadInterstitialAd();
        }

        emptyLayout = findViewById(R.id.emptyLayout);
        txvErrorMessage = findViewById(R.id.noResultTv);
        contentLayout = findViewById(R.id.contentLayout);

        carImagesCarousel = findViewById(R.id.carImagesCarousel);
        txvBS6 = findViewById(R.id.txvBS6);
        txvDiscontinued = findViewById(R.id.txvDiscontinued);
        txvBrandName = findViewById(R.id.txvBrandName);
        txvModelPrice = findViewById(R.id.txvModelPrice);

        cvColors = findViewById(R.id.cvColors);
        cvVariants = findViewById(R.id.cvVariants);

        recyclerViewColorList = findViewById(R.id.recyclerViewColorList);
        recyclerViewColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Only the variants adapter gets this activity as click listener; colors are not clickable.
        colorsAdapter = new CarsRecyclerViewAdapter(this, "CAR_COLORS", null);
        recyclerViewColorList.setAdapter(colorsAdapter);

        recyclerViewVariantList = findViewById(R.id.recyclerViewVariantList);
        recyclerViewVariantList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVariantList.setNestedScrollingEnabled(false);
        variantsAdapter = new CarsRecyclerViewAdapter(this, "CAR_VARIANTS", this);
        recyclerViewVariantList.setAdapter(variantsAdapter);

        fetchData();
    }

    /**
     * fetches data to show on screen, both save response to preferences and
     * loads data from preferences if existed and fetched within last 24 hours.
     */
    private void fetchData() {

        // This check runs before the cache lookup, so when offline the no-network message shows
        // even if a cached response exists.
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }

        // "0" is the cache key suffix when no model was passed in.
        String modelId = "0";
        if (carModel != null)
            modelId = String.valueOf(carModel.getId());

        final long lastFetchTime = PreferencesHelper.getLastFetchTime("CAR_MODEL_DETAILS_FETCH_TIME_TO_SERVER_" + modelId);
        // The cached copy is reused only when it was fetched within 24 hours and is a 200 with
        // details. Otherwise the server is asked again.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 24)) {
            CarModelDetailsResponse carModelDetailsResponse = (CarModelDetailsResponse) PreferencesHelper.getResponse("CAR_MODEL_DETAILS_RESPONSE_" + modelId);
            if (carModelDetailsResponse != null && carModelDetailsResponse.getStatusCode() == 200 && carModelDetailsResponse.getDetails() != null) {
                updateUI(carModelDetailsResponse);
                return;
            }
        }

        final String finalModelId = modelId;
        TaskHandler.newInstance().fetchCarModelDetails(this, modelId, true,
                new TaskHandler.ResponseHandler<CarModelDetailsResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        showOrHideElements(false, false, getString(R.string.error_message));
                    }

                    @Override
                    public void onResponse(CarModelDetailsResponse carModelDetailsResponse) {
                        // Time and response are stored before updateUI validates them; a stored
                        // non-200 or detail-less response fails the cache check next time.
                        PreferencesHelper.setLastFetchTime("CAR_MODEL_DETAILS_FETCH_TIME_TO_SERVER_" + finalModelId, System.currentTimeMillis());
                        PreferencesHelper.setResponse("CAR_MODEL_DETAILS_RESPONSE_" + finalModelId, carModelDetailsResponse);
                        updateUI(carModelDetailsResponse);
                    }
                });
    }

    /**
     * show loading data, empty data and shows error message to user.
     */
    private void showOrHideElements(boolean isNodeSucceed, boolean hasData, String errorMessage) {
        // Only the false case shows the caller's message; with true, errorMessage is ignored.
        if (!isNodeSucceed) {
            txvErrorMessage.setText(errorMessage);
        } else {
            txvErrorMessage.setText(getString(R.string.no_result_found));
        }

        // The empty layout and the content are mutually exclusive.
        emptyLayout.setVisibility(isNodeSucceed && hasData ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(isNodeSucceed && hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * updates UI by populated data to the attached views in screen.
     */
    private void updateUI(CarModelDetailsResponse carModelDetailsResponse) {
        if (carModelDetailsResponse != null && carModelDetailsResponse.getStatusCode() == 200
                && carModelDetailsResponse.getDetails() != null) {

            // Replaces the model from the intent with the server copy. The carousel, sharing and
            // variant clicks all read this one.
            carModel = carModelDetailsResponse.getDetails();
            carBrand = carModel.getCarBrand();
            // Must follow the assignment above: the carousel listener reads carModel.getImages().
            loadImagesCarousel();

            txvBS6.setVisibility(carModel.isBS6Compliant() ? View.VISIBLE : View.GONE);
            txvDiscontinued.setVisibility(carModel.isDiscontinued() ? View.VISIBLE : View.GONE);

            txvBrandName.setText(carModel.getBrandName());

            txvModelPrice.setText(getString(R.string.format_price, carModel.getExShowroomPrice()));

            // Null or empty colors hide both the card and the list.
            if (carModel.getColors() != null && carModel.getColors().size() > 0) {
                cvColors.setVisibility(View.VISIBLE);
                recyclerViewColorList.setVisibility(View.VISIBLE);
            } else {
                cvColors.setVisibility(View.GONE);
                recyclerViewColorList.setVisibility(View.GONE);
            }

            if (carModel.getVariants() != null && carModel.getVariants().size() > 0) {
                cvVariants.setVisibility(View.VISIBLE);
                recyclerViewVariantList.setVisibility(View.VISIBLE);
            } else {
                cvVariants.setVisibility(View.GONE);
                recyclerViewVariantList.setVisibility(View.GONE);
            }

            if (carModel.getVariants() != null) {
                // variantList is the adapter's list and the one onItemSelected indexes.
                variantList.addAll(carModel.getVariants());
            }
            variantsAdapter.updateVariants(variantList);
            // The colors list is passed as it came, which can be null.
            colorsAdapter.updateColors(carModel.getColors());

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
        carImagesCarousel.setImageListener((position, imageView) -> {
            String imageUrl = carModel.getImages()[position];
            if (!Utils.isNullOrEmpty(imageUrl)) {
                Picasso.with(getApplicationContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_default_car)
                        .error(R.drawable.ic_default_car)
                        .into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        });
        // The page count follows the image array length; an empty array gives no pages.
        carImagesCarousel.setPageCount(carModel.getImages().length);
        carImagesCarousel.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * handle and invoked to when user click on list item.
     * @param position position of the item clicked.
     */
    @Override
    public void onItemSelected(int position) {
        // position indexes variantList, which is the list updateUI passed to the variants adapter.
        if (variantList != null && variantList.size() > 0
                && variantList.get(position) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CAR", "CAR_VARIANT " + variantList.get(position).getVariantName());
            bundle.putString("content_type", "CAR_VARIANT");
            GlobalTracker.from(this).sendSelectContentEvent(bundle);

            Intent intent = new Intent(this, CarVariantDetailsActivity.class);
            intent.putExtra("CAR_VARIANT", variantList.get(position));
            // CarVariantDetailsActivity reads the model name without a check, so the model
            // (the server copy by now) always goes with the variant.
            intent.putExtra("CAR_MODEL", carModel);
            startActivity(intent);
        }
    }

    /**
     * share car model to friends and family via third party applications.
     */
    public void shareTo3rdPartyApps() {
        // Before a response arrives, carModel is the intent extra and may be null.
        if (carModel == null) {
            Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show();
            return;
        }

        // Format arguments are the model name first, then the brand name.
        String sText = String.format(getString(R.string.share_car_model_detail), carModel.getCarModelName(), carModel.getBrandName());
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sText);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    @Override
    public void onBackPressed() {
        // When the ad is shown, the activity is neither finished nor popped in this call.
        InterstitialAd mInterstitialAd = getInterstitialAd();
        if (mInterstitialAd != null &&
                (BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2
                        || BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            mInterstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * create more options menu in toolbar that contains the option to
     * share the car model details to other third party apps.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    /**
     * Handle toolbar actions: the back button goes back to the previous screen
     * and the share button shares the car model details.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the same path as Back, including the interstitial check.
                onBackPressed();
                break;
            case R.id.action_share:
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_CAR_MODEL");
                shareTo3rdPartyApps();
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        // Every item is reported as handled, including ones passed to super.
        return true;
    }
}
