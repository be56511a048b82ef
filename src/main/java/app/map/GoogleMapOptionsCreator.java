/*
 * Rebuilds a GoogleMapOptions from a safe-parcel encoded Parcel. It reads the object header to
 * learn where the payload ends, then loops over tagged fields and stores each one in a local
 * chosen by its field id. Finally it passes all the locals to the GoogleMapOptions constructor in
 * id order. A field the stream omits keeps its initial value, and an unknown id is skipped, so
 * extra or missing fields do not stop the read.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the absolute end position of this object's payload. The
        // loop stops there rather than at the parcel's end, so any data after this object stays
        // unread for the caller.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every byte local is chained to this -1 through the assignments below, so an absent byte
        // field reaches the constructor as -1. Field 4 starts at 0 and the object fields at null.
        byte field19 = -1;
        byte field2 = field19;
        Float field17 = null;
        byte field3 = field2;
        byte field6 = field3;
        byte field7 = field6;
        byte field8 = field7;
        byte field9 = field8;
        byte field10 = field9;
        byte field11 = field10;
        byte field12 = field11;
        byte field14 = field12;
        Float field16 = null;
        byte field15 = field14;
        Integer num = null;
        String str = null;
        int field4 = 0;
        CameraPosition cameraPosition = null;
        LatLngBounds latLngBounds = null;
        while (parcel.dataPosition() < end) {
            // Each field begins with a header int. Casting it to char keeps the low 16 bits, which
            // are the field id; for example, a header whose low half is 0x0005 selects case 5, the
            // CameraPosition. The full int is still passed to the reader, which uses it to find
            // the field's length.
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 2:
                    field2 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 3:
                    field3 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 4:
                    field4 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 5:
                    cameraPosition = (CameraPosition) SafeParcelReader.createParcelable(parcel, readInt, CameraPosition.CREATOR);
                    break;
                case 6:
                    field6 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 7:
                    field7 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 8:
                    field8 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 9:
                    field9 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 10:
                    field10 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 11:
                    field11 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 12:
                    field12 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 14:
                    field14 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 15:
                    field15 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 16:
                    field16 = SafeParcelReader.readFloatObject(parcel, readInt);
                    break;
                case 17:
                    field17 = SafeParcelReader.readFloatObject(parcel, readInt);
                    break;
                case 18:
                    latLngBounds = (LatLngBounds) SafeParcelReader.createParcelable(parcel, readInt, LatLngBounds.CREATOR);
                    break;
                case 19:
                    field19 = SafeParcelReader.readByte(parcel, readInt);
                    break;
                case 20:
                    num = SafeParcelReader.readIntegerObject(parcel, readInt);
                    break;
                case 21:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                // Ids with no case here, such as 1 or 13, are skipped by their recorded length.
                // This keeps the position aligned on the next field header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Fails unless the position has landed exactly on end, which catches a field whose length
        // disagrees with the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 2 to 21, with 13 absent. Most are bytes, so reordering them
        // would swap options without any type error.
        return new GoogleMapOptions(field2, field3, field4, cameraPosition, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field17, latLngBounds, field19, num, str);
    }

    @Override
    public final Object[] newArray(int size) {
        // Supports array unparcelling; the elements start out null.
        return new GoogleMapOptions[size];
    }
}
