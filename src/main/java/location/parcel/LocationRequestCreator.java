/*
 * Rebuilds a zzj from a SafeParcel-encoded Parcel, reading up to five fields by id until the
 * object's end and skipping unknown ids. Any field not present keeps the default set before the
 * loop.
 */
package location.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.zzj;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults used when a field is absent: true, 50, 0.0, Long.MAX_VALUE and
        // Integer.MAX_VALUE.
        boolean booleanValue = true;
        long firstLong = 50L;
        float floatValue = 0.0f;
        long secondLong = 9223372036854775807L;
        int intValue = Integer.MAX_VALUE;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch(0x0000FFFF & header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 1: {
                    booleanValue = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 2: {
                    firstLong = SafeParcelReader.readLong(parcel, header);
                    break;
                }
                case 3: {
                    floatValue = SafeParcelReader.readFloat(parcel, header);
                    break;
                }
                case 4: {
                    secondLong = SafeParcelReader.readLong(parcel, header);
                    break;
                }
                // Field 5 is the last case, so leaving the switch here has the same effect as a
                // break.
                case 5: {
                    intValue = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Throws if the read position is not exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return (new zzj(booleanValue, firstLong, floatValue, secondLong, intValue));
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzj[size];
    }
}
