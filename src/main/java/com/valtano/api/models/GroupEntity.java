/*
 * Holds a titled group of RCInfoCardEntity fields with an id and an expanded flag, mapped from
 * JSON by Gson.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupEntity {

    /**
     * This boxed Boolean is null when the JSON omits expanded. Unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("expanded")
    private Boolean expanded;
    @SerializedName("fields")
    private List<RCInfoCardEntity> fields;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public Boolean getExpanded() {
        return expanded;
    }

    public List<RCInfoCardEntity> getFields() {
        return fields;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "GroupEntity{" +
                "expanded=" + expanded +
                ", fields=" + fields +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
