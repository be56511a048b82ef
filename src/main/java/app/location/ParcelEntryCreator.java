/*
 * Rebuilds a zzm from a SafeParcel-encoded Parcel. It reads field headers until the end position
 * returned by validateObjectHeader, fills one of three values by field id, skips unknown ids, and
 * confirms the parcel ended where expected before constructing the object; newArray supplies typed
 * arrays.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzm;
import com.google.android.gms.location.zzj;

import java.util.List;

public final class ParcelEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep the static defaults zzm.e and zzm.f, and str stays
        // null.
        List<ClientIdentity> list = zzm.e;
        zzj zzj = zzm.f;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting the header to char keeps its low 16 bits, the field id; for example, header
            // 0x00080002 gives id 2 and is read as the ClientIdentity list.
            switch ((char) header) {
                case 1:
                    zzj = SafeParcelReader.createParcelable(parcel, header, zzj.CREATOR);
                    break;
                case 2:
                    list = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzm
                (zzj, list, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzm[size];
    }
}
