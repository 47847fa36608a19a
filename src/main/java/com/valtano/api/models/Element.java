/*
 * Holds one section element read from JSON by Gson. It carries a type and a card type, field
 * groups, an RCEntity, Android version bounds and a list of package ids. Values are only read back
 * through getters.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Element {

    @SerializedName("blackListPackageIds")
    private List<String> blackListPackageIds;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("groups")
    private List<GroupEntity> groups;
    /**
     * Boxed Integers stay null when the JSON omits a bound, so a missing limit can be told apart
     * from zero. Unboxing one without a null check throws NullPointerException.
     */
    @SerializedName("maxVersionAndroid")
    private Integer maxVersionAndroid;
    @SerializedName("minVersionAndroid")
    private Integer minVersionAndroid;
    @SerializedName("rcEntity")
    private RCEntity rcEntity;
    /**
     * type and cardType are separate JSON keys and are read independently of each other.
     */
    @SerializedName("type")
    private String type;

    public List<String> getBlackListPackageIds() {
        return blackListPackageIds;
    }

    public String getCardType() {
        return cardType;
    }

    public List<GroupEntity> getGroups() {
        return groups;
    }

    public Integer getMaxVersionAndroid() {
        return maxVersionAndroid;
    }

    public Integer getMinVersionAndroid() {
        return minVersionAndroid;
    }

    public RCEntity getRcEntity() {
        return rcEntity;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Element{" +
                "blackListPackageIds=" + blackListPackageIds +
                ", cardType='" + cardType + '\'' +
                ", groups=" + groups +
                ", maxVersionAndroid=" + maxVersionAndroid +
                ", minVersionAndroid=" + minVersionAndroid +
                ", rcEntity=" + rcEntity +
                ", type='" + type + '\'' +
                '}';
    }
}
