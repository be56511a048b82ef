/*
 * Records the home-loan switch state in SecurePrefs under key "HL": the label "Home Loan" when
 * checked, or an empty string when unchecked. The fragment is used only as the context for the
 * toast on the unchecked path.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class HomeLoanSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final FavouritesFragment fragment;

  public HomeLoanSwitchListener(FavouritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      SecurePrefs.getInstance().putSecureValue("HL", "Home Loan");

    } else {
      // The key is overwritten with an empty string, not removed.
      SecurePrefs.getInstance().putSecureValue("HL", "");
      Toast.makeText(fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
    }
  }
}
