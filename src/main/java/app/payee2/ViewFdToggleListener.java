/*
 * Checkbox handler that adds or removes View FD as a favourite. Checking stores "View FD" under
 * the SecurePrefs key "WF". Unchecking stores an empty string, which
 * FavouritesFragment.populateFavourites treats as absent, and shows a toast.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class ViewFdToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SecurePrefs.getInstance().putSecureValue("WF", "View FD");
        } else {
            SecurePrefs.getInstance().putSecureValue("WF", "");
            Toast.makeText(this.fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }

    public ViewFdToggleListener(FavouritesFragment favouritesFragment) {
        this.fragment = favouritesFragment;
    }

    public final FavouritesFragment fragment;
}
