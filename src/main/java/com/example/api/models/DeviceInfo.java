/*
 * Carries device, location, user and request details as thirteen strings. The constructor sets
 * each field once, and the class has getters but no setters. Gson's @SerializedName changes the
 * JSON keys of two fields; the other fields keep their field names as keys.
 */
package com.example.api.models;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    private String deviceId;
    private String manufacturer;
    private String model;

    /**
     * Gson writes and reads this field under "os_version" instead of "osVersion".
     */
    @SerializedName("os_version")
    private String osVersion;

    private String city;
    private String region;
    private String zip;
    private String userId;
    private String host;

    /**
     * The JSON key is "User-Agent", with a hyphen.
     */
    @SerializedName("User-Agent")
    private String userAgent;

    private String param;
    private String ice;
    private String cream;

    /**
     * Arguments follow the field declaration order. Every parameter is a String, so passing two of
     * them in swapped order still compiles and silently stores each value in the wrong field.
     */
    public DeviceInfo( String deviceId, String manufacturer, String model, String osVersion, String city, String region, String zip, String userId, String host, String userAgent, String param, String ice, String cream) {
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.city = city;
        this.region = region;
        this.zip = zip;
        this.userId = userId;
        this.host = host;
        this.userAgent = userAgent;
        this.param = param;
        this.ice = ice;
        this.cream = cream;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getZip() {
        return zip;
    }

    public String getUserId() {
        return userId;
    }

    public String getHost() {
        return host;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getParam() {
        return param;
    }

    public String getIce() {
        return ice;
    }

    public String getCream() {
        return cream;
    }

    /**
     * Prints every field in declaration order, with null fields shown as the text null.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", zip='" + zip + '\'' +
                ", userId='" + userId + '\'' +
                ", host='" + host + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", param='" + param + '\'' +
                ", ice='" + ice + '\'' +
                ", cream='" + cream + '\'' +
                '}';
    }
}
