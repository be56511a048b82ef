/*
 * Checkbox handler that adds or removes Open RD as a favourite. Checking stores "Open RD" under
 * the SecurePrefs key "OR". Unchecking stores an empty string, which
 * FavouritesFragment.populateFavourites treats as absent, and shows a toast.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class OpenRdToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SecurePrefs.getInstance().putSecureValue("OR", "Open RD");
        } else {
            SecurePrefs.getInstance().putSecureValue("OR", "");
            Toast.makeText(this.fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }

    public OpenRdToggleListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    public final FavouritesFragment fragment;
}
