/*
 * Carries one account statement line as Gson reads it from JSON, with every value kept as a String
 * and no parsing or validation. Amounts, balances, dates and the debit/credit indicator pass
 * through exactly as the server sent them, so any arithmetic, date handling or sorting is left to
 * the caller. The getters and setters only read and write the fields.
 */
package com.misanor.kdcc.fundTransfer.model;

import com.google.gson.annotations.SerializedName;

public class StatementDetailsModel {

    /**
     * Also a String, so ordering rows by this value compares text, where "10" sorts before "9".
     */
    @SerializedName(value = "serialNo")
    private String serialNo;

    /**
     * The JSON key is tranId while the field and its accessors use txnId. Gson matches on the
     * annotation value, not the field name, so renaming the field is harmless but changing the
     * string breaks the mapping.
     */
    @SerializedName(value = "tranId")
    private String txnId;

    @SerializedName(value = "tranPostDate")
    private String tranPostDate;

    @SerializedName(value = "tranType")
    private String tranType;

    @SerializedName(value = "tranSubType")
    private String tranSubType;

    @SerializedName(value = "drCRIndicator")
    private String drCRIndicator;

    @SerializedName(value = "instrumentNumber")
    private String instrumentNumber;

    @SerializedName(value = "tranParticulars")
    private String tranParticulars;

    /**
     * Amount and balance stay as text, so a missing key gives null rather than 0, and callers must
     * handle that before converting to a number.
     */
    @SerializedName(value = "tranAmount")
    private String tranAmount;

    @SerializedName(value = "balAfterTran")
    private String balAfterTran;

    /**
     * A string flag with no conversion here, so callers compare its text themselves.
     */
    @SerializedName(value = "isLastTran")
    private String isLastTran;

    @SerializedName(value = "tranDate")
    private String tranDate;

    @SerializedName(value = "tranValueDate")
    private String tranValueDate;

    public String getBalAfterTran() {
        return balAfterTran;
    }

    public String getDrCRIndicator() {
        return drCRIndicator;
    }

    public String getInstrumentNumber() {
        return instrumentNumber;
    }

    public String getIsLastTran() {
        return isLastTran;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTranAmount() {
        return tranAmount;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getTranParticulars() {
        return tranParticulars;
    }

    public String getTranPostDate() {
        return tranPostDate;
    }

    public String getTranSubType() {
        return tranSubType;
    }

    public String getTranType() {
        return tranType;
    }

    public String getTranValueDate() {
        return tranValueDate;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setBalAfterTran(String balAfterTran) {
        this.balAfterTran = balAfterTran;
    }

    public void setDrCRIndicator(String drCRIndicator) {
        this.drCRIndicator = drCRIndicator;
    }

    public void setInstrumentNumber(String instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public void setIsLastTran(String isLastTran) {
        this.isLastTran = isLastTran;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTranAmount(String tranAmount) {
        this.tranAmount = tranAmount;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public void setTranParticulars(String tranParticulars) {
        this.tranParticulars = tranParticulars;
    }

    public void setTranPostDate(String tranPostDate) {
        this.tranPostDate = tranPostDate;
    }

    public void setTranSubType(String tranSubType) {
        this.tranSubType = tranSubType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public void setTranValueDate(String tranValueDate) {
        this.tranValueDate = tranValueDate;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }
}
