/*
 * Saves the fund-transfer favourite flag to SecurePrefs whenever its checkbox toggles. Checking
 * stores "Fund Transfer" under key "FT", and unchecking stores an empty string. A long toast then
 * says "added" or "removed". FavoritesDialogListener reads this key back to set the box's initial
 * state.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class FundTransferCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment fragment;

    public FundTransferCheckListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SecurePrefs.getInstance().putSecureValue("FT", "Fund Transfer");
            Toast.makeText(this.fragment.getContext(), "added", Toast.LENGTH_LONG).show();
        } else {
            SecurePrefs.getInstance().putSecureValue("FT", "");
            Toast.makeText(this.fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
