/*
 * Replaces one bottom sheet with a PIN entry sheet for adding a payee. On click it closes the
 * current sheet, inflates the PIN layout and caps the PIN field at pinLength. It then wires a
 * color watcher, a close icon and two submit paths onto a new sheet that cannot be cancelled.
 */
package app.banking.forms;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinDialogOpenListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final PayeeAddFragment payeeFragment;

    public PinDialogOpenListener(PayeeAddFragment payeeFragment, BottomSheetDialog sheet) {
        this.payeeFragment = payeeFragment;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View it) {
        // The sheet that held the clicked view is dismissed first, so only the PIN sheet stays on
        // screen.
        sheet.dismiss();
        View viewModal = this.payeeFragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog bottomSheetPIN = new BottomSheetDialog(this.payeeFragment.getActivity(), R.style.BottomSheetDialogTheme);
        Button btnCancel = viewModal.findViewById(R.id.btnConfirmPayee);
        ImageView cancelIcon = viewModal.findViewById(R.id.btnClose);
        TextView tvMTPIN_Label = viewModal.findViewById(R.id.tvMTPIN);
        TextView tvEnterTPin = viewModal.findViewById(R.id.tvEnterTPin);
        tvEnterTPin.setText("Enter " + this.payeeFragment.payeeName + " " + (this.payeeFragment.getString(R.string.str_enter_digit_mtpin) + ""));
        PinEntryEditText pinEntryEditText = viewModal.findViewById(R.id.etAddPayeePin);
        pinEntryEditText.setMaxLength(this.payeeFragment.pinLength);
        pinEntryEditText.addTextChangedListener(new PinMaxLengthColorWatcher(this.payeeFragment, tvMTPIN_Label));
        cancelIcon.setOnClickListener(new BottomSheetExitListener(bottomSheetPIN));
        // The editor action and the button found by btnConfirmPayee both get TPin listeners built
        // with the same field and sheet. Pressing Done and tapping the button therefore go through
        // matching handlers.
        pinEntryEditText.setOnEditorActionListener(new TPinEditorActionListener(this.payeeFragment, pinEntryEditText, bottomSheetPIN));
        btnCancel.setOnClickListener(new TPinSubmitClickListener(this.payeeFragment, pinEntryEditText, bottomSheetPIN));
        bottomSheetPIN.setContentView(viewModal);
        // With setCancelable(false), back presses and outside taps do not close the sheet, leaving
        // the close icon as the way to dismiss it here.
        bottomSheetPIN.setCancelable(false);
        bottomSheetPIN.show();
    }
}
