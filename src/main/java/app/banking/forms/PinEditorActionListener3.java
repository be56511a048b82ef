/*
 * Checks the transaction PIN when the keyboard's action key is pressed in a bottom-sheet PIN
 * dialog, and on success closes the sheet, hides the keyboard and hands the PIN to the
 * NavigationFlowIds fragment. The typed text is stored in the fragment's enteredPin before the
 * checks, so it is updated even when they fail. The directSubmit flag chosen at construction picks
 * submitPin or submitRequest.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.Objects;

//Editor action listener
public final class PinEditorActionListener3 implements TextView.OnEditorActionListener {
    public final NavigationFlowIds fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public final boolean directSubmit;

    public PinEditorActionListener3(NavigationFlowIds navigationFlowIds, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet, boolean directSubmit) {
        this.fragment = navigationFlowIds;
        this.bottomSheet = bottomSheet;
        this.directSubmit = directSubmit;
    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent e) {
        // Override onEditorAction method to check the PIN when the action key
        // of the virtual keyboard is tapped
        fragment.enteredPin = fragment.pinInput.getText().toString();
        // Input that fails a check leaves the sheet open; e.g. with pinLength 4, entering 123
        // shows the length toast and nothing is submitted.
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
            // Beyond hiding the keyboard, the window's soft input mode is set to always hidden, so
            // the keyboard does not come back once the sheet is gone.
            fragment.getActivity().getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (directSubmit) {
                NavigationFlowIds.submitPin(fragment, fragment.enteredPin);
            } else {
                // Needs selectedCard to be set and a spinner item chosen; requireNonNull throws if
                // the details field's text is null.
                fragment.submitRequest(fragment.accountNumber, fragment.selectedCard.getCardNumber(),
                        fragment.selectedCard.getCardExpiryDate(),
                        fragment.optionSpinner.getSelectedItem().toString(),
                        Objects.requireNonNull(fragment.detailsInput.getText()).toString(), fragment.enteredPin);
            }
        }
        // Returning false reports the action as not consumed, so the text view can still run its
        // default handling.
        return false;
    }
}
