/*
 * Recolours the PIN field and its counter view as the user types, using FavouritePayeeFragment3's
 * maxPinLength as the threshold. Below it both use colorTextSecondary; at or above it both switch
 * to colorPrimaryDark. Only onTextChanged does any work.
 */
package app.payee2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinLengthColorWatcher4 implements TextWatcher {
  public final FavouritePayeeFragment3 fragment;
  public final TextView counterView;
  public final PinEntryEditText pinField;

  public PinLengthColorWatcher4(
      FavouritePayeeFragment3 fragment, TextView counterView, PinEntryEditText pinField) {
    this.fragment = fragment;
    this.counterView = counterView;
    this.pinField = pinField;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    int length = s.length();

    // With maxPinLength 4, lengths 0 to 3 keep the secondary colour and lengths of 4 or more
    // switch to the dark one, so the colour change marks a full-length PIN.
    if (length < fragment.maxPinLength) {
      counterView.setTextColor(fragment.getResources().getColor(R.color.colorTextSecondary));
      pinField.setTextColor(
          fragment.getResources()
              .getColor(
                  R.color.colorTextSecondary));
    } else {
      counterView.setTextColor(
          fragment.getResources()
              .getColor(R.color.colorPrimaryDark));
      pinField.setTextColor(
          fragment.getResources()
              .getColor(R.color.colorPrimaryDark));
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
