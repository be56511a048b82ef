/*
 * Handles a tap on the directions button of the branch dialog: it closes the dialog and launches a
 * navigation intent to the fixed coordinates through the owning fragment. BranchMapFragment
 * creates one for each dialog, using coordinates captured when that dialog opened.
 */
package com.misanor.kdcc.nli.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class DirectionsClickListener implements View.OnClickListener {
    public final BranchMapFragment branchFragment;
    public final AlertDialog dialog;
    public final double latitude;
    public final double longitude;
    @Override
    public final void onClick(View v) {
        dialog.dismiss(); // Dismiss the dialog
        // With 12.5 and 74.25 the URI becomes google.navigation:q=12.5,74.25, since string
        // concatenation prints the doubles in their default Java form.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limits the intent to the Maps app package, so no other app that handles the URI is
        // offered.
        mapIntent.setPackage("com.google.android.apps.maps");
        branchFragment.startActivity(mapIntent);
    }

    public DirectionsClickListener(BranchMapFragment branchFragment, AlertDialog dialog, double lat2, double long2) {
        this.branchFragment = branchFragment;
        this.dialog = dialog;
        this.latitude = lat2;
        this.longitude = long2;
    }
}
