/*
 * Saves "Cheque Book Service" under key "CBS" in SecurePrefs when the box is checked; when it is
 * unchecked, it stores an empty string there and toasts "removed" using the host fragment's
 * context.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

/** Stores or clears the "Cheque Book Service" selection. */
public final class ChequeBookCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FavouritesFragment host;

    public ChequeBookCheckListener(FavouritesFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SecurePrefs.getInstance().putSecureValue("CBS","Cheque Book Service");
        } else {
            // Clearing overwrites the key with "" rather than removing it, so later reads get an
            // empty value.
            SecurePrefs.getInstance().putSecureValue("CBS","");
            Toast.makeText(host.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
