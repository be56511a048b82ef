/*
 * Handles the button that opens the T-PIN entry sheet. It records the account number at the
 * spinner's selected position in depositAccNum, and rejects position 0 with a toast. Otherwise it
 * closes the given sheet and builds a non-cancelable bottom sheet for T-PIN entry. That sheet is
 * wired to PinTextColorWatcher, PinEditorActionListener, PinConfirmListener and PinCloseListener,
 * which all work through state on the owner fragment: accountSheetDialog, tpinEntry and tpin.
 */
package app.accountdetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Checks the selected account and opens the T-PIN sheet.
 */

public final class PinSheetOpenListener implements View.OnClickListener {
    public final AccountDetailsFragment owner;
    public final BottomSheetDialog sheet;

    public PinSheetOpenListener(AccountDetailsFragment owner, BottomSheetDialog sheet) {
        this.owner = owner;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {

        int pos = owner.accountSpinner.getSelectedItemPosition();
        // This runs before the position check, so depositAccNum is set even when the placeholder
        // entry at index 0 is selected.
        owner.depositAccNum = owner.accountModels.get(pos).getAccNum();


        // Index 0 is treated as the "no account chosen" entry.
        if (pos == 0) {
            Toast.makeText(owner.getContext(), "Please select Account Number", Toast.LENGTH_LONG).show();
        } else {
            sheet.dismiss();

            // Show BottomSheetDialog for MTPIN
            View view = owner.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            // Kept on the owner so the confirm, editor and close listeners can dismiss this sheet.
            owner.accountSheetDialog = new BottomSheetDialog(owner.getActivity(), R.style.BottomSheetDialogTheme);
            TextView tvEnterTPin = view.findViewById(R.id.tvEnterTPin);
            tvEnterTPin.setText("Enter " + owner.otpLengthValue + " " + owner.getString(R.string.str_enter_digit_mtpin));
            Button btnConfirmPayee = view.findViewById(R.id.btnConfirmPayee);
            owner.tpinEntry = view.findViewById(R.id.etAddPayeePin);
            ImageView btnClose = view.findViewById(R.id.btnClose);
            TextView lbl = view.findViewById(R.id.tvMTPIN);
            // The maximum length equals minOtpLength, so a complete PIN has exactly that many
            // characters.
            owner.tpinEntry.setMaxLength(owner.minOtpLength);
            // tpinEntry must be assigned before this watcher is added, because the watcher
            // recolours it through the owner.
            owner.tpinEntry.addTextChangedListener(new PinTextColorWatcher(owner, lbl));
            owner.tpinEntry.setOnEditorActionListener(new PinEditorActionListener(owner));
            btnConfirmPayee.setOnClickListener(new PinConfirmListener(owner));
            btnClose.setOnClickListener(new PinCloseListener(owner));
            owner.accountSheetDialog.setContentView(view);
            // Back and outside taps do not close the sheet; only btnClose or a PIN that passes the
            // checks does.
            owner.accountSheetDialog.setCancelable(false);
            owner.accountSheetDialog.show();

        }

    }
}
