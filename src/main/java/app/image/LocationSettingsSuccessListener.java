package app.image;

import android.annotation.SuppressLint;

import java.util.Objects;

import app.payee2.OtpHostListener;
import location.LocationSettingsResult;
import tasks.SuccessListener;

/**
 * Runs when the location settings are adequate. The callback is assumed to be an OtpHostListener
 * with a non-null host.
 */
public final class LocationSettingsSuccessListener implements SuccessListener {
    public final LocationHelper.SettingsCallback callback;

    public LocationSettingsSuccessListener(LocationHelper.SettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final void onSuccess(Object obj) {
        LocationSettingsResult locationResult = (LocationSettingsResult) obj;
        LocationHelper.SettingsCallback settingsCallback = this.callback;
        if (settingsCallback != null) {
            Objects.requireNonNull(((OtpHostListener) settingsCallback).host);
        }
    }
}
