/*
 * Carries a branch's state, city and area between screens through a Parcel: writeToParcel writes
 * the three strings, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.misanor.kdcc.nli.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One branch area of the branch locator, handed from the list to the map under the key "Branch".
 */
public class Branch implements Parcelable {

    public Branch() {
    }

    public String state;
    public String city;
    public String area;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order state, city, area must match the reads in Branch(Parcel); swapping one side
        // swaps the fields on the other.
        dest.writeString(this.state);
        dest.writeString(this.city);
        dest.writeString(this.area);
    }

    public Branch(Parcel in) {
        this.state = in.readString();
        this.city = in.readString();
        this.area = in.readString();
    }

    public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>() {
        @Override
        public final Branch createFromParcel(Parcel source) {
            return new Branch(source);
        }

        @Override
        public final Branch[] newArray(int size) {
            return new Branch[size];
        }
    };
}
