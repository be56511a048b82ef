/*
 * Runs when the confirmation sheet's confirm button is pressed. It closes that sheet and opens a
 * second, non-cancelable sheet where the user types the transaction PIN. Entry there is limited to
 * the fragment's pinLength, and PinColorWatcher recolours the views as digits are typed. The
 * keyboard action and the confirm button both get listeners built from the same fragment, input
 * and dialog.
 */
package app.debitcard.control;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class OpenPinAuthListener implements View.OnClickListener {
    public final GreenPinFragment fragment;
    public final BottomSheetDialog dialog;
    public OpenPinAuthListener(GreenPinFragment _fragment, BottomSheetDialog _dialog) {
        this.fragment = _fragment;
        this.dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();

        // Open PIn Authentication.
        View pinLayout = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog pinDialog = new BottomSheetDialog(this.fragment.getActivity(),R.style.BottomSheetDialogTheme);

        TextView headerTextView = pinLayout.findViewById(R.id.tvEnterTPin);
        // The header reads "Enter ", then pinLabel, then the digit-count string; e.g. with
        // pinLabel "4" it starts "Enter 4 " followed by the str_enter_digit_mtpin text.
        String loginPinLabel = (new StringBuilder()).append("Enter ").append(this.fragment.pinLabel).append(" ").append(this.fragment.getString(R.string.str_enter_digit_mtpin)).toString();
        headerTextView.setText(loginPinLabel);

        Button btnConfirmPayee = pinLayout.findViewById(R.id.btnConfirmPayee);
        PinEntryEditText etAddPayeePin = pinLayout.findViewById(R.id.etAddPayeePin);
        TextView tvTPin = pinLayout.findViewById(R.id.tvMTPIN);
        pinDialog.setContentView(pinLayout);
        pinDialog.setCancelable(false);

        etAddPayeePin.setMaxLength(this.fragment.pinLength);
        etAddPayeePin.addTextChangedListener(new PinColorWatcher(this.fragment,tvTPin,etAddPayeePin));
        etAddPayeePin.setOnEditorActionListener(new PinSubmitEditorListener(this.fragment,etAddPayeePin,pinDialog));
        btnConfirmPayee.setOnClickListener(new PinSubmitClickListener(this.fragment,etAddPayeePin,pinDialog));

        if (!pinDialog.isShowing())
            pinDialog.show();
    }
}
