/*
 * Describes an HTTP-style request read from JSON by Gson: URL, method, content type, header and
 * body maps, a client name and a request id. DataAndScrapeModel carries one under scrape_request,
 * and Serializable lets it be written out together with that model.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ScrapeRequest implements Serializable {

    /**
     * Body values are typed as String, so a nested JSON object inside body does not parse into
     * this map.
     */
    @SerializedName("body")
    private Map<String, String> body;
    @SerializedName("clientName")
    private String clientName;
    @SerializedName("contentType")
    private String contentType;
    @SerializedName("headers")
    private Map<String, String> headers;
    @SerializedName("method")
    private String method;
    /**
     * The JSON key is requestId while the Java field is requestID; only the key matters to Gson.
     */
    @SerializedName("requestId")
    private String requestID;
    @SerializedName("url")
    private String url;

    public Map<String, String> getBody() {
        return body;
    }

    public String getClientName() {
        return clientName;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestID() {
        return requestID;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ScrapeRequest{" +
                "body=" + body +
                ", clientName='" + clientName + '\'' +
                ", contentType='" + contentType + '\'' +
                ", headers=" + headers +
                ", method='" + method + '\'' +
                ", requestID='" + requestID + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
