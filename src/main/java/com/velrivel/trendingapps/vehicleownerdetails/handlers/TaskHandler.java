/*
 * Turns each app request into one RequestLoader call. A public method picks the HTTP method, URL,
 * params and a typed response handler. One of three private helpers then adds the optional
 * progress dialog and the header mode; the header-choice and third-party cases build the loader
 * directly instead. The caller's ResponseHandler is wrapped in a handlers.response class that
 * turns the JSON into the typed result. The class keeps no fields, so one instance can start any
 * number of requests, and each dialog reference is passed on to its loader and not kept here.
 */
package com.velrivel.trendingapps.vehicleownerdetails.handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ChallanDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelCityResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.FuelPricesResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOInformationResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.RTOQuestionResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.ResaleValueVehicleDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.TrafficSignResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleValuationDataResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeBrandsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModelDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeModelsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes.BikeVariantDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarBrandsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModelDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarModelsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars.CarVariantDetailsResponse;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.request.RequestLoader;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.BikeBrandsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.BikeModelDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.BikeModelsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.BikeVariantDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.CarBrandsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.CarModelDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.CarModelsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.CarVariantDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.ChallanDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.FuelCitiesResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.FuelPricesResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.LogLicenseDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.LogVehicleDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.PingIpResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.PushUserDataResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.RTOInformationResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.RTOQuestionsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.ResaleValueVehicleDataResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.SendOtpResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.TrafficSignsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.VehicleDetailsResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.VehicleValuationDataResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.handlers.response.VerifyOtpResponseHandler;
import com.velrivel.trendingapps.vehicleownerdetails.utils.GlobalReferenceEngine;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.example.api.UrlInterceptor;
import com.example.api.response.PushUserDataResponse;
import com.example.api.response.SendOtpResponse;
import com.example.api.response.VerifyOtpResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Starts every network request of the app. Each method builds a RequestLoader with the response
 * handler of its data type, and the caller's ResponseHandler gets the result.
 * The headers follow the host: site content goes without headers (request()), the app's own API
 * base gets the request headers (includeHeaders + request()), the OTP endpoints get the app-config
 * headers (requestWithHeaders()) and a third-party request the headers it names
 * (requestExternally()).
 * GET params go into the query string, so nodes that already carry "?x=" or an id get an empty
 * param map.
 */
public class TaskHandler {

    /**
     * There is no state to share. Each call gives a fresh instance with no fields, so keeping one
     * instance or making one per request has the same effect.
     */
    public static TaskHandler newInstance() {
        return new TaskHandler();
    }

    /**
     * The callback a caller gets with the parsed result or the error text.
     */
    public interface ResponseHandler<T> {
        void onError(String error);

        void onResponse(T response);
    }

    /**
     * The raw JSON callback RequestLoader calls; every handlers.response class implements it.
     */
    public interface JsonResponseHandler {
        void onError(String error);

        void onResponse(JSONObject response);
    }

