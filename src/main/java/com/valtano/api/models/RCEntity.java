/*
 * Holds a detail record Gson builds from JSON. It combines brand, model, owner, registration and
 * licence text with two timestamps, a header card, key-value rows, tabs and an OtherRCDetails
 * block. Element holds one under rcEntity. This class does not override equals or hashCode, so two
 * instances compare by identity.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;
import com.valtano.api.models.rcDetail.HeaderCard;
import com.valtano.api.models.rcDetail.Tabs;

import java.util.List;

public class RCEntity {

    @SerializedName("brandName")
    private String brandName;
    /**
     * createdAt and localCreatedAt are separate JSON keys read as boxed Longs, and each is null
     * when absent.
     */
    @SerializedName("createdAt")
    private Long createdAt;
    @SerializedName("headerCard")
    private HeaderCard headerCard;
    /**
     * This is an Integer, not a Boolean, so the JSON must carry a number here; a JSON true or
     * false does not parse into it.
     */
    @SerializedName("isInGarage")
    private Integer isInGarage;
    /**
     * Each row is a KeyValueModel, whose getValue reads the row's JSON name field rather than its
     * value field.
     */
    @SerializedName("keys")
    private List<KeyValueModel> keys;
    @SerializedName("licenceNum")
    private String licenceNum;
    @SerializedName("localCreatedAt")
    private Long localCreatedAt;
    @SerializedName("modelName")
    private String modelName;
    @SerializedName("other")
    private OtherRCDetails other;
    @SerializedName("ownerName")
    private String ownerName;
    @SerializedName("registrationNumber")
    private String registrationNumber;
    @SerializedName("shareText")
    private String shareText;
    @SerializedName("tabs")
    private List<Tabs> tabs;

    public String getBrandName() {
        return brandName;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public HeaderCard getHeaderCard() {
        return headerCard;
    }

    public Integer getIsInGarage() {
        return isInGarage;
    }

    public List<KeyValueModel> getKeys() {
        return keys;
    }

    public String getLicenceNum() {
        return licenceNum;
    }

    public Long getLocalCreatedAt() {
        return localCreatedAt;
    }

    public String getModelName() {
        return modelName;
    }

    public OtherRCDetails getOther() {
        return other;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getShareText() {
        return shareText;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so the output grows with the keys and
        // tabs lists.
        return "RCEntity{" +
                "brandName='" + brandName + '\'' +
                ", createdAt=" + createdAt +
                ", headerCard=" + headerCard +
                ", isInGarage=" + isInGarage +
                ", keys=" + keys +
                ", licenceNum='" + licenceNum + '\'' +
                ", localCreatedAt=" + localCreatedAt +
                ", modelName='" + modelName + '\'' +
                ", other=" + other +
                ", ownerName='" + ownerName + '\'' +
                ", registrationNumber='" + registrationNumber + '\'' +
                ", shareText='" + shareText + '\'' +
                ", tabs=" + tabs +
                '}';
    }
}
