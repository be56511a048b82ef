/*
 * Pairs a reference id with a message and passes them between Android components as a Parcelable.
 * The Parcel constructor reads the two strings in the order writeToParcel writes them.
 */
package com.misanor.kdcc.bbps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BBPSConfirmationModel implements Parcelable {
    public String referenceId;
    public String message;

    public BBPSConfirmationModel(String referenceId, String message) {
        this.referenceId = referenceId;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceId);
        dest.writeString(message);
    }


    public static final Creator<BBPSConfirmationModel> CREATOR = new Creator<BBPSConfirmationModel>() {
        @Override
        public BBPSConfirmationModel createFromParcel(Parcel in) {
            return new BBPSConfirmationModel(in);
        }

        @Override
        public BBPSConfirmationModel[] newArray(int size) {
            return new BBPSConfirmationModel[size];
        }
    };

    /**
     * Called by CREATOR. Swapping the two reads would put the message into referenceId.
     */
    public BBPSConfirmationModel(Parcel in) {
        referenceId = in.readString();
        message = in.readString();
    }
}
