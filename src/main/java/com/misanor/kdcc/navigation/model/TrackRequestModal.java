/*
 * Instances come either from the no-argument constructor, which leaves all seven fields null for
 * Gson to fill, or from a Parcel through CREATOR, which calls the Parcel constructor.
 * writeToParcel and that constructor move the same seven strings in one fixed order, requestId
 * first and status last.
 */
package com.misanor.kdcc.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the TrackRequestService list, filled by Gson from the reply and passed to the
 * details screen as a Parcelable. Any field may be null.
 */
public class TrackRequestModal implements Parcelable {
    public String requestId;
    public String referenceId;
    public String createdOn;
    public String date;
    public String requestDetails;
    public String requestType;
    public String status;

    public TrackRequestModal() {
    }

    /**
     * Reads in the order writeToParcel writes; a new field must be added to both at the same
     * position.
     */
    public TrackRequestModal(Parcel in) {
        requestId = in.readString();
        referenceId = in.readString();
        createdOn = in.readString();
        date = in.readString();
        requestDetails = in.readString();
        requestType = in.readString();
        status = in.readString();
    }

    public static final Creator<TrackRequestModal> CREATOR = new Creator<TrackRequestModal>() {
        @Override
        public final TrackRequestModal createFromParcel(Parcel in) {
            return new TrackRequestModal(in);
        }

        @Override
        public final TrackRequestModal[] newArray(int size) {
            return new TrackRequestModal[size];
        }
    };

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and read back as null, so a reply with missing
        // keys still makes the trip intact.
        dest.writeString(requestId);
        dest.writeString(referenceId);
        dest.writeString(createdOn);
        dest.writeString(date);
        dest.writeString(requestDetails);
        dest.writeString(requestType);
        dest.writeString(status);
    }
}
