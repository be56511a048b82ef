/*
 * Parcelable pair of a tracking number and its status, built from two strings directly or rebuilt
 * from a Parcel through CREATOR.
 */
package com.misanor.kdcc.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackDetailsModel implements Parcelable {
    public String trackNumber;
    public String trackStatus;

    public TrackDetailsModel(String trackNumber, String trackStatus) {
        this.trackNumber = trackNumber;
        this.trackStatus = trackStatus;
    }

    public TrackDetailsModel(Parcel in) {
        // Reads number then status, matching writeToParcel; a null string survives the round trip
        // because writeString and readString both carry null.
        trackNumber = in.readString();
        trackStatus = in.readString();
    }

    public static final Creator<TrackDetailsModel> CREATOR = new Creator<TrackDetailsModel>() {
        @Override
        public final TrackDetailsModel createFromParcel(Parcel in) {
            return new TrackDetailsModel(in);
        }

        @Override
        public final TrackDetailsModel[] newArray(int size) {
            return new TrackDetailsModel[size];
        }
    };

    @Override
    public final int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackNumber);
        dest.writeString(trackStatus);
    }
}
