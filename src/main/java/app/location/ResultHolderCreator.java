package app.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzm;
import com.google.android.gms.internal.location.zzo;

public final class ResultHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int requestVar = 1;
        zzm entryPoint = null;
        IBinder serviceBinder = null;
        IBinder taskBinder = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int element = parcel.readInt();
            switch ((char) element) {
                case '\u0001':
                    requestVar = SafeParcelReader.readInt(parcel, element);
                    break;
                case '\u0002':
                    entryPoint = SafeParcelReader.createParcelable(parcel, element, zzm.CREATOR);
                    break;
                case '\u0003':
                    serviceBinder = SafeParcelReader.readIBinder(parcel, element);
                    break;
                case '\u0004':
                    taskBinder = SafeParcelReader.readIBinder(parcel, element);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, element);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzo(requestVar, entryPoint, serviceBinder, taskBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzo[size];
    }
}
