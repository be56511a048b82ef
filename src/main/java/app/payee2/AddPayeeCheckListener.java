/*
 * Stores "Add Payee" under the SecurePrefs key "AP" when the switch is checked; when it is
 * unchecked, it sets the key to an empty string and shows a "removed" toast.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class AddPayeeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking returns early, so a toast appears only on removal.
        if (isChecked) {
            SecurePrefs.getInstance().putSecureValue("AP", "Add Payee");
            return;
        }
        SecurePrefs.getInstance().putSecureValue("AP", "");
        Toast.makeText(this.fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
    }

    public AddPayeeCheckListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }
}
