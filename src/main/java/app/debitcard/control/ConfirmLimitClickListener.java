/*
 * Each click closes the given confirmation sheet and builds a new, non-cancelable PIN sheet from
 * the shared PIN layout, storing it and its PIN field on SetLimitFragment. limitSourceValue caps
 * the field and limitSource fills the header. PinTextWatcher gets the typing,
 * PinEditorActionListener the keyboard action, PinSubmitClickListener2 the confirm button and
 * PinCancelClickListener the close icon; all four receive the fragment rather than the sheet.
 */
package app.debitcard.control;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Replaces the limit confirmation sheet with the transaction PIN prompt of the set-limit screen;
 * the prompt and its PIN field are kept on the fragment for its PIN listeners.
 */
public final class ConfirmLimitClickListener implements View.OnClickListener {
    public final SetLimitFragment fragment;
    public final BottomSheetDialog dialog;

    public ConfirmLimitClickListener(SetLimitFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closed first, so the two sheets are never on screen together.
        this.dialog.dismiss();

        View pinLayout = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // This replaces whatever sheet the fragment held, so the listeners that read bottomSheet
        // reach only the newest one.
        this.fragment.bottomSheet = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);

        TextView headerTextView = pinLayout.findViewById(R.id.tvEnterTPin);
        headerTextView.setText("Enter " + this.fragment.limitSource + " " + this.fragment.getString(R.string.str_enter_digit_mtpin));

        Button btnConfirmPayee = pinLayout.findViewById(R.id.btnConfirmPayee);
        this.fragment.pinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        TextView tvTPin = pinLayout.findViewById(R.id.tvMTPIN);
        this.fragment.bottomSheet.setContentView(pinLayout);
        // Back presses and outside taps do not close it.
        this.fragment.bottomSheet.setCancelable(false);

        this.fragment.pinEntry.setMaxLength(this.fragment.limitSourceValue);
        this.fragment.pinEntry.addTextChangedListener(new PinTextWatcher(this.fragment, tvTPin));
        this.fragment.pinEntry.setOnEditorActionListener(new PinEditorActionListener(this.fragment));
        btnConfirmPayee.setOnClickListener(new PinSubmitClickListener2(this.fragment));
        pinLayout.findViewById(R.id.btnClose).setOnClickListener(new PinCancelClickListener(this.fragment));

        // A newly built sheet is not showing yet, so this always shows it.
        if (!this.fragment.bottomSheet.isShowing())
            this.fragment.bottomSheet.show();
    }
}
