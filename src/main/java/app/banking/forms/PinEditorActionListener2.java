/*
 * Editor-action handler for the same PIN sheet that runs the store-and-validate steps of
 * PinConfirmClickListener and, on success, also forces the keyboard hidden before calling
 * TransactionPinFragment.submitPin.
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

public final class PinEditorActionListener2 implements TextView.OnEditorActionListener {
    public final TransactionPinFragment fragment;
    public final PinEntryEditText pinInput;
    public final BottomSheetDialog dialog;

    public PinEditorActionListener2(TransactionPinFragment fragment, PinEntryEditText pinEntryEditText, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.pinInput = pinEntryEditText;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // No action id or key event is checked, so every editor action triggers validation and
        // possibly a toast.
        this.fragment.pinText = this.pinInput.getText().toString();
        if(TextUtils.isEmpty(this.fragment.pinText)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
        }
        else if(this.fragment.pinText.length() < this.fragment.minPinLength) {
            FragmentActivity activity = this.fragment.getActivity();
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinLabel).append(" digit Transaction PIN").toString());
        }
        else {
            this.dialog.dismiss();
            AppUtils.hideKeyboardAndAdjust(this.fragment.getActivity());
            // Mode 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the
            // soft keyboard hidden for the activity window after the sheet closes.
            this.fragment.getActivity().getWindow().setSoftInputMode(3);
            TransactionPinFragment.submitPin(this.fragment, this.fragment.pinText);
        }
        // Returns false so the editor's own handling of the action still runs.
        return false;
    }
}
