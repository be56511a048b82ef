/*
 * Moves from the fragment's current dialog to a PIN bottom sheet: it dismisses that dialog,
 * inflates the PIN layout, caps input at mmid characters, and wires the close button, colour
 * watcher, keyboard submit and confirm button to the new sheet.
 */
package app.payee2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class ShowPinDialogClickListener implements View.OnClickListener{
    public final PayeeDetailsFragment fragment;

    @Override
    public void onClick(View v) {
        // The previous dialog is dismissed before the PIN sheet is built, so the two do not stack.
        fragment.dialog.dismiss();
        final View view = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // The sheet is kept in a local and handed to its listeners, not stored on the fragment, so
        // CloseDialogClickListener's fragment.dialog does not reach it.
        final BottomSheetDialog pinDialog = new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);
        TextView title = (TextView) view.findViewById(R.id.tvEnterTPin);
        // tpinLength goes into the title as the digit count, and mmid caps the input length, so the
        // two must agree.
        title.setText(new StringBuilder().append("Enter ").append(fragment.tpinLength).append(" ").append(fragment.getString(R.string.str_enter_digit_mtpin)).toString());
        Button btnConfirmPayee = (Button) view.findViewById(R.id.btnConfirmPayee);
        ImageView btnCloseDialog = (ImageView) view.findViewById(R.id.btnClose);
        PinEntryEditText etAddPayeePin = (PinEntryEditText) view.findViewById(R.id.etAddPayeePin);
        final TextView etMTPinText = (TextView) view.findViewById(R.id.tvMTPIN);
        etAddPayeePin.setMaxLength(fragment.mmid);
        btnCloseDialog.setOnClickListener(new BottomSheetCloseListener(pinDialog));
        etAddPayeePin.addTextChangedListener(new PinLengthColorWatcher3(fragment, etMTPinText));
        etAddPayeePin.setOnEditorActionListener(new PinSubmitEditorListener(fragment, etAddPayeePin, pinDialog));
        btnConfirmPayee.setOnClickListener(new PinConfirmListener(fragment, etAddPayeePin, pinDialog));

        pinDialog.setContentView(view);
        // Not cancelable, so back presses and taps outside the sheet are ignored.
        pinDialog.setCancelable(false);
        pinDialog.show();

    }

    public ShowPinDialogClickListener(PayeeDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
