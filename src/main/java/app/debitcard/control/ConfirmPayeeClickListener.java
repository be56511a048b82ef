/*
 * Each click closes the given channel confirmation sheet and builds a new, non-cancelable PIN
 * sheet from the shared PIN layout, storing it and its PIN field on ChannelSettingFragment.
 * defaultLimit caps the field and limitText fills the header. PinLengthWatcher gets the typing,
 * TransactionPinEditorListener the keyboard action, TransactionPinClickListener the confirm button
 * and DismissClickListener the close icon; all four receive the fragment.
 */
package app.debitcard.control;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Replaces the channel confirmation sheet with the transaction PIN prompt of the channel screen;
 * the prompt and its PIN field are kept on the fragment for its PIN listeners.
 */
public final class ConfirmPayeeClickListener implements View.OnClickListener {
    public final ChannelSettingFragment fragment;
    public final BottomSheetDialog dialog;

    public ConfirmPayeeClickListener(ChannelSettingFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closed first, so the two sheets are never on screen together.
        this.dialog.dismiss();

        View pinLayout = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // A new sheet on every click replaces the one the fragment held before.
        this.fragment.bottomSheetDialog = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);

        TextView headerTextView = pinLayout.findViewById(R.id.tvEnterTPin);
        headerTextView.setText("Enter " + this.fragment.limitText + " " + this.fragment.getString(R.string.str_enter_digit_mtpin));

        Button btnConfirmPayee = pinLayout.findViewById(R.id.btnConfirmPayee);
        this.fragment.pinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        TextView tvTPin = pinLayout.findViewById(R.id.tvMTPIN);
        this.fragment.bottomSheetDialog.setContentView(pinLayout);
        // Back presses and outside taps do not close it.
        this.fragment.bottomSheetDialog.setCancelable(false);

        this.fragment.pinEntry.setMaxLength(this.fragment.defaultLimit);
        this.fragment.pinEntry.addTextChangedListener(new PinLengthWatcher(this.fragment, tvTPin));
        this.fragment.pinEntry.setOnEditorActionListener(new TransactionPinEditorListener(this.fragment));
        btnConfirmPayee.setOnClickListener(new TransactionPinClickListener(this.fragment));
        pinLayout.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(this.fragment));

        // A newly built sheet is not showing yet, so this always shows it.
        if (!this.fragment.bottomSheetDialog.isShowing())
            this.fragment.bottomSheetDialog.show();
    }
}
