/*
 * Holds one deposit product's amount limits, period limits, period type, code, description and
 * instruction, all as strings filled by Gson from a JSON object whose keys match each field's
 * SerializedName annotation. Getters and setters only store and return the raw text, with no
 * parsing or checks, so any numeric comparison of amounts or periods is left to callers.
 */
package com.misanor.kdcc.deposits.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder for one deposit product row; each field is filled from the JSON key named in its
 * SerializedName annotation, so renaming a field is safe but changing an annotation value breaks the mapping.
 */
public class ProductListDetails {


	@SerializedName("depositInstruction")
    private String depositInstruction;

	/**
	 * The JSON key is capitalised while the field is not, so "MaxAmount" fills maxAmount; Gson
	 * matches keys case-sensitively, so a payload key spelled "maxAmount" would leave this field
	 * null.
	 */
	@SerializedName("MaxAmount")
    private String maxAmount;

	@SerializedName("MaxPeroid")
    private String maxPeroid;

	/**
	 * These fields keep the capitals and underscores of their JSON keys; their setters can assign
	 * without this. because each parameter starts lowercase and so does not shadow the field.
	 */
	@SerializedName("Max_Day_Peroid")
    private String Max_Day_Peroid;

	@SerializedName("Max_Month_Peroid")
    private String Max_Month_Peroid;

	@SerializedName("MinAmount")
    private String minAmount;

	@SerializedName("MinPeroid")
	private String minPeroid;

	@SerializedName("Min_Day_Peroid")
	private String Min_Day_Peroid;


	@SerializedName("Min_Month_Peroid")
	private String Min_Month_Peroid;

	/**
	 * Kept as free text; nothing here limits its values or links it to the day and month period
	 * fields.
	 */
	@SerializedName("PeroidType")
	private String peroidType;

	@SerializedName("ProductCode")
    private String productCode;

	@SerializedName("ProductDesc")
	private String productDesc;

	public String getDepositInstruction() {
		return depositInstruction;
	}

	public String getMaxAmount() {
		return maxAmount;
	}

	public String getMaxPeroid() {
		return maxPeroid;
	}

	public String getMax_Day_Peroid() {
		return Max_Day_Peroid;
	}

	public String getMax_Month_Peroid() {
		return Max_Month_Peroid;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public String getMinPeroid() {
		return minPeroid;
	}

	public String getMin_Day_Peroid() {
		return Min_Day_Peroid;
	}

	public String getMin_Month_Peroid() {
		return Min_Month_Peroid;
	}

	public String getPeroidType() {
		return peroidType;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * Setters let an instance be built without JSON; every value, null included, is stored exactly
	 * as given.
	 */
	public void setDepositInstruction(String depositInstruction) {
		this.depositInstruction = depositInstruction;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public void setMaxPeroid(String maxPeroid) {
		this.maxPeroid = maxPeroid;
	}

	public void setMax_Day_Peroid(String max_Day_Peroid) {
		Max_Day_Peroid = max_Day_Peroid;
	}

	public void setMax_Month_Peroid(String max_Month_Peroid) {
		Max_Month_Peroid = max_Month_Peroid;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public void setMinPeroid(String minPeroid) {
		this.minPeroid = minPeroid;
	}

	public void setMin_Day_Peroid(String min_Day_Peroid) {
		Min_Day_Peroid = min_Day_Peroid;
	}

	public void setMin_Month_Peroid(String min_Month_Peroid) {
		Min_Month_Peroid = min_Month_Peroid;
	}

	public void setPeroidType(String peroidType) {
		this.peroidType = peroidType;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
}
