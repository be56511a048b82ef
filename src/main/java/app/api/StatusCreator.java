/*
 * Rebuilds a Status from a safe-parcel encoded parcel, serving as its Parcelable.Creator. Fields
 * may come in any order and are matched by id: 1 is the status code, 2 the message, 3 a
 * PendingIntent, 4 a ConnectionResult and 1000 the version code.
 */
package app.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {

        // Fields absent from the parcel keep these defaults, so a parcel with no message field
        // yields a null message and a status code of 0.
        int versionCode = 0;
        int statusCode = 0;
        String statusMessage = null;
        PendingIntent pendingIntent = null;
        ConnectionResult connectionResult = null;

        int _s = SafeParcelReader.validateObjectHeader(p);
        while (p.dataPosition() < _s) {
            int header = p.readInt();
            // The field id is the low 16 bits, which the char cast keeps. Id 1000 still fits,
            // since a char holds values up to 65535.
            switch ((char) header) {
                case 1:
                    statusCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    statusMessage = SafeParcelReader.createString(p, header);
                    break;
                case 3:
                    // Nested parcelables are read through their own CREATOR.
                    pendingIntent = SafeParcelReader.createParcelable(p, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    connectionResult = SafeParcelReader.createParcelable(p, header, ConnectionResult.CREATOR);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
                    break;
            }
        }
        // Throws if the loop did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(p, _s);

        return new Status(versionCode, statusCode, statusMessage, pendingIntent, connectionResult);
    }

    @Override
    public final Object[] newArray(int i) {
        // Used when an array of Status objects is unparceled.
        return new Status[i];
    }
}
