/*
 * Records the personal-loan switch state in SecurePrefs under key "PL": the label "Personal Loan"
 * when checked, or an empty string when unchecked. The fragment supplies only the context for the
 * toast shown on the unchecked path.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class PersonalLoanSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final FavouritesFragment fragment;

  public PersonalLoanSwitchListener(FavouritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      SecurePrefs.getInstance().putSecureValue("PL", "Personal Loan");

    } else {
      // The key is overwritten with an empty string, not removed.
      SecurePrefs.getInstance().putSecureValue("PL", "");
      Toast.makeText(fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
    }
  }
}
