/*
 * Success callback for the location-settings check. It ignores the response and, when a callback
 * was supplied, only checks that the callback's host is set.
 */
package app.image;

import android.annotation.SuppressLint;

import java.util.Objects;

import app.payee2.OtpHostListener;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    public final LocationHelper.SettingsCallback callback;

    public LocationSettingsSuccessListener(LocationHelper.SettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final void onSuccess(LocationSettingsResponse obj) {
        LocationSettingsResponse locationResult = obj;
        LocationHelper.SettingsCallback settingsCallback = this.callback;
        if (settingsCallback != null) {
            // Every non-null callback is cast to OtpHostListener, and a null host throws
            // NullPointerException.
            Objects.requireNonNull(((OtpHostListener) settingsCallback).host);
        }
    }
}
