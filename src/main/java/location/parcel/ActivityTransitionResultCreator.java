/*
 * Rebuilds an ActivityTransitionResult from a SafeParcel-encoded Parcel by reading field headers
 * up to the object's end, keeping field 1 as the event list and skipping other ids.
 */
package location.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

import java.util.ArrayList;

/**
 * An implementation of {@link Parcelable.Creator} for a {@link ActivityTransitionResult}.
 * @see ActivityTransitionResult
 *
 */
public final class ActivityTransitionResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<ActivityTransitionEvent> events = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id.
            switch(0x0000FFFF & header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 1: {
                    // Repeated occurrences of field 1 overwrite the earlier list rather than
                    // merging into it.
                    events = SafeParcelReader.createTypedList(parcel, header, ActivityTransitionEvent.CREATOR);
                    break;
                }
            }
        }
        // Throws if the read position is not exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return (new ActivityTransitionResult(events));
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActivityTransitionResult[size];
    }
}
