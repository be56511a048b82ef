/*
 * Rebuilds a zzbh from a SafeParcel-encoded Parcel. Each value starts at a default, and headers
 * are read until the end position from validateObjectHeader. Each id from 1 to 9 assigns one
 * value, other ids are skipped, and ensureAtEnd confirms the position before the object is built.
 * Field ids and constructor argument positions do not line up, so they must be matched by
 * variable, not by order.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzbh;

public final class RequestParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        short intRecognition = 0;
        double latitude = 0.0d;
        double longitude = 0.0d;
        int parcelableType = 0;
        // responsiveness defaults to -1 while the other numbers default to zero, so a parcel
        // without id 9 yields -1.
        int responsiveness = -1;
        int expiration = 0;
        long startTime = 0;
        float radius = 0;
        // Returns the absolute position where this object's data ends, which bounds the read loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String entryVar = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the 16-bit field id for the switch, while the full header int
            // still goes to the readers so they can get the field size from it.
            switch ((char)readInt) {
                case (1):
                    entryVar = (SafeParcelReader.createString(parcel, readInt));
                    break;
                case (2):
                    startTime = (SafeParcelReader.readLong(parcel, readInt));
                    break;
                case (3):
                    // short field: size check, then read as int
                    SafeParcelReader.A(parcel, readInt, 4);
                    // Narrowing to short keeps only the low 16 bits, so a stored 70000 becomes
                    // 4464.
                    intRecognition = (short) (parcel.readInt());
                    break;
                case (4):
                    latitude = SafeParcelReader.readDouble(parcel, readInt);
                    break;
                case (5):
                    longitude = SafeParcelReader.readDouble(parcel, readInt);
                    break;
                case (6):
                    radius = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case (7):
                    expiration = (SafeParcelReader.readInt(parcel, readInt));
                    break;
                case (8):
                    parcelableType = (SafeParcelReader.readInt(parcel, readInt));
                    break;
                case (9):
                    responsiveness = (SafeParcelReader.readInt(parcel, readInt));
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow constructor order, not field ids: id 1, then 7, 3, 4, 5, 6, 2, 8 and 9.
        return new zzbh
                (entryVar, expiration, intRecognition, latitude, longitude, radius, startTime, parcelableType, responsiveness);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzbh[size];
    }
}
