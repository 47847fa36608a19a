/*
 * Describes an HTTP call as a method, header map, content type, URL and body map. The class never
 * assigns these fields, so they stay null unless something outside it sets them.
 */
package com.example.api.models;

import java.util.Map;

public class Request {

    private String method;
    private Map<String, String> headers;
    private String contentType;
    private String url;
    /**
     * Body values are typed Object, so nested maps, lists or numbers can sit beside plain strings.
     */
    private Map<String, Object> body;

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Request{" +
                "method='" + method + '\'' +
                ", headers=" + headers +
                ", contentType='" + contentType + '\'' +
                ", url='" + url + '\'' +
                ", body=" + body +
                '}';
    }
}
