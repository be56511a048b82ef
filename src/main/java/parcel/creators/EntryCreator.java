/*
 * Rebuilds a zac entry from a SafeParcel-format parcel: field 1 is an int, field 2 a string and
 * field 3 another int, and any other field id is skipped.
 */
package parcel.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class EntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        int value = 0;
        String str = null;
        // Fields may arrive in any order; missing ones keep their defaults of 0, null and 0, and
        // the constructor takes them in field order 1, 2, 3.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id sits in the low 16 bits of the header
            char fieldId = (char) readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, readInt);
                    } else {
                        value = SafeParcelReader.readInt(parcel, readInt);
                    }
                } else {
                    str = SafeParcelReader.createString(parcel, readInt);
                }
            } else {
                i = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        // Throws unless the reads finished exactly at the end offset from the header, which
        // catches a field whose length overran the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zac(i, str, value);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zac[i];
    }
}
