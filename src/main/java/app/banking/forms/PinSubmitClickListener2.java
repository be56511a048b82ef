/*
 * Runs the same PIN checks as the keyboard action listener, but from a tap on the bottom sheet's
 * submit button. A valid PIN closes the sheet, hides the keyboard and goes either to submitPin or
 * to submitRequest with the account and card details, depending on directSubmit.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

// PIN submit click listener
public final class PinSubmitClickListener2 implements View.OnClickListener {
    public final NavigationFlowIds fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public final boolean directSubmit;

    public PinSubmitClickListener2(NavigationFlowIds navigationFlowIds, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet, boolean directSubmit) {
        this.fragment = navigationFlowIds;
        this.bottomSheet = bottomSheet;
        this.directSubmit = directSubmit;
    }

    @Override
    public void onClick(View v) {
        // Override onClick method for submit button tap
        fragment.enteredPin = fragment.pinInput.getText().toString();
        // Empty input and input shorter than pinLength each show a toast and leave the sheet open,
        // so the user can correct the PIN.
        if (TextUtils.isEmpty(fragment.enteredPin)) {
            // PIN number field is empty
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_mtpin));
        } else if (fragment.enteredPin.length() < fragment.pinLength) {
            // PIN number is shorter than the required length
            AppUtils.showToast(fragment.getActivity(), new StringBuilder("Please enter ").append(fragment.pinDigits).append(" digit Transaction PIN").toString());
        } else {
            // All info provided
            bottomSheet.dismiss();
            AppUtils.hideKeyboardAndAdjust(Objects.requireNonNull(fragment.getActivity()));
            if (directSubmit) {
                NavigationFlowIds.submitPin(fragment, fragment.enteredPin);
            } else {
                // The card, spinner selection and details text are read at tap time; selectedCard
                // must be non-null and requireNonNull throws if the details text is null.
                fragment.submitRequest(fragment.accountNumber, fragment.selectedCard.getCardNumber(),
                        fragment.selectedCard.getCardExpiryDate(),
                        fragment.optionSpinner.getSelectedItem().toString(),
                        Objects.requireNonNull(fragment.detailsInput.getText()).toString(), fragment.enteredPin);
            }
        }
    }
}
