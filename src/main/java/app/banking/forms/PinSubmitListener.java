/*
 * Handles the confirm button of a PIN bottom sheet opened by a BookRequestFragment. It checks the
 * entered PIN for emptiness and for the fragment's required length. If both checks pass, it calls
 * submitChequeBookRequest with the stored account, cheque, customer and credential values and the
 * selected book type, then closes the sheet.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.View;

import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinSubmitListener implements View.OnClickListener {
    public final BookRequestFragment fragment;
    public final PinEntryEditText pinEditText;
    public final String accNum;
    public final String chequeNo;
    public final String customerId;
    public final String credData;
    public final String note;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    @Override
    public final void onClick(View view) {
        String entered = this.pinEditText.getText().toString();

        if (TextUtils.isEmpty(entered)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_mtpin));
            return;
        }

        // Length comes from the fragment's pinLength; with pinLength 6, an entry of "1234" shows a
        // toast built from pinName and leaves the sheet open for another try.
        if (entered.length() < this.fragment.pinLength) {
            androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
            AppUtils.showToast(activity, new StringBuilder("Please enter ").append(this.fragment.pinName).append(" digit Transaction PIN").toString());
            return;
        }

        // The PIN is read again and trimmed here, and the book type comes from the fragment
        // spinner's current selection at the time of the click.
        BookRequestFragment.submitChequeBookRequest(
                this.fragment,
                this.accNum,
                this.chequeNo,
                this.customerId,
                this.credData,
                this.pinEditText.getText().toString().trim(),
                this.note,
                this.fragment.bookTypeSpinner.getSelectedItem().toString()
        );
        // Dismissal happens only after a submit; both failed checks return before this point, so
        // the sheet stays open.
        this.bottomSheet.dismiss();
    }

    public PinSubmitListener(BookRequestFragment fragment, PinEntryEditText pinEditText, String accNum, String chequeNo, String customerId, String credData, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.fragment = fragment;
        this.pinEditText = pinEditText;
        this.accNum = accNum;
        this.chequeNo = chequeNo;
        this.customerId = customerId;
        this.credData = credData;
        // The note is always an empty string for requests sent through this listener.
        this.note = "";
        this.bottomSheet = bottomSheet;
    }
}
