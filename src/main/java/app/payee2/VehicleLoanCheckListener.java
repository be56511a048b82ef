/*
 * Stores "Vehicle Loan" in SecurePrefs under the key "VL" when the box is checked. Unchecking
 * writes an empty string and shows a "removed" toast; the fragment is used only for the toast's
 * context.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class VehicleLoanCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FavouritesFragment fragment;
    public VehicleLoanCheckListener(FavouritesFragment others){
        fragment = others;
    }




    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SecurePrefs.getInstance().putSecureValue("VL", "Vehicle Loan");
        } else {
            SecurePrefs.getInstance().putSecureValue("VL", "");
            Toast.makeText(fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
