/*
 * Holds a titled card with a subtitle and a list of RCInfoCardEntity fields, filled by Gson from
 * the keys "title", "subtitle" and "fields". It is Serializable with a fixed version, and its
 * equals, hashCode and toString are built the same null-tolerant way as the other value models.
 */
package com.valtano.api.models.rcDetail;

import com.google.gson.annotations.SerializedName;
import com.valtano.api.models.RCInfoCardEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Value object: equals and hashCode cover title, subtitle and fields.
 */
public class HeaderCard implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("fields")
    private List<RCInfoCardEntity> fields;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<RCInfoCardEntity> getFields() {
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HeaderCard)) return false;

        HeaderCard that = (HeaderCard) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null) return false;
        // List equality compares entries in order using RCInfoCardEntity.equals, so the same
        // entries in another order are unequal; two null lists are equal.
        return fields != null ? fields.equals(that.fields) : that.fields == null;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        // The list hash is built from each entry's hashCode in order, which keeps it consistent
        // with equals; a null part adds 0 before the next multiply by 31.
        result = 31 * result + (fields != null ? fields.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // fields prints through the list's toString, which calls each entry's toString.
        return "HeaderCard{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", fields=" + fields +
                '}';
    }
}
