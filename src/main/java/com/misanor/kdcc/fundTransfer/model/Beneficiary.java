/*
 * Holds one fund-transfer beneficiary as Gson fills it from JSON, with each field bound to the key
 * in its SerializedName, and lets it travel between Android components as a Parcelable. Only
 * eleven of the String fields cross a parcel: writeToParcel writes them and the Parcel constructor
 * reads them back in the same order. The id, bank id, MMID, beneficiary mobile, validation time
 * and every Object-typed field are not written, so a copy rebuilt from a parcel has them null or
 * 0.
 */
package com.misanor.kdcc.fundTransfer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * There is no no-argument constructor, but Gson can still create instances through its fallback
 * allocator. Any field whose key is missing from the JSON is left at null or 0.
 */
public class Beneficiary implements Parcelable
{
    @SerializedName("id")
    private Integer id;

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("mobileNo")
    private String mobileNo;

    @SerializedName("transactionType")
    private String transactionType;

    @SerializedName("beneName")
    private String beneName;

    @SerializedName("beneNickName")
    private String beneNickName;

    @SerializedName("beneAccNo")
    private String beneAccNo;

    @SerializedName("beneIfsc")
    private String beneIfsc;

    @SerializedName("beneMmid")
    private String beneMmid;

    @SerializedName("beneMobile")
    private String beneMobile;

    /**
     * Typed as Object, so Gson stores whatever JSON shape arrives: a String for a string, a Double
     * for a number, a map for an object, or null. Callers must check the runtime type before using
     * the value, and the same holds for the other Object fields below.
     */
    @SerializedName("beneAadhaarNo")
    private Object beneAadhaarNo;

    @SerializedName("beneCreditCardNo")
    private Object beneCreditCardNo;

    @SerializedName("beneDebitCardNo")
    private Object beneDebitCardNo;

    @SerializedName("beneIinNo")
    private Object beneIinNo;

    @SerializedName("beneVpa")
    private Object beneVpa;

    @SerializedName("beneBankId")
    private String beneBankId;

    @SerializedName("beneBranchId")
    private Object beneBranchId;

    @SerializedName("accountType")
    private String accountType;

    @SerializedName("currencyCode")
    private Object currencyCode;

    @SerializedName("schemeCode")
    private Object schemeCode;

    /**
     * This flag, like isActive and isValidated, is kept as raw text with no boolean conversion
     * here, so callers compare the string themselves.
     */
    @SerializedName("isFavourite")
    private String isFavourite;

    @SerializedName("isActive")
    private String isActive;

    @SerializedName("isValidated")
    private String isValidated;

    /**
     * A primitive long, so it reads 0 rather than null when the key is absent, and it is also 0
     * after a parcel round trip because it is not written.
     */
    @SerializedName("validationTime")
    private long validationTime;

    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them. A parcel carries no
     * field names, so moving, adding or dropping a read on one side without the other shifts every
     * later value into the wrong field.
     */
    public Beneficiary(Parcel parcel) {
        entityId = parcel.readString();
        mobileNo = parcel.readString();
        transactionType = parcel.readString();
        beneIfsc = parcel.readString();
        beneAccNo = parcel.readString();
        beneName = parcel.readString();
        beneNickName = parcel.readString();
        isFavourite = parcel.readString();
        isActive = parcel.readString();
        isValidated = parcel.readString();
        accountType = parcel.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild Beneficiary objects and arrays
     * from a parcel, for example when a list of them is read back with getParcelableArrayList.
     */
    public static final Creator<Beneficiary> CREATOR = new Creator<Beneficiary>() {
        @Override
        public Beneficiary createFromParcel(Parcel in) {
            return new Beneficiary(in);
        }

        @Override
        public Beneficiary[] newArray(int size) {
            return new Beneficiary[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(entityId);
        parcel.writeString(mobileNo);
        parcel.writeString(transactionType);
        parcel.writeString(beneIfsc);
        parcel.writeString(beneAccNo);
        parcel.writeString(beneName);
        parcel.writeString(beneNickName);
        parcel.writeString(isFavourite);
        parcel.writeString(isActive);
        parcel.writeString(isValidated);
        parcel.writeString(accountType);
    }


    public String getAccountType() {
        return accountType;
    }

    public Object getBeneAadhaarNo() {
        return beneAadhaarNo;
    }

    public String getBeneAccNo() {
        return beneAccNo;
    }

    public String getBeneBankId() {
        return beneBankId;
    }

    public Object getBeneBranchId() {
        return beneBranchId;
    }

    public Object getBeneCreditCardNo() {
        return beneCreditCardNo;
    }

    public Object getBeneDebitCardNo() {
        return beneDebitCardNo;
    }

    public String getBeneIfsc() {
        return beneIfsc;
    }

    public Object getBeneIinNo() {
        return beneIinNo;
    }

    public String getBeneMmid() {
        return beneMmid;
    }

    public String getBeneMobile() {
        return beneMobile;
    }

    public String getBeneName() {
        return beneName;
    }

    public String getBeneNickName() {
        return beneNickName;
    }

    public Object getBeneVpa() {
        return beneVpa;
    }

    public Object getCurrencyCode() {
        return currencyCode;
    }

    public String getEntityId() {
        return entityId;
    }

    /**
     * Null for an object rebuilt from a parcel, since the id is not written to it.
     */
    public Integer getId() {
        return id;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public String getIsValidated() {
        return isValidated;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Object getSchemeCode() {
        return schemeCode;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public long getValidationTime() {
        return validationTime;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBeneAadhaarNo(Object beneAadhaarNo) {
        this.beneAadhaarNo = beneAadhaarNo;
    }

    public void setBeneAccNo(String beneAccNo) {
        this.beneAccNo = beneAccNo;
    }

    public void setBeneBankId(String beneBankId) {
        this.beneBankId = beneBankId;
    }

    public void setBeneBranchId(Object beneBranchId) {
        this.beneBranchId = beneBranchId;
    }

    public void setBeneCreditCardNo(Object beneCreditCardNo) {
        this.beneCreditCardNo = beneCreditCardNo;
    }

    public void setBeneDebitCardNo(Object beneDebitCardNo) {
        this.beneDebitCardNo = beneDebitCardNo;
    }

    public void setBeneIfsc(String beneIfsc) {
        this.beneIfsc = beneIfsc;
    }

    public void setBeneIinNo(Object beneIinNo) {
        this.beneIinNo = beneIinNo;
    }

    public void setBeneMmid(String beneMmid) {
        this.beneMmid = beneMmid;
    }

    public void setBeneMobile(String beneMobile) {
        this.beneMobile = beneMobile;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public void setBeneNickName(String beneNickName) {
        this.beneNickName = beneNickName;
    }

    public void setBeneVpa(Object beneVpa) {
        this.beneVpa = beneVpa;
    }

    public void setCurrencyCode(Object currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIsValidated(String isValidated) {
        this.isValidated = isValidated;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSchemeCode(Object schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setValidationTime(long validationTime) {
        this.validationTime = validationTime;
    }
}
