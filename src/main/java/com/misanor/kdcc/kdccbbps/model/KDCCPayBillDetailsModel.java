/*
 * Has the same two-string layout as PayBillDetailsModel but is its own type, so its CREATOR
 * rebuilds only KDCCPayBillDetailsModel rows from a Parcel.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable label/value row of a bill, its confirmation or its receipt.
 */
public class KDCCPayBillDetailsModel implements Parcelable {
    public String key;
    public String value;

    public KDCCPayBillDetailsModel(String key, String value) {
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
        // Key is written before value; the Parcel constructor reads them back in this order, so
        // the two must change together.
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<KDCCPayBillDetailsModel> CREATOR = new Creator<KDCCPayBillDetailsModel>() {
        @Override
        public KDCCPayBillDetailsModel createFromParcel(Parcel in) {
            return new KDCCPayBillDetailsModel(in);
        }

        @Override
        public KDCCPayBillDetailsModel[] newArray(int size) {
            return new KDCCPayBillDetailsModel[size];
        }
    };

    public KDCCPayBillDetailsModel(Parcel in) {
        // Reads the strings in the order writeToParcel wrote them; either may come back null.
        key = in.readString();
        value = in.readString();
    }
}
