package app.image;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.util.ArrayList;

/**
 * Prepares a high-accuracy location request and the settings request used to check the device
 * location settings.
 */
public final class LocationHelper {
    public Context context;

    public SettingsClient settingsClient;
    public LocationManager locationManager;
    public LocationRequest locationRequest;
    public LocationSettingsRequest settingsRequest;


    public LocationHelper(Context mainContext) {
        this.context = mainContext;
        this.locationManager = (LocationManager) this.context.getSystemService("location");
        this.settingsClient = new SettingsClient(this.context);
        this.locationRequest = new LocationRequest();
        // priority 100 (high accuracy), updates every 10 s, at most every 2 s
        this.locationRequest.setPriority(100);
        // The interval also sets the fastest interval to interval / 6 (10000 / 6 = 1666 ms) while
        // no explicit value exists. It is replaced by 2000 ms just below.
        this.locationRequest.setInterval(10000L);
        LocationRequest locationRequest2 = this.locationRequest;
        locationRequest2.setFastestInterval(2000L);
        ArrayList arrayList = new ArrayList();
        LocationRequest locationRequest3 = this.locationRequest;
        if (locationRequest3 != null) {
            arrayList.add(locationRequest3);
        }
        // Only the one request is checked. Neither flag is set.
        this.settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(false).setNeedBle(false).build();
    }

    public interface SettingsCallback {
    }


}
