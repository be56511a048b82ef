/*
 * Swaps the tapped sheet for a new PIN-entry sheet: it closes the old one, inflates the PIN
 * layout, stores the new sheet and the PIN field on the fragment, and wires a length cap, a colour
 * watcher, a confirm action and a close action before showing it.
 */
package app.bbps2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Tears down the given bottom sheet and opens the PIN/MTPIN bottom sheet (layout inflation,
 * view wiring, length-enforced input, text-colour feedback and the Confirm / Close button actions).
 */
public final class PinDialogClickListener implements View.OnClickListener {

    public final BillPayFragment fragment;
    public final BottomSheetDialog dialog;

    public PinDialogClickListener(BillPayFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        BillPayFragment f = fragment;
        View inflatedView = f.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // Replaces the fragment's sheet, which the confirm and close listeners later dismiss
        // through this field.
        f.bottomSheetDialog = new BottomSheetDialog(f.getActivity(), R.style.BottomSheetDialogTheme);

        TextView tvEnterTPin = inflatedView.findViewById(R.id.tvEnterTPin);
        tvEnterTPin.setText("Enter " + f.userIdText + " " + f.getString(R.string.str_enter_digit_mtpin));

        Button proceedBtn = inflatedView.findViewById(R.id.btnConfirmPayee);
        // Kept on the fragment because the confirm listener reads the PIN from it.
        f.pinEntryEdit = inflatedView.findViewById(R.id.etAddPayeePin);
        ImageView closeBtn = inflatedView.findViewById(R.id.btnClose);
        TextView tvMtPin = inflatedView.findViewById(R.id.tvMTPIN);

        // Caps entry at userId characters; the confirm step rejects anything shorter.
        f.pinEntryEdit.setMaxLength(f.userId);
        f.pinEntryEdit.addTextChangedListener(new PinTextWatcher(f, tvMtPin));
        proceedBtn.setOnClickListener(new ConfirmPaymentClickListener(f));
        closeBtn.setOnClickListener(new DismissDialogClickListener(f));

        f.bottomSheetDialog.setContentView(inflatedView);
        // Not cancelable, so back presses and outside taps leave it open; only the close or
        // confirm buttons dismiss it.
        f.bottomSheetDialog.setCancelable(false);
        f.bottomSheetDialog.show();
    }

}
