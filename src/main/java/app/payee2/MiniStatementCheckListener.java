/*
 * Saves the mini-statement favourite flag to SecurePrefs whenever its checkbox toggles. Checking
 * stores "Mini Statement" under key "MS", and unchecking stores an empty string. A long toast then
 * says "added" or "removed". FavoritesDialogListener reads this key back to set the box's initial
 * state.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class MiniStatementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment fragment;

    public MiniStatementCheckListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SecurePrefs.getInstance().putSecureValue("MS", "Mini Statement");
            Toast.makeText(this.fragment.getContext(), "added", Toast.LENGTH_LONG).show();
        } else {
            SecurePrefs.getInstance().putSecureValue("MS", "");
            Toast.makeText(this.fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
