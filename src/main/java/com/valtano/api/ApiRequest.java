package com.valtano.api;

import android.content.Context;

import com.velrivel.trendingapps.vehicleownerdetails.R;
import com.velrivel.trendingapps.vehicleownerdetails.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.solririo.atom.api.RequestChain;
import com.valtano.api.models.DataAndScrapeModel;
import com.valtano.api.models.ScrapeRequest;

import org.json.JSONObject;

/**
 * Entry point of the third-party vehicle lookup. The config (MetaAppConfig.getConfig()) is the
 * JSON text of a DataAndScrapeModel whose "scrape_request" describes the request; RequestChain
 * sends it.
 */
public class ApiRequest {

    public interface ApiRequestCallback {
        void onError(int statusCode, String errorMessage);

        void onSuccess(JSONObject jsonObject);
    }

    /**
     * Puts registrationNo into the scrape request's body (creating the body when the config has
     * none) and starts RequestChain. A config that cannot
     * be used ends in onError(400, ...): with fallbackEnabled the message is no_info, which makes
     * the caller fall back to the web server, otherwise error_message.
     */
    public static void loadExternalServerData(Context context, String registrationNo, String config, ApiRequestCallback callback, boolean fallbackEnabled) {
        ScrapeRequest scrapeRequest = null;
        try {
            JSONObject configJson = new JSONObject(config);
            JSONObject scrapeJson = configJson.optJSONObject("scrape_request");
            if (scrapeJson != null) {
                JSONObject body = scrapeJson.optJSONObject("body");
                if (body == null) {
                    body = new JSONObject();
                    scrapeJson.put("body", body);
                }
                body.put("registrationNo", registrationNo);
                DataAndScrapeModel<?> dataAndScrapeModel = new Gson().fromJson(configJson.toString(), DataAndScrapeModel.class);
                scrapeRequest = dataAndScrapeModel.getScrapeRequest();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (scrapeRequest == null || Utils.isNullOrEmpty(scrapeRequest.getUrl()) || Utils.isNullOrEmpty(scrapeRequest.getMethod())) {
            callback.onError(400, context.getString(fallbackEnabled ? R.string.no_info : R.string.error_message));
            return;
        }

        RequestChain.fetchVehicleDetails(context, registrationNo, scrapeRequest, callback);
    }
}
