/*
 * Saves the account-details favourite flag to SecurePrefs whenever its checkbox toggles. Checking
 * stores "Account Details" under key "ADS", and unchecking stores an empty string. A long toast
 * then says "added" or "removed". FavoritesDialogListener reads this key back to set the box's
 * initial state.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class AccountDetailsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment fragment;

    public AccountDetailsCheckListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SecurePrefs.getInstance().putSecureValue("ADS", "Account Details");
            Toast.makeText(this.fragment.getContext(), "added", Toast.LENGTH_LONG).show();
        } else {
            SecurePrefs.getInstance().putSecureValue("ADS", "");
            Toast.makeText(this.fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
