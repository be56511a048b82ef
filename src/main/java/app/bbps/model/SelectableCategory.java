/*
 * Gson maps the JSON keys "CatName" and "Selected" onto these fields. Because selected is a boxed
 * Boolean, it stays null when that key is missing.
 */
package app.bbps.model;

import com.google.gson.annotations.SerializedName;

public final class SelectableCategory {

    @SerializedName("CatName")
    public String catName;

    @SerializedName("Selected")
    public Boolean selected;

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
