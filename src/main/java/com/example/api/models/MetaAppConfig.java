package com.example.api.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Parsed with Gson from the remote-config "meta_app_config" JSON. config holds the JSON text of a
 * DataAndScrapeModel describing the third-party request. headers is a HashMap of Strings so Gson
 * never turns its values into numbers.
 */
public class MetaAppConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean loginEnable;
    private boolean thirdPartyEnabled;
    private boolean fallbackEnabled;
    private String config;
    private HashMap<String, String> headers;
    private MetaLoginData metaLoginData;

    public MetaAppConfig() {
    }

    public boolean isLoginEnable() {
        return loginEnable;
    }

    public boolean isThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public String getConfig() {
        return config;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public MetaLoginData getMetaLoginData() {
        return metaLoginData;
    }
}
