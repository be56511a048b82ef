/*
 * Handles the confirm tap on the bottom-sheet PIN prompt for deleting a saved beneficiary from
 * FavouritePayeeFragment3. The typed PIN is checked for emptiness and then against the fragment's
 * maxPinLength. A PIN that passes both checks goes, with the beneficiary, to
 * FavouritePayeeFragment3.deleteBeneficiary, and then the sheet is closed.
 */
package app.payee2;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BeneficiaryPinClickListener implements View.OnClickListener {
  public final FavouritePayeeFragment3 fragment;
  public final PinEntryEditText pinField;
  public final Beneficiary beneficiary;
  public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

  public BeneficiaryPinClickListener(
      FavouritePayeeFragment3 fragment,
      PinEntryEditText pinField,
      Beneficiary item,
      com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
    this.fragment = fragment;
    this.pinField = pinField;
    this.beneficiary = item;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    String pinstr = pinField.getText().toString();

    // The text is taken untrimmed, so spaces count as characters in the length check.
    if (pinstr != null && TextUtils.isEmpty(pinstr)) {
      AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
    } else if (pinstr != null && pinstr.length() < fragment.maxPinLength) {
      FragmentActivity activity = fragment.getActivity();
      AppUtils.showToast(activity, "Please enter " + fragment.userLabel + " digit Transaction PIN");
    } else {
      FavouritePayeeFragment3.deleteBeneficiary(fragment, beneficiary, pinstr);
      dialog.dismiss();
    }
  }
}
