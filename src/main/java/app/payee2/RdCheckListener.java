/*
 * Saves "View RD" under key "WR" in SecurePrefs when the box is checked; when it is unchecked, it
 * stores an empty string there and toasts "removed" using the host fragment's context.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

/** Stores or clears the "View RD" selection. */
public final class RdCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FavouritesFragment host;

    public RdCheckListener(FavouritesFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SecurePrefs.getInstance().putSecureValue("WR","View RD");
        } else {
            // Clearing overwrites the key with "" rather than removing it, so later reads get an
            // empty value.
            SecurePrefs.getInstance().putSecureValue("WR","");
            Toast.makeText(host.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
