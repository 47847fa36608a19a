/*
 * Holds display settings parsed by Gson: background and brand images, background and text colours,
 * a type string and a rating-popup flag. Two instances are equal when all six fields match, with
 * null matching only null. hashCode folds the same six fields, so equal objects share a hash.
 * RCEntity and RCRoomEntity each hold one under their other key, and RCRoomEntity's equality
 * relies on this class's equals.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

public class OtherRCDetails {

    @SerializedName("backgroundImage")
    private String backgroundImage;
    @SerializedName("bgColor")
    private String bgColor;
    @SerializedName("brandImage")
    private String brandImage;
    @SerializedName("disableRatingPopup")
    private Boolean disableRatingPopup;
    @SerializedName("textColor")
    private String textColor;
    @SerializedName("type")
    private String type;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBrandImage() {
        return brandImage;
    }

    /**
     * This is null when the JSON leaves the flag out, which is distinct from false.
     */
    public Boolean getDisableRatingPopup() {
        return disableRatingPopup;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getType() {
        return type;
    }

    /**
     * Each comparison is null-aware: a null field equals only a null field on the other side,
     * otherwise String or Boolean equals decides. The check uses instanceof, so an instance of a
     * subclass can also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OtherRCDetails)) return false;

        OtherRCDetails details = (OtherRCDetails) o;

        if (backgroundImage != null ? !backgroundImage.equals(details.backgroundImage) : details.backgroundImage != null) return false;
        if (bgColor != null ? !bgColor.equals(details.bgColor) : details.bgColor != null) return false;
        if (brandImage != null ? !brandImage.equals(details.brandImage) : details.brandImage != null) return false;
        if (disableRatingPopup != null ? !disableRatingPopup.equals(details.disableRatingPopup) : details.disableRatingPopup != null)
            return false;
        if (textColor != null ? !textColor.equals(details.textColor) : details.textColor != null) return false;
        return type != null ? type.equals(details.type) : details.type == null;

    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counting as 0. Example: with every field null except type "X", the first five steps give
        // 0, then 31*0+88 = 88, because "X".hashCode() is 88. Any field added to or removed from
        // equals must be mirrored here so equal objects keep hashing alike.
        int result = backgroundImage != null ? backgroundImage.hashCode() : 0;
        result = 31 * result + (bgColor != null ? bgColor.hashCode() : 0);
        result = 31 * result + (brandImage != null ? brandImage.hashCode() : 0);
        result = 31 * result + (disableRatingPopup != null ? disableRatingPopup.hashCode() : 0);
        result = 31 * result + (textColor != null ? textColor.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OtherRCDetails{" +
                "backgroundImage='" + backgroundImage + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", brandImage='" + brandImage + '\'' +
                ", disableRatingPopup=" + disableRatingPopup +
                ", textColor='" + textColor + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
