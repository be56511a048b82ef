/*
 * Moves the nominee flow from one bottom sheet to a PIN entry sheet. On click it dismisses the
 * current sheet and inflates the PIN authentication layout into a new sheet. It then wires that
 * sheet's controls to the nominee fragment: a text watcher tied to the PIN label, a close button,
 * a keyboard editor action and a confirm button. The confirm path is handled by
 * MtPinSubmitClickListener.
 */
package app.banking.forms;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

// Open the PIN dialog
public final class MtPinOpenClickListener implements View.OnClickListener {
    public final NomineeFragment fragment;
    public final BottomSheetDialog pinDialog;

    public MtPinOpenClickListener(NomineeFragment nomineeFragment,
                                  BottomSheetDialog bottomSheetDialog) {
        this.fragment = nomineeFragment;
        this.pinDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        // The earlier sheet is dismissed first so that only the PIN sheet is on screen.
        pinDialog.dismiss();

        View inflate = fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog bottomSheetDialog =
                new BottomSheetDialog(fragment.getActivity(), R.style.BottomSheetDialogTheme);

        TextView tvEnterTPin = inflate.findViewById(R.id.tvEnterTPin);
        // The prompt is built from the fragment's digit count. For example, a nomineePinDigits of
        // 4 gives "Enter 4 " followed by the string resource text.
        StringBuilder sb = new StringBuilder("Enter ");
        sb.append(fragment.nomineePinDigits).append(" ");
        sb.append(fragment.getString(R.string.str_enter_digit_mtpin));
        tvEnterTPin.setText(sb.toString());

        Button btnConfirmPayee = inflate.findViewById(R.id.btnConfirmPayee);
        ImageView btnClose = inflate.findViewById(R.id.btnClose);
        TextView tvMTPIN = inflate.findViewById(R.id.tvMTPIN);
        PinEntryEditText etAddPayeePin = inflate.findViewById(R.id.etAddPayeePin);

        // The field's maximum length comes from nomineePinLength, the same value
        // MtPinSubmitClickListener uses as the minimum. Accepted input is therefore exactly that
        // long.
        etAddPayeePin.setMaxLength(fragment.nomineePinLength);
        etAddPayeePin.addTextChangedListener(new NonEmptyColorWatcher(fragment, tvMTPIN));

        btnClose.setOnClickListener(new BottomSheetHideListener(bottomSheetDialog));
        etAddPayeePin.setOnEditorActionListener(
                new NomineePinEditorActionListener(fragment, etAddPayeePin, bottomSheetDialog));
        btnConfirmPayee.setOnClickListener(
                new MtPinSubmitClickListener(fragment, etAddPayeePin, bottomSheetDialog));

        bottomSheetDialog.setContentView(inflate);
        // Because the sheet is not cancelable, the back key and touches outside it do not close
        // it; only its own controls do.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }
}
