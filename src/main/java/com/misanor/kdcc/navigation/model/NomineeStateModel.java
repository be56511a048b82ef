/*
 * Parcelable state entry with a name and a code, flattened to a Parcel as two strings and rebuilt
 * through CREATOR in the same order.
 */
package com.misanor.kdcc.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NomineeStateModel implements Parcelable {


    public NomineeStateModel() {
    }

    public String stateName;
    public String stateCode;


    @Override
    public final int describeContents() {
        // Returns 0 because nothing but plain strings is written, with no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        // Order matters: the Parcel constructor reads the name and then the code, so this pair
        // must stay aligned with it.
        dest.writeString(this.stateName);
        dest.writeString(this.stateCode);
    }

    public NomineeStateModel(Parcel in) {

        this.stateName = in.readString();
        this.stateCode = in.readString();
    }

    public static final Parcelable.Creator<NomineeStateModel> CREATOR = new Parcelable.Creator<NomineeStateModel>() {
        @Override
        public final NomineeStateModel createFromParcel(Parcel source) {
            return new NomineeStateModel(source);
        }

        @Override
        public final NomineeStateModel[] newArray(int size) {
            return new NomineeStateModel[size];
        }
    };
}
