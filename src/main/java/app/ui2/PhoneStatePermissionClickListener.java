/*
 * On click, dismisses the bottom sheet and requests READ_PHONE_STATE on the host fragment's
 * activity with request code 1000. The outcome arrives in that activity's
 * onRequestPermissionsResult, not in this listener.
 */
package app.ui2;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class PhoneStatePermissionClickListener implements View.OnClickListener {

    public final ActivationFragment host;
    public final BottomSheetDialog dialog;

    public PhoneStatePermissionClickListener(ActivationFragment host, BottomSheetDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(host.getActivity(),
                new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
    }
}
