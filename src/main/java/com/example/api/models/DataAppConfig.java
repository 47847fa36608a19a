/*
 * Holds a UI type, string parameters for that UI and a Request description. The class never
 * assigns its fields, so they stay null unless something outside it fills them.
 */
package com.example.api.models;

import java.util.HashMap;

public class DataAppConfig {

    private String uiType;
    private HashMap<String, String> uiParams;
    private Request request;

    public String getUiType() {
        return uiType;
    }

    public HashMap<String, String> getUiParams() {
        return uiParams;
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "DataAppConfig{" +
                "uiType='" + uiType + '\'' +
                ", uiParams=" + uiParams +
                ", request=" + request +
                '}';
    }
}
