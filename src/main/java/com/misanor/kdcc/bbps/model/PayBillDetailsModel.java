/*
 * Rows are built from a key and a value, or rebuilt from a Parcel through CREATOR, which Android
 * uses to restore Parcelable objects. Both strings may be null.
 */
package com.misanor.kdcc.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable label/value row of a bill, its confirmation or its receipt.
 */
public class PayBillDetailsModel implements Parcelable {
    public String key;
    public String value;

    public PayBillDetailsModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written first and value second; the Parcel constructor reads in that same order,
        // and swapping either side would give back rows with label and value exchanged.
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<PayBillDetailsModel> CREATOR = new Creator<PayBillDetailsModel>() {
        @Override
        public PayBillDetailsModel createFromParcel(Parcel in) {
            return new PayBillDetailsModel(in);
        }

        @Override
        public PayBillDetailsModel[] newArray(int size) {
            return new PayBillDetailsModel[size];
        }
    };

    public PayBillDetailsModel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }
}
