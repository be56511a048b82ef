/*
 * Rebuilds an ActivityTransitionRequest from a SafeParcel-encoded Parcel. The object header gives
 * the position where this object ends, and field headers are read until that position. Fields 1 to
 * 3 are kept and any other id is skipped. Fields that never appear stay null, and the fourth
 * constructor argument is always null.
 */
package location.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;

import java.util.ArrayList;

/**
 * An implementation of {@link Parcelable.Creator} for a {@link ActivityTransitionRequest}.
 * @see ActivityTransitionRequest
 *
 */
public final class ActivityTransitionRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<ActivityTransition> transitions = null;
        String stringValue = null;
        ArrayList<ClientIdentity> clientIdentities = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header give the field id; the full header is still
            // passed on so the reader can find the field's length.
            switch(0x0000FFFF & header) {
                default: {
                    // Skipping unknown ids lets a parcel carrying extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 1: {
                    transitions = SafeParcelReader.createTypedList(parcel, header, ActivityTransition.CREATOR);
                    break;
                }
                case 2: {
                    stringValue = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 3: {
                    clientIdentities = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                }
            }
        }
        // Throws if reading did not stop exactly at end, so a malformed parcel is rejected instead
        // of partly read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return (new ActivityTransitionRequest(transitions, stringValue, clientIdentities, null));
    }

    @Override
    public final Object[] newArray(int size) {
        // Used by Parcel to size typed arrays of this class.
        return new ActivityTransitionRequest[size];
    }
}
