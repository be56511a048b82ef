/*
 * Holds one ActivationFragment and one BottomSheetDialog, both given at construction, and acts on
 * them only when a click arrives.
 */
package app.ui2;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Dismisses the sheet and asks for the phone state permission. */
public final class PermissionRequestClickListener implements View.OnClickListener {
    public final ActivationFragment host;
    public final BottomSheetDialog sheet;

    public PermissionRequestClickListener(ActivationFragment host, BottomSheetDialog sheet) {
        this.host = host;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the system permission prompt appears.
        sheet.dismiss();
        // getActivity() must be non-null here, so the fragment has to be attached; the result
        // reaches the activity's permission callback with request code 1000.
        ActivityCompat.requestPermissions(host.getActivity(),
                new String[]{Manifest.permission.READ_PHONE_STATE},
                1000);
    }
}
