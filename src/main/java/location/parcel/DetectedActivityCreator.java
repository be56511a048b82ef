/*
 * Rebuilds a DetectedActivity from a SafeParcel-encoded Parcel, reading two int fields up to the
 * object's end and skipping any other field ids.
 */
package location.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.DetectedActivity;

/**
 * An implementation of {@link Parcelable.Creator} for a {@link DetectedActivity}.
 * @see DetectedActivity
 *
 */
public final class DetectedActivityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both values default to 0 when their field is absent from the parcel.
        int secondValue = 0;
        int firstValue = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(0x0000FFFF & header) {
                case 1: {
                    firstValue = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    secondValue = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }
        // Throws if the read position is not exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field 1 is passed as the first constructor argument and field 2 as the second.
        return new DetectedActivity(firstValue, secondValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DetectedActivity[size];
    }

}
