package com.misanor.kdcc.bbps.model;

import t3.b_2;

/**
 * Payment category. The b_2 names map CatId, CatName and isBBPS keys onto these fields.
 */
public class Category {

    @b_2("CatId")
    private String catId;
    @b_2("CatName")
    private String catName;
    @b_2("isBBPS")
    private String isBBPS;

    /**
     * isBBPS is left null by this constructor.
     */
    public Category(String catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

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
