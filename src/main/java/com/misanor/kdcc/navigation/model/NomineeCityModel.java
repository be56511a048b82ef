/*
 * Parcelable city entry holding a name and a code so it can travel between Android components;
 * writeToParcel and the Parcel constructor must handle the two strings in the same order.
 */
package com.misanor.kdcc.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NomineeCityModel implements Parcelable {


    public NomineeCityModel() {
    }

    public String cityName;
    public String cityCode;


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // Name first, then code; the Parcel constructor reads back in this order, so reordering
        // either side swaps the fields.
        dest.writeString(this.cityName);
        dest.writeString(this.cityCode);
    }

    public NomineeCityModel(Parcel in) {

        this.cityName = in.readString();
        this.cityCode = in.readString();
    }

    /**
     * Android calls this creator to rebuild single instances and typed arrays when unparceling.
     */
    public static final Parcelable.Creator<NomineeCityModel> CREATOR = new Parcelable.Creator<NomineeCityModel>() {
        @Override
        public final NomineeCityModel createFromParcel(Parcel source) {
            return new NomineeCityModel(source);
        }

        @Override
        public final NomineeCityModel[] newArray(int size) {
            return new NomineeCityModel[size];
        }
    };
}
