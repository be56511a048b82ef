/*
 * Holds one key and value text pair and lets it travel between Android components as a Parcelable;
 * CREATOR rebuilds an instance through the Parcel constructor, which reads the two strings in the
 * same order writeToParcel wrote them.
 */
package com.misanor.kdcc.kdccbbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KDCCBBPSConfirmationModel implements Parcelable {

    /**
     * Used by the Android framework to recreate instances from a parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<KDCCBBPSConfirmationModel> CREATOR = new Creator<KDCCBBPSConfirmationModel>() {
        @Override
        public KDCCBBPSConfirmationModel createFromParcel(Parcel in) {
            return new KDCCBBPSConfirmationModel(in);
        }

        @Override
        public KDCCBBPSConfirmationModel[] newArray(int size) {
            return new KDCCBBPSConfirmationModel[size];
        }
    };
    public String Confirmationkey;
    public String Confirmationvalue;

    public KDCCBBPSConfirmationModel(String Confirmationkey, String Confirmationvalue) {

        this.Confirmationkey = Confirmationkey;
        this.Confirmationvalue = Confirmationvalue;

    }

    /**
     * Reads key then value, and this order must match writeToParcel. Null fields are allowed,
     * since writeString and readString carry null through.
     */
    public KDCCBBPSConfirmationModel(Parcel in) {
        Confirmationkey = in.readString();
        Confirmationvalue = in.readString();
    }

    public String getConfirmationkey() {
        return Confirmationkey;
    }

    public void setConfirmationkey(String confirmationkey) {
        Confirmationkey = confirmationkey;
    }

    public String getConfirmationvalue() {
        return Confirmationvalue;
    }

    public void setConfirmationvalue(String confirmationvalue) {
        Confirmationvalue = confirmationvalue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Confirmationkey);
        dest.writeString(Confirmationvalue);
    }
}
