/*
 * Handles a failed location-settings check for a LocationHelper. It expects the failure to be an
 * ApiException and the helper's context to be an Activity. A resolvable failure launches the
 * system resolution screen from that activity, an unchangeable one shows a long toast pointing to
 * Settings, and other codes are ignored.
 */
package app.image;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.Objects;

public final class LocationSettingsFailureListener implements OnFailureListener {
    public final LocationHelper locationHelper;

    public LocationSettingsFailureListener(LocationHelper helper) {
        this.locationHelper = helper;
    }

    @Override
    public final void onFailure(Exception exc) {
        // 6: the user can resolve the settings; 8502: the settings cannot be changed from here
        int statusCode = ((ApiException) exc).getStatusCode();
        if (statusCode != 6) {
            if (statusCode == 8502) {
                Context activity = this.locationHelper.context;
                String fault = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                Toast.makeText((Activity) activity, fault, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                ApiException resolvableApiException = (ResolvableApiException) exc;
                Activity activity = (Activity) this.locationHelper.context;
                PendingIntent pendingIntent = resolvableApiException.getStatus().getResolution();
                // A failure with no resolution intent shows nothing.
                boolean noIntent = pendingIntent == null;
                if (!noIntent) {
                    Objects.requireNonNull(pendingIntent);
                    // The result comes back to the activity's onActivityResult with request code
                    // 1001; no fill-in intent or flags are passed.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }
}
