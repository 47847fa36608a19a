/*
 * Holds a screen section read from JSON by Gson: title, type, header flag and icon, aspect ratio,
 * view-all flag, version bounds, a list of Element items and a DataGroupsModel. Elements repeat
 * the Android bounds and groups at their own level. So the same kind of limit can appear both on a
 * section and on its elements.
 */
package com.valtano.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section {

    /**
     * This boxed Float is null when absent, so any size computed from it must check for null
     * first.
     */
    @SerializedName("aspectRatio")
    private Float aspectRatio;
    /**
     * Groups can reach a section through data.groups or through each element's groups, and the two
     * lists are parsed independently.
     */
    @SerializedName("data")
    private DataGroupsModel data;
    @SerializedName("elements")
    private List<Element> elements;
    /**
     * header is a Boolean flag while hicon is a separate string; this class does not tie the two
     * together.
     */
    @SerializedName("header")
    private Boolean header;
    @SerializedName("hicon")
    private String hicon;
    /**
     * Android has both a minimum and a maximum, but iOS has only a minimum. All three are null
     * when the JSON omits them.
     */
    @SerializedName("maxVersionAndroid")
    private Integer maxVersionAndroid;
    @SerializedName("minVersionAndroid")
    private Integer minVersionAndroid;
    @SerializedName("minVersionIOS")
    private Integer minVersionIOS;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("viewAllEnabled")
    private Boolean viewAllEnabled;

    public Float getAspectRatio() {
        return aspectRatio;
    }

    public DataGroupsModel getData() {
        return data;
    }

    public List<Element> getElements() {
        return elements;
    }

    public Boolean getHeader() {
        return header;
    }

    public String getHicon() {
        return hicon;
    }

    public Integer getMaxVersionAndroid() {
        return maxVersionAndroid;
    }

    public Integer getMinVersionAndroid() {
        return minVersionAndroid;
    }

    public Integer getMinVersionIOS() {
        return minVersionIOS;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Boolean getViewAllEnabled() {
        return viewAllEnabled;
    }

    @Override
    public String toString() {
        return "Section{" +
                "aspectRatio=" + aspectRatio +
                ", data=" + data +
                ", elements=" + elements +
                ", header=" + header +
                ", hicon='" + hicon + '\'' +
                ", maxVersionAndroid=" + maxVersionAndroid +
                ", minVersionAndroid=" + minVersionAndroid +
                ", minVersionIOS=" + minVersionIOS +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", viewAllEnabled=" + viewAllEnabled +
                '}';
    }
}
