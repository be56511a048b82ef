/*
 * Wraps a LocationSettingsRequest as an API call. b builds a LocationSettingsResult from a Status,
 * and i casts the client, checks that the request is non-null, and passes the request to k on the
 * client's v() result along with a PayeeListAdapter built around this call.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import app.api.LegacyLooperProvider;
import location.parcel.ApiCallBase;

public final class LocationSettingsCall extends ApiCallBase {
    public final LocationSettingsRequest locationSettingsRequest;

    public LocationSettingsCall(LegacyLooperProvider looperProvider, LocationSettingsRequest locationSettingsRequest) {
        super(looperProvider);
        this.locationSettingsRequest = locationSettingsRequest;
    }

    @Override
    public final e2.f_2 b(Status status) {
        return new LocationSettingsResult(status);
    }

    @Override // ApiCallBase
    public final void i(e2.a_2.b_2 base) throws RemoteException {
        // The cast requires the supplied client to be a PaymentReceiptFragment; any other type
        // throws ClassCastException.
        PaymentReceiptFragment client = (PaymentReceiptFragment) base;
        LocationSettingsRequest locationSettingsRequest = this.locationSettingsRequest;
        client.n();
        h2.i_2.b(locationSettingsRequest != null, "locationSettingsRequest can't be null nor empty.");
        PayeeListAdapter payeeListAdapter = new PayeeListAdapter(this);
        ((ServiceInterface) client.v()).k(locationSettingsRequest, payeeListAdapter);
    }
}