    /**
     * URL-encodes a GET query value as UTF-8.
     */
    public String encodeString(String value) {
        // URLEncoder applies form encoding, so "a b&c" becomes "a+b%26c": a space turns into a
        // plus sign, not %20.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch should not run. If
            // it does, the error goes to Crashlytics and the raw, unencoded value is used instead.
            FirebaseCrashlytics.getInstance().recordException(e);
            return value;
        }
    }

    public void cancelProgressDialog(ProgressDialog progressDialog) {
        // Accepts null and can be called twice: a null dialog or one already closed is left alone,
        // so a second call for the same request does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Shows a progress dialog only when asked to and the context is a live Activity; otherwise
     * returns null and the request runs without one.
     */
    private ProgressDialog showProgressDialog(Context context, boolean isProgressDialogShowing) {
        // The dialog is skipped in any of three cases: it was not requested, the context is not an
        // Activity (for example the application context), or Utils.isActivityFinished reports the
        // Activity finished, where showing a dialog window can fail. Example:
        // isProgressDialogShowing=true with getApplicationContext() returns null.
        if (!isProgressDialogShowing || !(context instanceof Activity) || Utils.isActivityFinished(context)) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.network_please_wait));
        // Not cancelable, so back presses and outside taps leave it up. It closes only through
        // code holding this reference, such as cancelProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Site content (and other hosts that need no headers): no headers.
     */
    private void requestWithoutHeaders(Context context, int method, String url, Map<String, Object> params, boolean isProgressDialogShowing, JsonResponseHandler jsonResponseHandler, String tag) {
        ProgressDialog progressDialog = showProgressDialog(context, isProgressDialogShowing);
        // The flag handed to the loader is recomputed from the result, not taken from the caller,
        // so the flag and the dialog argument always agree: true with a dialog, false with null.
        new RequestLoader(this, method, params, url, progressDialog != null, context, progressDialog, jsonResponseHandler, tag).request();
    }

    /**
     * The app's own API base: the request headers of RequestHelper.
     */
    private void requestApi(Context context, int method, String url, Map<String, Object> params, boolean isProgressDialogShowing, JsonResponseHandler jsonResponseHandler, String tag) {
        ProgressDialog progressDialog = showProgressDialog(context, isProgressDialogShowing);
        // Same as requestWithoutHeaders except the trailing true, the includeHeaders flag that
        // makes the loader attach the request headers.
        new RequestLoader(this, method, params, url, progressDialog != null, context, progressDialog, jsonResponseHandler, tag, true).request();
    }

    /**
     * The OTP endpoints: the headers of the app config, sent as a JSON body.
     */
    private void requestOtp(Context context, String url, Map<String, String> params, boolean isProgressDialogShowing, JsonResponseHandler jsonResponseHandler, String tag) {
        ProgressDialog progressDialog = showProgressDialog(context, isProgressDialogShowing);
        // Java generics do not let a Map<String, String> pass as a Map<String, Object>, so the
        // params are copied into a new HashMap. The loader therefore works on the copy and cannot
        // change the caller's map. A null params map throws NullPointerException here.
        new RequestLoader(this, Request.Method.POST, new HashMap<String, Object>(params), url, progressDialog != null, context, progressDialog, jsonResponseHandler, tag).requestWithHeaders();
    }

    /**
     * IP location of the device; the URL is the ip_location_url setting.
     */
    public void pingIp(Context context, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        // No path or params: the resource string is the full URL, and the empty map keeps the
        // query string empty.
        requestWithoutHeaders(context, Request.Method.GET, context.getString(R.string.ip_location_url), new HashMap<>(),
                isProgressDialogShowing, new PingIpResponseHandler(responseHandler), "PING_IP");
    }

    public void fetchBikeBrands(Context context, boolean isProgressDialogShowing, ResponseHandler<BikeBrandsResponse> responseHandler) {
        // Each catalogue fetch from here to fetchTrafficSignals has this shape: a site node,
        // sometimes with an id appended, an empty param map, and its own handler and tag.
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.BIKE_BRANDS_NODE), new HashMap<>(),
                isProgressDialogShowing, new BikeBrandsResponseHandler(responseHandler), "FETCH_BIKE_BRANDS");
    }

    public void fetchBikeModels(Context context, String brandId, boolean isProgressDialogShowing, ResponseHandler<BikeModelsResponse> responseHandler) {
        // The id is concatenated as it is, without encodeString, so brandId "7" gives
        // BIKE_MODELS_NODE + "7", and a null id appends the text "null".
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.BIKE_MODELS_NODE + brandId), new HashMap<>(),
                isProgressDialogShowing, new BikeModelsResponseHandler(responseHandler), "FETCH_BIKE_MODELS");
    }

    public void fetchBikeModelDetails(Context context, String modelId, boolean isProgressDialogShowing, ResponseHandler<BikeModelDetailsResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.BIKE_MODEL_DETAILS_NODE + modelId), new HashMap<>(),
                isProgressDialogShowing, new BikeModelDetailsResponseHandler(responseHandler), "FETCH_BIKE_MODEL_DETAILS");
    }

    public void fetchBikeVariantDetails(Context context, String variantId, boolean isProgressDialogShowing, ResponseHandler<BikeVariantDetailsResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.BIKE_VARIANT_DETAILS_NODE + variantId), new HashMap<>(),
                isProgressDialogShowing, new BikeVariantDetailsResponseHandler(responseHandler), "FETCH_BIKE_VARIANT_DETAILS");
    }

    public void fetchCarBrands(Context context, boolean isProgressDialogShowing, ResponseHandler<CarBrandsResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.CAR_BRANDS_NODE), new HashMap<>(),
                isProgressDialogShowing, new CarBrandsResponseHandler(responseHandler), "FETCH_CAR_BRANDS");
    }

    public void fetchCarModels(Context context, String brandId, boolean isProgressDialogShowing, ResponseHandler<CarModelsResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.CAR_MODELS_NODE + brandId), new HashMap<>(),
                isProgressDialogShowing, new CarModelsResponseHandler(responseHandler), "FETCH_CAR_MODELS");
    }

    public void fetchCarModelDetails(Context context, String modelId, boolean isProgressDialogShowing, ResponseHandler<CarModelDetailsResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.CAR_MODEL_DETAILS_NODE + modelId), new HashMap<>(),
                isProgressDialogShowing, new CarModelDetailsResponseHandler(responseHandler), "FETCH_CAR_MODEL_DETAILS");
    }

    public void fetchCarVariantDetails(Context context, String variantId, boolean isProgressDialogShowing, ResponseHandler<CarVariantDetailsResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.CAR_VARIANT_DETAILS_NODE + variantId), new HashMap<>(),
                isProgressDialogShowing, new CarVariantDetailsResponseHandler(responseHandler), "FETCH_CAR_VARIANT_DETAILS");
    }

    public void fetchFuelCities(Context context, boolean isProgressDialogShowing, ResponseHandler<FuelCityResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.FUEL_CITIES_NODE), new HashMap<>(),
                isProgressDialogShowing, new FuelCitiesResponseHandler(responseHandler), "FETCH_FUEL_CITIES");
    }

    /**
     * The city id is a path segment, e.g. "fuelPrices/12".
     */
    public void fetchFuelPrices(Context context, String cityId, boolean isProgressDialogShowing, ResponseHandler<FuelPricesResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.FUEL_PRICES_NODE + cityId), new HashMap<>(),
                isProgressDialogShowing, new FuelPricesResponseHandler(responseHandler), "FETCH_FUEL_PRICES");
    }

    public void fetchRTOQuestions(Context context, boolean isProgressDialogShowing, ResponseHandler<RTOQuestionResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.RTO_QUESTIONS_NODE), new HashMap<>(),
                isProgressDialogShowing, new RTOQuestionsResponseHandler(responseHandler), "FETCH_RTO_QUESTIONS");
    }

    public void fetchRTOInformation(Context context, boolean isProgressDialogShowing, ResponseHandler<RTOInformationResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.RTO_INFORMATION_NODE), new HashMap<>(),
                isProgressDialogShowing, new RTOInformationResponseHandler(responseHandler), "FETCH_RTO_INFORMATION");
    }

    public void fetchTrafficSignals(Context context, boolean isProgressDialogShowing, ResponseHandler<TrafficSignResponse> responseHandler) {
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.TRAFFIC_SIGNALS_NODE), new HashMap<>(),
                isProgressDialogShowing, new TrafficSignsResponseHandler(responseHandler), "FETCH_TRAFFIC_SIGNALS");
    }

    /**
     * The choices made so far (brandName, modelName, year, variantName; String values) go into the
     * query string; the reply lists the options of the next step.
     */
    public void fetchResaleValueVehicleData(Context context, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<ResaleValueVehicleDataResponse> responseHandler) {
        // Unlike the other site fetches, the caller's map is handed over uncopied and its entries
        // become the query string, so put text values in it.
        requestWithoutHeaders(context, Request.Method.GET, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.RESALE_VALUE_VEHICLE_DATA_NODE), params,
                isProgressDialogShowing, new ResaleValueVehicleDataResponseHandler(responseHandler), "FETCH_RESALE_VALUE_VEHICLE_DATA");
    }

    /**
     * brandName, modelName, year, variantName and kmDriven, sent as a JSON body.
     */
    public void calculateResaleValue(Context context, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<VehicleValuationDataResponse> responseHandler) {
        // POST to the site host still goes without headers. Only the method changes, so the same
        // kind of map becomes a body instead of a query string.
        requestWithoutHeaders(context, Request.Method.POST, GlobalReferenceEngine.prependSiteUrl(GlobalReferenceEngine.CALCULATE_RESALE_VALUE_NODE), params,
                isProgressDialogShowing, new VehicleValuationDataResponseHandler(responseHandler), "CALCULATE_RESALE_VALUE");
    }

    /**
     * Login OTP; url is UrlInterceptor.getSendOtpUrl().
     */
    public void sendOtp(Context context, String url, Map<String, String> params, boolean isProgressDialogShowing, ResponseHandler<SendOtpResponse> responseHandler) {
        // sendOtp and sendNewOtp differ only in URL and tag. Both replies parse into
        // SendOtpResponse through the same handler class.
        requestOtp(context, url, params, isProgressDialogShowing, new SendOtpResponseHandler(responseHandler), "SEND_OTP");
    }

    /**
     * Sign-up OTP; url is UrlInterceptor.getSendNewOtpUrl().
     */
    public void sendNewOtp(Context context, String url, Map<String, String> params, boolean isProgressDialogShowing, ResponseHandler<SendOtpResponse> responseHandler) {
        requestOtp(context, url, params, isProgressDialogShowing, new SendOtpResponseHandler(responseHandler), "SEND_NEW_OTP");
    }

    /**
     * url is UrlInterceptor.getVerifyOtpUrl().
     */
    public void verifyOtp(Context context, String url, Map<String, String> params, boolean isProgressDialogShowing, ResponseHandler<VerifyOtpResponse> responseHandler) {
        // Uses the same POST and app-config headers as the two send calls; only the reply type
        // differs, VerifyOtpResponse.
        requestOtp(context, url, params, isProgressDialogShowing, new VerifyOtpResponseHandler(responseHandler), "VERIFY_OTP");
    }

    public void pushUserData(Context context, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<PushUserDataResponse> responseHandler) {
        // Goes to the app's API with the request headers. The URL comes from UrlInterceptor, not
        // from GlobalReferenceEngine.
        requestApi(context, Request.Method.POST, UrlInterceptor.getPushUserDataUrl(), params,
                isProgressDialogShowing, new PushUserDataResponseHandler(responseHandler), "PUSH_USER_DATA");
    }

    /**
     * Direct server for a logged-in user: registrationNo, mobileNumber and userToken as a JSON body.
     */
    public void fetchVehicleDetails(Context context, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        // All four fetchVehicleDetails overloads share VehicleDetailsResponseHandler and hand back
        // a raw JSONObject. They differ in host, header mode and who builds the params. This one
        // takes the caller's map and the UrlInterceptor URL.
        requestApi(context, Request.Method.POST, UrlInterceptor.getFetchVehicleDetailsUrl(), params,
                isProgressDialogShowing, new VehicleDetailsResponseHandler(responseHandler), "FETCH_VEHICLE_DETAILS");
    }

    /**
     * Web server search by registration number. isPost picks a JSON body over the query string,
     * and includeHeaders adds the request headers.
     */
    public void fetchVehicleDetails(Context context, String registrationNo, boolean isPost, boolean includeHeaders, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        // A fresh map holds only registrationNo. A null number is stored as a null value, not
        // dropped.
        Map<String, Object> params = new HashMap<>();
        params.put("registrationNo", registrationNo);
        ProgressDialog progressDialog = showProgressDialog(context, isProgressDialogShowing);
        // Built directly instead of through requestApi because the header flag is the caller's
        // choice. GET puts registrationNo in the query string, POST puts it in a body. Example:
        // isPost=false with includeHeaders=true gives a GET with headers to the search node.
        new RequestLoader(this, isPost ? Request.Method.POST : Request.Method.GET, params,
                GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.SEARCH_VEHICLE_DETAILS_NODE), progressDialog != null,
                context, progressDialog, new VehicleDetailsResponseHandler(responseHandler), "SEARCH_VEHICLE_DETAILS", includeHeaders).request();
    }

    /**
     * Sends a third-party reply to the given URL (UrlInterceptor.getCompileVehicleDetailsUrl()) as
     * a JSON body.
     */
    public void fetchVehicleDetails(Context context, String url, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        // Works like the map overload above, but the caller supplies the URL, and its own tag
        // keeps the two calls apart.
        requestApi(context, Request.Method.POST, url, params,
                isProgressDialogShowing, new VehicleDetailsResponseHandler(responseHandler), "COMPILE_VEHICLE_DETAILS");
    }

    /**
     * The third-party request a ScrapeRequest describes, with its own method (Volley's
     * Request.Method: 0 GET, 1 POST) and headers.
     */
    public void fetchVehicleDetails(Context context, int method, String url, Map<String, Object> body, Map<String, String> headers, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        ProgressDialog progressDialog = showProgressDialog(context, isProgressDialogShowing);
        // Uses a different RequestLoader constructor: the URL comes before the body, and the
        // headers map is passed explicitly. requestExternally sends these named headers in place
        // of the app's own. The method value is used as given, with no check here.
        new RequestLoader(this, method, url, body, headers, progressDialog != null, context, progressDialog,
                new VehicleDetailsResponseHandler(responseHandler), "FETCH_EXTERNAL_VEHICLE_DETAILS", true).requestExternally();
    }

    public void pushVehicleDetails(Context context, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        // Both logging uploads, vehicle and licence, go to the API base with the request headers,
        // and each has its own Log...ResponseHandler.
        requestApi(context, Request.Method.POST, GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.PUSH_VEHICLE_DETAILS_NODE), params,
                isProgressDialogShowing, new LogVehicleDetailsResponseHandler(responseHandler), "PUSH_VEHICLE_DETAILS");
    }

    public void pushLicenseDetails(Context context, Map<String, Object> params, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        requestApi(context, Request.Method.POST, GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.PUSH_LICENSE_DETAILS_NODE), params,
                isProgressDialogShowing, new LogLicenseDetailsResponseHandler(responseHandler), "PUSH_LICENSE_DETAILS");
    }

    /**
     * Challans of an RC or DL number; searchType is "RC", "DL" or "" (null is sent as "").
     */
    public void fetchChallanDetails(Context context, String registrationNo, String searchType, boolean isProgressDialogShowing, ResponseHandler<ChallanDetailsResponse> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("registrationNo", registrationNo);
        params.put("searchType", searchType == null ? "" : searchType);
        // GET to the API base with the request headers, so both entries become query parameters.
        // searchType is never null in the map by this point.
        requestApi(context, Request.Method.GET, GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.SEARCH_CHALLAN_DETAILS_NODE), params,
                isProgressDialogShowing, new ChallanDetailsResponseHandler(responseHandler), "SEARCH_CHALLAN_DETAILS");
    }

    /**
     * The raw reply goes to the caller, which parses LicenseDetailsResponse itself. A null dob is
     * sent as "", and the server then matches on dlNo alone.
     */
    public void fetchLicenseDetails(Context context, String dlNo, String dob, boolean isProgressDialogShowing, ResponseHandler<JSONObject> responseHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("dlNo", dlNo);
        params.put("dob", dob == null ? "" : dob);
        // Reuses VehicleDetailsResponseHandler because it delivers a JSONObject, which is the raw
        // reply this caller parses itself.
        requestApi(context, Request.Method.GET, GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.SEARCH_LICENSE_DETAILS_NODE), params,
                isProgressDialogShowing, new VehicleDetailsResponseHandler(responseHandler), "SEARCH_LICENSE_DETAILS");
    }
}
