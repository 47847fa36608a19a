/*
 * Holds one JSON payload that Gson maps into fields. The payload pairs a generic set of keys with
 * the scrape request, client id and display text that go with it. The class has no setters and
 * only exposes getters, so values come only from deserialization. The caller picks T when parsing,
 * and isNotNull reports the payload as present whenever keys was filled.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java serialization of an instance succeeds only if the runtime value of keys, and everything
 * reachable from scrapeRequest, is itself Serializable. T carries no bound, so this is checked
 * only when the object is written.
 */
public class DataAndScrapeModel<T> implements Serializable, DataScrapeContract<T>{

    @SerializedName("clientId")
    private String clientId;
    @SerializedName("keyMap")
    private HashMap<String, String> keyMap;
    /**
     * Gson needs the concrete T from the caller's type token. Parsed through the raw class, keys
     * gets Gson's default types, such as a map for a JSON object.
     */
    @SerializedName("keys")
    private T keys;
    @SerializedName("response_type")
    private String responseType;
    @SerializedName("scrapeFirebaseKey")
    private String scrapeFirebaseKey;
    @SerializedName("scrape_request")
    private ScrapeRequest scrapeRequest;
    @SerializedName("shareText")
    private String shareText;
    @SerializedName("title")
    private String viewTitle;
    @SerializedName("viewType")
    private String viewType;

    public String getClientId() {
        return clientId;
    }

    public HashMap<String, String> getKeyMap() {
        return keyMap;
    }

    public T getKeys() {
        return keys;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getScrapeFirebaseKey() {
        return scrapeFirebaseKey;
    }

    public ScrapeRequest getScrapeRequest() {
        return scrapeRequest;
    }

    public String getShareText() {
        return shareText;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public String getViewType() {
        return viewType;
    }

    @Override
    public boolean isNotNull() {
        return getKeys() != null;
    }

    @Override
    public String toString() {
        return "DataAndScrapeModel{" +
                "clientId='" + clientId + '\'' +
                ", keyMap=" + keyMap +
                ", keys=" + keys +
                ", responseType='" + responseType + '\'' +
                ", scrapeFirebaseKey='" + scrapeFirebaseKey + '\'' +
                ", scrapeRequest=" + scrapeRequest +
                ", shareText='" + shareText + '\'' +
                ", viewTitle='" + viewTitle + '\'' +
                ", viewType='" + viewType + '\'' +
                '}';
    }
}
