/*
 * Handles the keyboard action of a Transaction PIN field for one of two screens,
 * BookRequestFragment or ChequeStatusFragment, chosen by which constructor built it. Exactly one
 * of bookFragment and statusFragment is non-null, and onEditorAction branches on that. Each branch
 * rejects an empty or short PIN with a toast and keeps the sheet open; otherwise it calls the
 * screen's static send method with the values captured at construction and dismisses the sheet.
 */
package app.banking.forms;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Keyboard action of the PIN sheet of a cheque book request or a cheque status enquiry: the same
 * checks as the confirm button, then the request is sent and the sheet closed.
 */
public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final BookRequestFragment bookFragment;
    public final ChequeStatusFragment statusFragment;
    public final PinEntryEditText pinEditText;
    public final String accNum;
    public final String chequeNo;
    public final String leaves;
    public final String communicationAddress;
    public final BottomSheetDialog bottomSheet;

    /**
     * The leavesCount argument is stored in chequeNo and later passed as the third argument of
     * submitChequeBookRequest, with leaves and communicationAddress after it.
     */
    public PinEditorActionListener(BookRequestFragment fragment, PinEntryEditText pinEditText, String accNum, String leavesCount, String leaves, String communicationAddress, BottomSheetDialog bottomSheet) {
        this.bookFragment = fragment;
        this.statusFragment = null;
        this.pinEditText = pinEditText;
        this.accNum = accNum;
        this.chequeNo = leavesCount;
        this.leaves = leaves;
        this.communicationAddress = communicationAddress;
        this.bottomSheet = bottomSheet;
    }

    /**
     * leaves and communicationAddress stay null; the status branch never reads them.
     */
    public PinEditorActionListener(ChequeStatusFragment fragment, PinEntryEditText pinEditText, String accNum, String chequeNo, BottomSheetDialog bottomSheet) {
        this.bookFragment = null;
        this.statusFragment = fragment;
        this.pinEditText = pinEditText;
        this.accNum = accNum;
        this.chequeNo = chequeNo;
        this.leaves = null;
        this.communicationAddress = null;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Length is checked on the text as typed, but the PIN is trimmed only when it is sent.
        String entered = this.pinEditText.getText().toString();
        if (this.bookFragment != null) {
            if (TextUtils.isEmpty(entered)) {
                AppUtils.showToast(this.bookFragment.getActivity(), this.bookFragment.getString(R.string.str_empty_mtpin));
            } else if (entered.length() < this.bookFragment.pinLength) {
                AppUtils.showToast(this.bookFragment.getActivity(), new StringBuilder("Please enter ").append(this.bookFragment.pinName).append(" digit Transaction PIN").toString());
            } else {
                // The empty string and the book type spinner's current selection are read at the
                // moment of the action, not at construction.
                BookRequestFragment.submitChequeBookRequest(this.bookFragment, this.accNum, this.chequeNo, this.leaves,
                        this.communicationAddress, entered.trim(), "",
                        this.bookFragment.bookTypeSpinner.getSelectedItem().toString());
                this.bottomSheet.dismiss();
            }
        } else {
            if (TextUtils.isEmpty(entered)) {
                AppUtils.showToast(this.statusFragment.getActivity(), this.statusFragment.getString(R.string.str_empty_mtpin));
            } else if (entered.length() < this.statusFragment.pinLength) {
                AppUtils.showToast(this.statusFragment.getActivity(), new StringBuilder("Please enter ").append(this.statusFragment.pinLengthText).append(" digit Transaction PIN").toString());
            } else {
                ChequeStatusFragment.sendChequeStatusRequest(this.statusFragment, this.accNum, this.chequeNo, entered.trim());
                this.bottomSheet.dismiss();
            }
        }
        // Returns false in every branch, so the action is not reported as handled and the default
        // editor handling still runs.
        return false;
    }
}
