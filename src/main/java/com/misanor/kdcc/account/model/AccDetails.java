/*
 * Carries an account type and account number between Android components as a Parcelable.
 * writeToParcel writes the two strings in the same order the Parcel constructor reads them, so
 * CREATOR rebuilds an equal copy.
 */
package com.misanor.kdcc.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccDetails implements Parcelable {
    public String accountType;
    public String accountNumber;

    /**
     * Reads the strings in the order writeToParcel writes them. Swapping either side would put the
     * number into accountType.
     */
    public AccDetails(Parcel in) {
        accountType = in.readString();
        accountNumber = in.readString();
    }

    public static final Creator<AccDetails> CREATOR = new Creator<AccDetails>() {
        @Override
        public AccDetails createFromParcel(Parcel in) {
            return new AccDetails(in);
        }

        @Override
        public AccDetails[] newArray(int size) {
            return new AccDetails[size];
        }
    };

    public AccDetails(String accountType, String accountNumber) {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountNumber);
    }

    /**
     * Replaces the type with the fixed string MMID and leaves the number as it is.
     */
    public void setAccountTypeMmid() {
        this.accountType = "MMID";
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
