/*
 * Receives fused location updates for FundTransferFragment and stops them once a non-null location
 * arrives. For each such location it reads the latitude and longitude without keeping them. It
 * then removes the fragment's stored callback from the fragment's FusedLocationProviderClient, if
 * that client is set.
 */
package app.payee2;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LocationUpdateCallback extends LocationCallback {
    public final FundTransferFragment fragment;

    public LocationUpdateCallback(FundTransferFragment fundTransferFragment) {
        this.fragment = fundTransferFragment;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // A null result is ignored and updates keep running.
        if (locationResult == null) {
            return;
        }
        for (Location location : locationResult.getLocations()) {
            if (location != null) {
                location.getLatitude();
                location.getLongitude();
                FundTransferFragment fundTransferFragment = this.fragment;
                FusedLocationProviderClient client = fundTransferFragment.fusedLocationClient;
                if (client != null) {
                    // Removal uses fragment.locationCallback, not this object, so it stops this
                    // callback only if the fragment stored it there. A batch with several
                    // locations calls removal once per non-null entry.
                    client.removeLocationUpdates(fundTransferFragment.locationCallback);
                }
            }
        }
    }
}
