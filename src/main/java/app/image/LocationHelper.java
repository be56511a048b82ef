package app.image;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;

import location.LocationSettingsClient;

/**
 * Prepares a high-accuracy location request and the settings request used to check the device
 * location settings.
 */
public final class LocationHelper {
    public Context context;

    public LocationSettingsClient settingsClient;
    public LocationManager locationManager;
    public LocationRequest locationRequest;
    public LocationSettingsRequest settingsRequest;


    public LocationHelper(Context mainContext) {
        this.context = mainContext;
        this.locationManager = (LocationManager) this.context.getSystemService("location");
        this.settingsClient = new LocationSettingsClient(this.context);
        this.locationRequest = new LocationRequest();
        // priority 100 (high accuracy), updates every 10 s, at most every 2 s
        this.locationRequest.b = 100;
        LocationRequest.p(10000L);
        this.locationRequest.c = 10000L;
        // Sets the fastest interval to interval / 6 (10000 / 6 = 1666 ms) only while no explicit
        // value exists. It is replaced by 2000 ms just below.
        if (!this.locationRequest.e) {
            this.locationRequest.d = (long) (10000L / 6.0);
        }
        LocationRequest locationRequest2 = this.locationRequest;
        LocationRequest.p(2000L);
        locationRequest2.e = true;
        locationRequest2.d = 2000L;
        ArrayList arrayList = new ArrayList();
        LocationRequest locationRequest3 = this.locationRequest;
        if (locationRequest3 != null) {
            arrayList.add(locationRequest3);
        }
        // Only the one request is checked. Neither flag is set.
        this.settingsRequest = new LocationSettingsRequest(arrayList, false, false, null);
    }

    public interface SettingsCallback {
    }


}
