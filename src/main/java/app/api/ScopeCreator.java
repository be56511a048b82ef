/*
 * Rebuilds a Scope from a parcel written in the safe-parcel field format, serving as the
 * Parcelable.Creator for single Scopes and Scope arrays.
 */
package app.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int versionCode = 0;
        String scopeUri = null;

        // validateObjectHeader returns the end position of this object, which bounds the loop to
        // its own fields.
        int _s = SafeParcelReader.validateObjectHeader(p);
        while (p.dataPosition() < _s) {
            int header = p.readInt();
            // The char cast keeps the low 16 bits, which hold the field id: a header of 0x00040002
            // selects field 2. Ids this reader does not know are skipped.
            switch ((char) header) {
                case 1:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    scopeUri = SafeParcelReader.createString(p, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
            }
        }
        // Throws if reading stopped anywhere but the object's end.
        SafeParcelReader.ensureAtEnd(p, _s);

        return new Scope(versionCode, scopeUri);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Scope[i];
    }
}
