/*
 * Holds a tab's title and its list of Section objects, filled by Gson from the keys "title" and
 * "sections". Equality, hashing and text form follow the same null-tolerant pattern as the other
 * value models.
 */
package com.valtano.api.models.rcDetail;

import com.google.gson.annotations.SerializedName;
import com.valtano.api.models.Section;

import java.io.Serializable;
import java.util.List;

/**
 * Value object: equals and hashCode cover title and sections.
 */
public class Tabs implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    @SerializedName("sections")
    private List<Section> sections;

    public String getTitle() {
        return title;
    }

    public List<Section> getSections() {
        return sections;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tabs)) return false;

        Tabs that = (Tabs) o;

        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // Sections must match entry by entry in order, using Section.equals; two null lists count
        // as equal.
        return sections != null ? sections.equals(that.sections) : that.sections == null;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        // Example: with title and sections both null, the result is 31 * 0 + 0 = 0.
        result = 31 * result + (sections != null ? sections.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Tabs{" +
                "title='" + title + '\'' +
                ", sections=" + sections +
                '}';
    }
}
