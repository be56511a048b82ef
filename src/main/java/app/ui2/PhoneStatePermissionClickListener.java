package app.ui2;

import android.Manifest;
import android.view.View;

import permissions.PermissionCompat;

/**
 * Request code 1000 is what the permission result callback must match to recognise this request.
 */
public final class PhoneStatePermissionClickListener implements View.OnClickListener {

    public final ProfileFragment host;
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public PhoneStatePermissionClickListener(ProfileFragment host, com.google.android.material.bottomsheet.a_2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed first so the system permission prompt is not shown beneath it.
        dialog.dismiss();
        PermissionCompat.requestPermissions(host.r(),
                new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
    }
}
