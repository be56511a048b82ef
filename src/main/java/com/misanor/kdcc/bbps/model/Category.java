/*
 * Holds one payment category as three Strings, filled by key mapping or by setters.
 */
package com.misanor.kdcc.bbps.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payment category. The SerializedName keys map CatId, CatName and isBBPS keys onto these fields.
 */
public class Category {

    @SerializedName("CatId")
    private String catId;
    @SerializedName("CatName")
    private String catName;
    @SerializedName("isBBPS")
    private String isBBPS;

    /**
     * Leaves isBBPS null, so getIsBBPS returns null for categories built this way.
     */
    public Category(String catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    /**
     * Every field stays null until mapping or a setter fills it.
     */
    public Category() {
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getIsBBPS() {
        return isBBPS;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setIsBBPS(String isBBPS) {
        this.isBBPS = isBBPS;
    }
}
