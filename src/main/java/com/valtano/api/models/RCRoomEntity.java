/*
 * Holds a room-level record Gson builds from JSON. It has vehicle identity text, a message and
 * attachment, an image, a header card, tabs, display settings and a rating-popup flag. Several
 * fields accept alternate JSON names, so one class reads two payload spellings. equals and
 * hashCode cover the same fourteen fields in the same order, so the two stay consistent with each
 * other. Equality of the nested headerCard, other and tabs values rests on the equals of
 * HeaderCard, OtherRCDetails and Tabs.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;
import com.valtano.api.models.rcDetail.HeaderCard;
import com.valtano.api.models.rcDetail.Tabs;

import java.util.List;

public class RCRoomEntity {

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("brandName")
    private String brandName;
    @SerializedName("createdAt")
    private Long createdAt;
    /**
     * The JSON key here is header, while RCEntity reads the same type from headerCard. A payload
     * written for one class therefore does not fill this field in the other.
     */
    @SerializedName("header")
    private HeaderCard headerCard;
    /**
     * This accepts imageUrl or imageURL on read, and when both appear the later one in the JSON
     * wins. Writing always uses imageUrl.
     */
    @SerializedName(value = "imageUrl", alternate = "imageURL")
    private String imageUrl;
    @SerializedName("modelName")
    private String modelName;
    @SerializedName("msg")
    private String msg;
    @SerializedName("other")
    private OtherRCDetails other;
    @SerializedName("ownerName")
    private String ownerName;
    /**
     * The registration number arrives as vehicleNum or registrationNumber. toJson writes it back
     * as vehicleNum, so a round trip changes the key name when the input used registrationNumber.
     */
    @SerializedName(value = "vehicleNum", alternate = "registrationNumber")
    private String registrationNumber;
    @SerializedName("shareText")
    private String shareText;
    /**
     * This is boxed: it is null when the JSON omits it, which differs from false both here and in
     * equals.
     */
    @SerializedName("skipRatingPopup")
    private Boolean skipRatingPopup;
    @SerializedName("tabs")
    private List<Tabs> tabs;
    @SerializedName("title")
    private String title;

    public String getAttachment() {
        return attachment;
    }

    public String getBrandName() {
        return brandName;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public HeaderCard getHeaderCard() {
        return headerCard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMsg() {
        return msg;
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

    public Boolean getSkipRatingPopup() {
        return skipRatingPopup;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared one by one, stopping at the first difference, and a null field
        // matches only null. tabs uses List.equals, so both order and element equality matter.
        // createdAt compares Long values, not references.
        if (this == o) return true;
        if (!(o instanceof RCRoomEntity)) return false;

        RCRoomEntity entity = (RCRoomEntity) o;

        if (attachment != null ? !attachment.equals(entity.attachment) : entity.attachment != null) return false;
        if (brandName != null ? !brandName.equals(entity.brandName) : entity.brandName != null) return false;
        if (createdAt != null ? !createdAt.equals(entity.createdAt) : entity.createdAt != null) return false;
        if (headerCard != null ? !headerCard.equals(entity.headerCard) : entity.headerCard != null) return false;
        if (imageUrl != null ? !imageUrl.equals(entity.imageUrl) : entity.imageUrl != null) return false;
        if (modelName != null ? !modelName.equals(entity.modelName) : entity.modelName != null) return false;
        if (msg != null ? !msg.equals(entity.msg) : entity.msg != null) return false;
        if (other != null ? !other.equals(entity.other) : entity.other != null) return false;
        if (ownerName != null ? !ownerName.equals(entity.ownerName) : entity.ownerName != null) return false;
        if (registrationNumber != null ? !registrationNumber.equals(entity.registrationNumber) : entity.registrationNumber != null)
            return false;
        if (shareText != null ? !shareText.equals(entity.shareText) : entity.shareText != null) return false;
        if (skipRatingPopup != null ? !skipRatingPopup.equals(entity.skipRatingPopup) : entity.skipRatingPopup != null)
            return false;
        if (tabs != null ? !tabs.equals(entity.tabs) : entity.tabs != null) return false;
        return title != null ? title.equals(entity.title) : entity.title == null;

    }

    @Override
    public int hashCode() {
        // This uses the same fourteen fields as equals: each step is 31 times the running value
        // plus the field's hash, with null as 0. int overflow wraps silently, as Java defines.
        // Example: with all fields null except title "a", every step gives 0 until the last, which
        // gives 97. Keep this field set in step with equals.
        int result = attachment != null ? attachment.hashCode() : 0;
        result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (headerCard != null ? headerCard.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (modelName != null ? modelName.hashCode() : 0);
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + (other != null ? other.hashCode() : 0);
        result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
        result = 31 * result + (registrationNumber != null ? registrationNumber.hashCode() : 0);
        result = 31 * result + (shareText != null ? shareText.hashCode() : 0);
        result = 31 * result + (skipRatingPopup != null ? skipRatingPopup.hashCode() : 0);
        result = 31 * result + (tabs != null ? tabs.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RCRoomEntity{" +
                "attachment='" + attachment + '\'' +
                ", brandName='" + brandName + '\'' +
                ", createdAt=" + createdAt +
                ", headerCard=" + headerCard +
                ", imageUrl='" + imageUrl + '\'' +
                ", modelName='" + modelName + '\'' +
                ", msg='" + msg + '\'' +
                ", other=" + other +
                ", ownerName='" + ownerName + '\'' +
                ", registrationNumber='" + registrationNumber + '\'' +
                ", shareText='" + shareText + '\'' +
                ", skipRatingPopup=" + skipRatingPopup +
                ", tabs=" + tabs +
                ", title='" + title + '\'' +
                '}';
    }
}
