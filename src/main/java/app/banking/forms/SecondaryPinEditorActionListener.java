/*
 * Editor-action counterpart of SecondaryPinConfirmClickListener for the card PIN sheet: on any
 * editor action it stores and validates the PIN, and on success closes the sheet, hides the
 * keyboard, forces it to stay hidden and calls CardPinFragment.submitCardPin with the card
 * details.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import com.misanor.kdcc.utils.AppUtils;

import java.util.Objects;

public final class SecondaryPinEditorActionListener implements TextView.OnEditorActionListener {
    public final CardPinFragment fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public SecondaryPinEditorActionListener(CardPinFragment fragment, PinEntryEditText pinEntryEditText, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.pinInput = pinEntryEditText;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // No action id or key event is checked, so every editor action, not only Done, runs
        // validation and may show a toast.
        this.fragment.pinText = this.pinInput.getText().toString();
        if(TextUtils.isEmpty(this.fragment.pinText)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        }
        else if(this.fragment.pinText.length() < this.fragment.minPinLength) {
            FragmentActivity activity = this.fragment.getActivity();
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinType).append(" digit Transaction PIN").toString());
        }
        else {
            this.dialog.dismiss();
            FragmentActivity activity = this.fragment.getActivity();
            // A detached fragment throws NullPointerException here, before the sheet work goes
            // further.
            Objects.requireNonNull(activity);
            AppUtils.hideKeyboardAndAdjust(activity);
            // Mode 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the
            // keyboard hidden for the activity window once the sheet is gone.
            this.fragment.getActivity().getWindow().setSoftInputMode(3);
            CardPinFragment.submitCardPin(this.fragment, this.fragment.accountNumber, this.fragment.cardView.getCardNumber(), this.fragment.cardView.getCardExpiryDate(), this.fragment.cvvInput.getText().toString(), this.pinInput.getText().toString());
        }
        // Returns false on every path, leaving the action unconsumed so the editor's default
        // handling still runs.
        return false;
    }
}
