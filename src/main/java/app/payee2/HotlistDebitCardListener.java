/*
 * Records the debit-card switch state in SecurePrefs under key "HDC": the label "Hotlist Debit
 * Card" when checked, or an empty string when unchecked. The fragment supplies only the context
 * for the toast shown on the unchecked path.
 */
package app.payee2;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.image.SecurePrefs;

public final class HotlistDebitCardListener implements CompoundButton.OnCheckedChangeListener {
  public final FavouritesFragment fragment;

  public HotlistDebitCardListener(FavouritesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      SecurePrefs.getInstance().putSecureValue("HDC", "Hotlist Debit Card");
    } else {
      // The key is overwritten with an empty string, not removed.
      SecurePrefs.getInstance().putSecureValue("HDC", "");
      Toast.makeText(fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
    }
  }
}
