/*
 * Handles a tap on the share icon of the branch dialog. It closes the dialog, then offers a
 * plain-text share made of the address followed by a maps search URL for the captured coordinates.
 * When no usable address was given, it shows a toast instead.
 */
package com.misanor.kdcc.nli.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ShareLocationListener implements View.OnClickListener {
    public final BranchMapFragment fragment;
    public final AlertDialog dialog;
    public final String address;
    public final double latitude;
    public final double longitude;
    @Override
    public final void onClick(View v) {
        dialog.dismiss(); // Dismiss the dialog
        // An address that is null, empty or "N/A" in any letter case counts as unavailable.
        if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("N/A")) {
            String uri = "http://maps.google.com/maps?q=" + latitude + "," + longitude;
            // For example, address "Main Road" with 12.5, 74.25 gives "Main Road", a blank line,
            // then the URL ending in q=12.5,74.25.
            String shareBody = address + "\n\n" + uri;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.setType("text/plain");
            // A null chooser title lets the system use its default heading.
            fragment.startActivity(Intent.createChooser(intent, null));
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.str_add_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    public ShareLocationListener(BranchMapFragment fragment, AlertDialog dialog, String address, double latitude, double longitude) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
