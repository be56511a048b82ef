/*
 * Holds one mini-statement row as thirteen String fields and carries it between Android components
 * as a Parcelable. The fields are public and also have getter/setter pairs, and both routes read
 * and write the same state. A Parcel carries values by position, not by name. For that reason
 * writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.misanor.kdcc.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniStatementModel implements Parcelable {


    /**
     * Every field is a String, including the amount, the balance after the transaction and the
     * last-transaction marker. Nothing here parses or checks them, so callers must convert numbers
     * and flags themselves.
     */
    public String tranId;
    public String tranDate;
    public String serialNo;
    public String tranType;
    public String tranSubType;
    public String drCRIndicator;
    public String tranValueDate;
    public String tranAmount;
    public String tranParticulars;
    public String tranPostDate;
    public String instrumentNumber;
    public String balAfterTran;
    public String isLastTran;


    /**
     * Reads thirteen strings in exactly the order writeToParcel writes them. A new field must go
     * at the same position in both methods, or every later field shifts by one. A field written as
     * null reads back as null.
     */
    public MiniStatementModel(Parcel in) {
        tranId = in.readString();
        tranDate = in.readString();
        serialNo = in.readString();
        tranType = in.readString();
        tranSubType = in.readString();
        drCRIndicator = in.readString();
        tranValueDate = in.readString();
        tranAmount = in.readString();
        tranParticulars = in.readString();
        tranPostDate = in.readString();
        instrumentNumber = in.readString();
        balAfterTran = in.readString();
        isLastTran = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays. It must stay public, static, final and named CREATOR for the framework to find it.
     */
    public static final Creator<MiniStatementModel> CREATOR = new Creator<MiniStatementModel>() {
        @Override
        public MiniStatementModel createFromParcel(Parcel in) {
            return new MiniStatementModel(in);
        }

        @Override
        public MiniStatementModel[] newArray(int size) {
            return new MiniStatementModel[size];
        }
    };

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getTranSubType() {
        return tranSubType;
    }

    public void setTranSubType(String tranSubType) {
        this.tranSubType = tranSubType;
    }

    public String getDrCRIndicator() {
        return drCRIndicator;
    }

    public void setDrCRIndicator(String drCRIndicator) {
        this.drCRIndicator = drCRIndicator;
    }

    public String getTranValueDate() {
        return tranValueDate;
    }

    public void setTranValueDate(String tranValueDate) {
        this.tranValueDate = tranValueDate;
    }

    public String getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(String tranAmount) {
        this.tranAmount = tranAmount;
    }

    public String getTranParticulars() {
        return tranParticulars;
    }

    public void setTranParticulars(String tranParticulars) {
        this.tranParticulars = tranParticulars;
    }

    public String getTranPostDate() {
        return tranPostDate;
    }

    public void setTranPostDate(String tranPostDate) {
        this.tranPostDate = tranPostDate;
    }

    public String getInstrumentNumber() {
        return instrumentNumber;
    }

    public void setInstrumentNumber(String instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public String getBalAfterTran() {
        return balAfterTran;
    }

    public void setBalAfterTran(String balAfterTran) {
        this.balAfterTran = balAfterTran;
    }

    /**
     * The marker is returned as the raw String, with no conversion to a boolean.
     */
    public String getIsLastTran() {
        return isLastTran;
    }

    public void setIsLastTran(String isLastTran) {
        this.isLastTran = isLastTran;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tranId);
        dest.writeString(tranDate);
        dest.writeString(serialNo);
        dest.writeString(tranType);
        dest.writeString(tranSubType);
        dest.writeString(drCRIndicator);
        dest.writeString(tranValueDate);
        dest.writeString(tranAmount);
        dest.writeString(tranParticulars);
        dest.writeString(tranPostDate);
        dest.writeString(instrumentNumber);
        dest.writeString(balAfterTran);
        dest.writeString(isLastTran);
    }
}
