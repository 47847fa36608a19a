/*
 * Holds one card row Gson reads from JSON: card type, key, title, value, icon, image URL and title
 * colour. It also defines the card type strings that getCardType results are compared against.
 * cardType and key each accept two JSON names on input.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

public class RCInfoCardEntity {

    /**
     * Matching is done on the string values. Several constant names differ from their values, for
     * example CARD_TYPE_FANCY holds "ACTION_CARD_SMALL".
     */
    public static final String CARD_TYPE_INFO = "INFO";
    public static final String CARD_TYPE_FANCY = "ACTION_CARD_SMALL";
    public static final String CARD_TYPE_PARTNERS = "PARTNER_CARD";
    public static final String CARD_TYPE_HEADER = "RIGHT_IMAGE";
    public static final String CARD_TYPE_DYNAMIC_REMINDER = "DYNAMIC_REMINDER";
    public static final String CARD_TYPE_QUICK_ACTIONS = "QUICK_ACTIONS";
    public static final String CARD_TYPE_PROMINENT_NATIVE = "NATIVE";
    public static final String CARD_TYPE_SMART_AD = "SMART_AD";
    public static final String CARD_TYPE_BANNER = "BANNER";
    public static final String CARD_TYPE_OFFERS = "OFFERS";
    public static final String CARD_TYPE_NATIVE = "PROMINENT_NATIVE";
    public static final String CARD_TYPE_DEFAULT = "DEFAULT";
    public static final String CARD_TYPE_CARD_INFO = "CARD_INFO";
    /**
     * Gson reads this from either cardType or type. If one JSON object has both, the one that
     * appears last wins, and serializing always writes cardType.
     */
    @SerializedName(value = "cardType",alternate = "type")
    private String cardType;
    @SerializedName("icon")
    private String icon;
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * This reads from key or name under the same last-one-wins rule, and is written back as key.
     */
    @SerializedName(value = "key",alternate = "name")
    private String key;
    @SerializedName("title")
    private String title;
    @SerializedName("titleColor")
    private String titleColor;
    @SerializedName("value")
    private String value;

    public String getCardType() {
        return cardType;
    }

    public String getIcon() {
        return icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getValue() {
        return value;
    }


    @Override
    public String toString() {
        return "RCInfoCardEntity{" +
                "cardType='" + cardType + '\'' +
                ", icon='" + icon + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
