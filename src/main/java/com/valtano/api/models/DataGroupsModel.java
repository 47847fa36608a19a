/*
 * Holds a list of field groups tagged with a data type string, read from JSON by Gson. Section
 * holds one under its data key.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataGroupsModel {

    @SerializedName("dataType")
    private String dataType;
    /**
     * This is null when the JSON omits groups, not an empty list.
     */
    @SerializedName("groups")
    private List<GroupEntity> groups;

    public String getDataType() {
        return dataType;
    }

    public List<GroupEntity> getGroups() {
        return groups;
    }

    @Override
    public String toString() {
        return "DataGroupsModel{" +
                "dataType='" + dataType + '\'' +
                ", groups=" + groups +
                '}';
    }
}
