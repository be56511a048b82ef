/*
 * Handles a click by closing the current bottom sheet and opening a new, non-cancelable sheet that
 * asks for the transaction PIN. The new sheet's input is wired to three helpers that share the
 * fragment's pinLabel and minPinLength: a text watcher that recolours the label, an editor-action
 * listener and a confirm-button listener, both of which validate the entry and hand it to the
 * fragment.
 */
package app.banking.forms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class OpenPinSheetClickListener implements View.OnClickListener {
    public final TransactionPinFragment fragment;
    public final BottomSheetDialog dialog;

    public OpenPinSheetClickListener(TransactionPinFragment fragment, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the sheet that held the clicked button before the PIN sheet is built.
        this.dialog.dismiss();
        View sheetView = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        final BottomSheetDialog pinSheet = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);
        TextView titleView = (TextView) sheetView.findViewById(R.id.tvEnterTPin);
        titleView.setText(new StringBuilder("Enter ").append(this.fragment.pinLabel).append(" ")
                .append(this.fragment.getString(R.string.str_enter_digit_mtpin)).toString());
        final Button confirmButton = (Button) sheetView.findViewById(R.id.btnConfirmPayee);
        final PinEntryEditText pinInput = (PinEntryEditText) sheetView.findViewById(R.id.etAddPayeePin);
        final TextView pinLabelView = (TextView) sheetView.findViewById(R.id.tvMTPIN);
        // The maximum is set to the minimum length, so the field accepts exactly minPinLength
        // characters.
        pinInput.setMaxLength(this.fragment.minPinLength);
        pinInput.addTextChangedListener(new PinTextWatcher2(this.fragment, pinLabelView, pinInput));
        pinInput.setOnEditorActionListener(new PinEditorActionListener2(this.fragment, pinInput, pinSheet));
        confirmButton.setOnClickListener(new PinConfirmClickListener(this.fragment, pinInput, pinSheet));
        pinSheet.setContentView(sheetView);
        // With cancel disabled, back presses and outside touches leave the sheet open; it closes
        // only through the listeners' dismiss calls.
        pinSheet.setCancelable(false);
        if(pinSheet.isShowing()) {
            return;
        }
        pinSheet.show();
    }
}
