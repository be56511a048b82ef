/*
 * Rebuilds a StreetViewPanoramaOptions from a safe-parcel encoded Parcel. It reads tagged fields
 * up to the end recorded in the object header, keeps each one in a local chosen by its field id,
 * and hands them to the constructor in id order. A missing field keeps its initial value, and an
 * unknown id is skipped.
 */
package app.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewSource;

public final class StreetViewPanoramaOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        StreetViewPanoramaCamera streetViewPanoramaCamera = null;
        String str = null;
        LatLng latLng = null;
        Integer num = null;
        // Unlike GoogleMapOptionsCreator, the byte fields here start at 0, so an absent flag
        // reaches the constructor as 0 rather than -1.
        byte field6 = 0;
        byte field7 = 0;
        byte field8 = 0;
        byte field9 = 0;
        byte field10 = 0;
        StreetViewSource streetViewSource = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. For example, a
            // header whose low half is 0x000B selects case 11, the StreetViewSource.
            switch ((char) readInt) {
                case 2:
                    streetViewPanoramaCamera = (StreetViewPanoramaCamera) SafeParcelReader.createParcelable(parcel, readInt, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    latLng = (LatLng) SafeParcelReader.createParcelable(parcel, readInt, LatLng.CREATOR);
                    break;
                case 5:
                    num = SafeParcelReader.readIntegerObject(parcel, readInt);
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
                    streetViewSource = (StreetViewSource) SafeParcelReader.createParcelable(parcel, readInt, StreetViewSource.CREATOR);
                    break;
                default:
                    // Skipping moves past the field's recorded length, so the next header read
                    // starts on a field boundary.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow ids 2 to 11. The five bytes for ids 6 to 10 share a type, so their
        // order must match the constructor's exactly.
        return new StreetViewPanoramaOptions(streetViewPanoramaCamera, str, latLng, num, field6, field7, field8, field9, field10, streetViewSource);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StreetViewPanoramaOptions[size];
    }
}
