/*
 * Saves an "Others" choice in SecurePrefs under the key "others" when the box is checked.
 * Unchecking writes an empty string and shows a "removed" toast; the fragment is used only for the
 * toast's context.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class OthersCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FavouritesFragment fragment;
    public OthersCheckListener(FavouritesFragment others){
        fragment = others;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SecurePrefs.getInstance().putSecureValue("others", "Others");
        } else {
            SecurePrefs.getInstance().putSecureValue("others", "");
            Toast.makeText(fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }

    }
}
