/*
 * Builds the home screen as one list of sections, where each section's kind comes from an integer
 * view-type list: a category grid, inline ads, a fuel price card and a promotion carousel.
 * onCreateViewHolder maps each type to a layout and holder. onBindViewHolder then fills the
 * section by building a nested grid adapter, creating a fresh ad or starting a fuel price lookup.
 * The fuel card goes from a network check, to a saved or random city, to a stored or newly fetched
 * price, and ends in updateUI and showOrHideFuelPricesUiElements. The last bound fuel holder is
 * kept in a field so onActivityResult can refresh it after the city picker returns.
 */
package com.velrivel.trendingapps.vehicleownerdetails.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.trendingapps.vehicleownerdetails.FuelCitySearchingActivity;
import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCity;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCityResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelPricesResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelStateCities;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.PromotionContent;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.PromotionContentResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.TaskHandler;
import com.velrivel.trendingapps.vehicleownerdetails.helpers.ToastHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Constants;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.PreferencesHelper;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeScreenRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Host activity, used to inflate layouts, look up strings, start the city picker for a result
     * and load images.
     */
    AppCompatActivity context;
    /**
     * One entry per row, where the value at a position is that row's view type, so the list size
     * is the item count.
     */
    List<Integer> viewTypeList;
    /**
     * The most recently bound fuel price holder, shared with onActivityResult; it stays null until
     * a type 4 row has been bound.
     */
    private FuelPriceItemViewHolder itemHolder;

    public HomeScreenRecyclerViewAdapter(AppCompatActivity context, List<Integer> viewTypeList)
    {
        this.context = context;
        this.viewTypeList = viewTypeList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Types 2 and 6 both use the ad layout; any type other than 1, 2, 3, 4, 6 or 9 falls back
        // to the top category grid.
        if (viewType == 1)
        {
            return new TopCategoryItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_top_categories, parent, false));
        }else if (viewType == 2)
        {
            return new AdvertisementItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_advertisement, parent, false));
        }else if (viewType == 3)
        {
            return new BottomCategoryItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_bottom_categories, parent, false));
        }else if (viewType == 4)
        {
            return new FuelPriceItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_fuel_price, parent, false));
        }else if (viewType == 6)
        {
            return new AdvertisementItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_advertisement, parent, false));
        }else if (viewType == 9)
        {
            return new BannerItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_banners, parent, false));
        }else
        {
            return new TopCategoryItemViewHolder(LayoutInflater.from(context).inflate(R.layout.template_top_categories, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof TopCategoryItemViewHolder)
        {
            TopCategoryItemViewHolder itemHolder = (TopCategoryItemViewHolder)holder;
            // Four columns: with both optional entries present the list has ten keys, laid out as
            // rows of 4, 4 and 2.
            itemHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            // Lets the inner grid hand scrolling to the outer home list instead of scrolling on
            // its own.
            itemHolder.recyclerView.setNestedScrollingEnabled(false);
            // A new inner adapter is made on every bind, so the key list below is rebuilt each
            // time the row is shown.
            CommonWidgetRecyclerViewAdapter adapter = new CommonWidgetRecyclerViewAdapter(context, "TOP_CATEGORY");
            itemHolder.recyclerView.setAdapter(adapter);

            // Keys in display order: seven fixed entries, plus CHALLAN when its flag is set, plus
            // PLAY_GAME only when its flag is set and a game URL is present.
            List<String> itemList = new ArrayList<>();
            itemList.add("RC");
            itemList.add("LICENSE");
            if (GlobalReferenceEngine.showSearchChallanButton) {
                itemList.add("CHALLAN");
            }
            itemList.add("RESALE_VALUE_CALCULATOR");
            itemList.add("CAR_INFO");
            itemList.add("BIKE_INFO");
            itemList.add("RTO_OFFICE");
            itemList.add("QUESTION_BANK");
            itemList.add("TRAFFIC_SIGN");
            if(GlobalReferenceEngine.showPlayGameButton && !Utils.isNullOrEmpty(GlobalReferenceEngine.playGameUrl)){
                itemList.add("PLAY_GAME");
            }
            adapter.updateTopCategoryList(itemList);
        }else if (holder instanceof BottomCategoryItemViewHolder)
        {
            BottomCategoryItemViewHolder itemHolder = (BottomCategoryItemViewHolder) holder;
            itemHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            itemHolder.recyclerView.setNestedScrollingEnabled(false);
            CommonWidgetRecyclerViewAdapter adapter = new CommonWidgetRecyclerViewAdapter(context, "BOTTOM_CATEGORY");
            itemHolder.recyclerView.setAdapter(adapter);

            // A fixed three-entry list; no flags are checked for the bottom grid.
            List<String> itemList = new ArrayList<>();
            itemList.add("RTO_OFFICE");
            itemList.add("QUESTION_BANK");
            itemList.add("TRAFFIC_SIGN");
            adapter.updateBottomCategoryList(itemList);
        }else if (holder instanceof AdvertisementItemViewHolder)
        {
            final AdvertisementItemViewHolder itemHolder = (AdvertisementItemViewHolder) holder;

            // Each bind builds a new AdView and keeps it GONE, so the row takes no space until an
            // ad actually arrives.
            final AdView adView = new AdView(context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                // On failure the ad stays GONE and only the error code is logged, so the row stays
                // collapsed.
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Log.i("HomeScreenRecyclerViewAdapter", "onAdFailedToLoad errorCode: " + adError.getCode());
                }

                // Makes the ad, its card and its frame visible together, and only once content is
                // ready.
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    itemHolder.betweenAdContainer.setVisibility(View.VISIBLE);
                    itemHolder.betweenAd.setVisibility(View.VISIBLE);
                }
            });


            // A recycled holder may still hold the previous bind's AdView. Destroying and clearing
            // it first keeps exactly one live ad in the frame.
            if (itemHolder.betweenAd.getChildCount() > 0)
            {
                ((AdView) itemHolder.betweenAd.getChildAt(0)).destroy();
                itemHolder.betweenAd.removeAllViews();
            }
            itemHolder.betweenAd.addView(adView);
        }else if (holder instanceof FuelPriceItemViewHolder)
        {
            final FuelPriceItemViewHolder itemHolder = (FuelPriceItemViewHolder) holder;
            // Remembered for onActivityResult, which has no holder of its own to refresh.
            this.itemHolder = itemHolder;

            // Retry shows the loader with the error panel hidden, then reruns the whole lookup,
            // including the network check and the cache test.
            itemHolder.btnRetry.setOnClickListener(v -> {
                showOrHideFuelPricesUiElements(itemHolder, true, false, true, "");
                fetchFuelPrice(itemHolder);
            });

            // onActivityResult accepts the chosen city only for request code 121 together with
            // result code 100.
            itemHolder.txvChangeCity.setOnClickListener(v -> context.startActivityForResult(new Intent(context, FuelCitySearchingActivity.class), 121));

            // Every bind starts a lookup, which may reuse a stored response instead of calling the
            // server.
            fetchFuelPrice(itemHolder);
        }else if (holder instanceof BannerItemViewHolder)
        {
            final BannerItemViewHolder itemHolder = (BannerItemViewHolder) holder;

            // The promotion payload is turned into text and parsed again into the response model
            // on every bind.
            PromotionContentResponse data = new Gson().fromJson(GlobalReferenceEngine.promotionContent.toString(), PromotionContentResponse.class);
            // With no promotions the whole card is hidden instead of showing an empty carousel.
            if (data.getPromotions().size() > 0)
            {
                // View all tries the first store link. If no activity handles it, the second link
                // opens only when some activity resolves it; otherwise the tap does nothing.
                itemHolder.txvViewAll.setOnClickListener(v -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_STORE_LINK)));
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_STORE_LINK_2));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                });

                // Carousel setup and showing the card are queued together on the UI thread.
                context.runOnUiThread(() -> {
                    loadCarouselUI(itemHolder.promotionsCarousel, data);
                    itemHolder.layoutPromotions.setVisibility(View.VISIBLE);
                });
            }else
            {
                itemHolder.layoutPromotions.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the saved fuel city. On first use it picks one at random from the bundled popular
     * cities file and saves it, so later calls return that same city.
     */
    private FuelCity getSelectedFuelCity()
    {
        FuelCity selectedFuelCity = PreferencesHelper.getSelectedFuelCity();
        if (selectedFuelCity == null)
        {
            String jsonString = Utils.readJsonFileFromAsset(context, R.raw.popularfuelcities);
            FuelCityResponse response = new Gson().fromJson(jsonString, FuelCityResponse.class);
            List<FuelStateCities> list = response.getData();
            if (list != null && list.size() > 0)
            {
                // Shuffling and then taking index 0 picks a random state, and that state's first
                // city becomes the default. For example, states A, B, C shuffled to C, A, B save
                // the first city of C.
                Collections.shuffle(list);
                FuelStateCities state = list.get(0);
                if (state != null && state.getCityList() != null && state.getCityList().size() > 0)
                {
                    selectedFuelCity = state.getCityList().get(0);
                    PreferencesHelper.setSelectedFuelCity(selectedFuelCity);
                }else
                {
                    // Only the picked state is checked; if it has no cities, null is returned and
                    // the caller shows the error panel.
                    return null;
                }
            }else
            {
                return null;
            }
        }
        return selectedFuelCity;
    }

    /**
     * Checks in order for no network, no city, a usable stored response and a needed server call,
     * and stops at the first that applies.
     */
    private void fetchFuelPrice(FuelPriceItemViewHolder itemHolder)
    {
        // The offline check comes first, so neither the city nor the cache is touched and the
        // panel shows the internet message.
        if (!Utils.isNetworkConnected(context))
        {
            showOrHideFuelPricesUiElements(itemHolder, false, false, false, context.getString(R.string.app_internet_msg));
            return;
        }

        FuelCity selectedFuelCity = getSelectedFuelCity();
        if (selectedFuelCity == null)
        {
            showOrHideFuelPricesUiElements(itemHolder, true, true, false, context.getString(R.string.error_message));
            return;
        }else
        {
            // Zero means no successful fetch has been recorded, which forces a server call.
            long lastConnectionTime = PreferencesHelper.getLastConnectionTimeToServer();
            if (lastConnectionTime > 0)
            {
                // When Utils.isHoursDiff(lastConnectionTime, 2) is true, the stored response may
                // be reused; otherwise a server call is made.
                if (Utils.isHoursDiff(lastConnectionTime, 2))
                {
                    FuelPricesResponse storedResponse = PreferencesHelper.getFuelPricesResponse();
                    // The stored response is reused only if it exists, has status 200, has data
                    // and was for the same city, compared without regard to case; a different
                    // selected city therefore triggers a fetch.
                    if (storedResponse != null && storedResponse.getStatusCode() == 200 && storedResponse.getData() != null)
                    {
                        if (storedResponse.getData().getCity().equalsIgnoreCase(selectedFuelCity.getCityName()))
                        {
                            updateUI(itemHolder, storedResponse);
                        }else
                        {
                            fetchFuelPrice(itemHolder, selectedFuelCity);
                        }
                    }else
                    {
                        fetchFuelPrice(itemHolder, selectedFuelCity);
                    }
                }else
                {
                    fetchFuelPrice(itemHolder, selectedFuelCity);
                }
            }else
            {
                fetchFuelPrice(itemHolder, selectedFuelCity);
            }
        }
    }

    /**
     * Requests prices by the city's id; any error shows the generic error panel.
     */
    private void fetchFuelPrice(FuelPriceItemViewHolder itemHolder, FuelCity city)
    {
        TaskHandler.newInstance().fetchFuelPrices(context, String.valueOf(city.getId()), false, new TaskHandler.ResponseHandler<FuelPricesResponse>() {
            @Override
            public void onError(String error) {
                showOrHideFuelPricesUiElements(itemHolder, true, true, false, context.getString(R.string.error_message));
            }

            @Override
            public void onResponse(FuelPricesResponse data) {
                // Time and response are saved before the status is checked, so a non-200 reply is
                // stored too, but the cache test rejects it on the next lookup and fetches again.
                PreferencesHelper.setLastConnectionTimeToServer(System.currentTimeMillis());
                PreferencesHelper.setFuelPricesResponse(data);
                updateUI(itemHolder, data);
            }
        });
    }

    /**
     * Fills in the petrol, diesel and city/state text only for a 200 response with data, then
     * shows the price container; anything else shows the error panel.
     */
    private void updateUI(FuelPriceItemViewHolder itemHolder, FuelPricesResponse response)
    {
        if (response != null && response.getStatusCode() == 200 && response.getData() != null)
        {
            itemHolder.txvPetrolPrice.setText(context.getString(R.string.format_price, response.getData().getPetrol()));
            itemHolder.txvDieselPrice.setText(context.getString(R.string.format_price, response.getData().getDiesel()));
            itemHolder.txvCityName.setText(context.getString(R.string.format_fuel_city_name, response.getData().getCity(), response.getData().getState()));
            showOrHideFuelPricesUiElements(itemHolder, true, false, false, "");
        }else
        {
            showOrHideFuelPricesUiElements(itemHolder, true, true, false, context.getString(R.string.error_message));
        }
    }

    /**
     * The no-internet panel shows when offline or on error, the loader follows needShowLoader, and
     * the price container shows only when online, error-free and not loading. For example, (true,
     * false, true) hides both panels and shows the loader, and (false, false, false) shows only
     * the panel.
     */
    private void showOrHideFuelPricesUiElements(FuelPriceItemViewHolder itemHolder, boolean hasInternet, boolean hasError, boolean needShowLoader, String title)
    {
        itemHolder.layoutNoInternet.setVisibility((hasInternet && !hasError) ? View.GONE : View.VISIBLE);
        itemHolder.loader.setVisibility(needShowLoader ? View.VISIBLE : View.GONE);
        itemHolder.layoutFuelPriceContainer.setVisibility((hasInternet && !hasError && !needShowLoader) ? View.VISIBLE : View.GONE);
        // A null or empty title falls back to the generic error string, so the panel never shows
        // blank text.
        if (Utils.isNullOrEmpty(title))
        {
            itemHolder.txvErrorMessage.setText(context.getString(R.string.error_message));
        }else
        {
            itemHolder.txvErrorMessage.setText(title);
        }
    }

    /**
     * Binds carousel pages on demand: the listener gets a page position and loads that promotion.
     * The page count keeps positions within the promotion list.
     */
    private void loadCarouselUI(CarouselView carouselView, final PromotionContentResponse response)
    {
        carouselView.setImageListener((position, imageView) -> {
            PromotionContent promotion = response.getPromotions().get(position);
            // Names containing these phrases use bundled drawables in place of a remote image; all
            // others load promoImage, with the default app image as placeholder and on error.
            if(promotion.getPromoName().contains("Sticker")){
                Picasso.with(context).load(R.drawable.sticker_creator_studio_d26alg).placeholder(R.drawable.sticker_creator_studio_d26alg).error(R.drawable.sticker_creator_studio_d26alg).fit().into(imageView);
            }else if(promotion.getPromoName().contains("Bank Balance")){
                Picasso.with(context).load(R.drawable.bank_balance_enquiry_d27alg).placeholder(R.drawable.bank_balance_enquiry_d27alg).error(R.drawable.bank_balance_enquiry_d27alg).fit().into(imageView);
            }else {
                Picasso.with(context).load(promotion.getPromoImage()).placeholder(R.drawable.app_default).error(R.drawable.app_default).fit().into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Tapping a page opens that promotion's URL.
            imageView.setOnClickListener(v -> {
                Utils.openWebPage(context, promotion.getPromoUrl());
            });
        });
        carouselView.setPageCount(response.getPromotions().size());
        carouselView.setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    @Override
    public int getItemCount() {
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The stored integer is passed straight to onCreateViewHolder as viewType.
        return viewTypeList.get(position);
    }

    static class TopCategoryItemViewHolder extends RecyclerView.ViewHolder
    {
        RecyclerView recyclerView;

        TopCategoryItemViewHolder(View view)
        {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    static class BottomCategoryItemViewHolder extends RecyclerView.ViewHolder
    {
        RecyclerView recyclerView;

        BottomCategoryItemViewHolder(View view)
        {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    /**
     * betweenAdContainer is the card around the ad, and betweenAd is the frame that receives one
     * AdView per bind.
     */
    static class AdvertisementItemViewHolder extends RecyclerView.ViewHolder
    {
        CardView betweenAdContainer;
        FrameLayout betweenAd;

        AdvertisementItemViewHolder(View view)
        {
            super(view);
            betweenAdContainer = view.findViewById(R.id.betweenAdContainer);
            betweenAd = view.findViewById(R.id.betweenAd);
        }
    }

    /**
     * Holds the views that showOrHideFuelPricesUiElements switches (loader, price container and
     * no-internet/error panel), plus the price and city texts.
     */
    static class FuelPriceItemViewHolder extends RecyclerView.ViewHolder
    {
        AppCompatButton btnRetry;
        ProgressBar loader;
        LinearLayout layoutFuelPriceContainer, layoutNoInternet;

        TextView txvPetrolPrice, txvDieselPrice, txvCityName, txvChangeCity, txvErrorMessage;

        FuelPriceItemViewHolder(View view)
        {
            super(view);
            loader = view.findViewById(R.id.pb_loader);
            layoutFuelPriceContainer = view.findViewById(R.id.ll_fuel_price_container);
            layoutNoInternet = view.findViewById(R.id.ll_no_internet);
            txvErrorMessage = view.findViewById(R.id.txvErrorMessage);
            txvPetrolPrice = view.findViewById(R.id.tv_petrol_price);
            txvDieselPrice = view.findViewById(R.id.tv_diesel_price);
            txvCityName = view.findViewById(R.id.tv_city_name);
            txvChangeCity = view.findViewById(R.id.txvChangeCity);
            btnRetry = view.findViewById(R.id.btn_retry);
        }
    }

    /**
     * Holds the promotions card, its view-all link and the carousel that loadCarouselUI fills.
     */
    static class BannerItemViewHolder extends RecyclerView.ViewHolder
    {
        CardView layoutPromotions;
        TextView txvViewAll;
        CarouselView promotionsCarousel;

        BannerItemViewHolder(View view)
        {
            super(view);
            layoutPromotions = view.findViewById(R.id.lltPromotions);
            txvViewAll = view.findViewById(R.id.txvViewAll);
            promotionsCarousel = view.findViewById(R.id.promotionsCarousel);
        }
    }

    /**
     * This is not an adapter callback, so it runs only when the hosting activity passes its result
     * here. It acts only on result code 100 for request 121 with a FUEL_CITY extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (resultCode != 100)
            return;

        switch (requestCode)
        {
            case 121:
                if (intent.hasExtra("FUEL_CITY"))
                {
                    FuelCity city = (FuelCity) intent.getSerializableExtra("FUEL_CITY");

                    // If no fuel row has been bound yet there is nothing to refresh, so a toast is
                    // shown and the city is not saved.
                    if (itemHolder == null)
                    {
                        ToastHelper.showToast(context, context.getString(R.string.error_message), false);
                    }else
                    {
                        // Saving first means the rerun lookup reads this city, and it fetches
                        // fresh prices unless the stored response already matches it.
                        PreferencesHelper.setSelectedFuelCity(city);
                        showOrHideFuelPricesUiElements(itemHolder, true, false, true, "");
                        fetchFuelPrice(itemHolder);
                    }
                }
                break;
        }
    }
}
