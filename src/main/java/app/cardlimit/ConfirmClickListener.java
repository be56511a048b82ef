/*
 * Closes the given sheet first, then builds a fresh PIN sheet on every tap. It wires that sheet's
 * field, submit button and close button to listeners that each receive the same
 * ChannelSettingFragment.
 */
package app.cardlimit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Replaces the channel confirmation sheet with the transaction PIN prompt; the prompt and its PIN
 * field are kept on the fragment for its PIN listeners.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ChannelSettingFragment fragment;
    public final BottomSheetDialog dialog;

    public ConfirmClickListener(ChannelSettingFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the confirmation sheet and the PIN sheet are never up together.
        this.dialog.dismiss();

        View pinLayout = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        this.fragment.confirmDialog = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);

        TextView headerTextView = pinLayout.findViewById(R.id.tvEnterTPin);
        // The header reads "Enter ", then the fragment's channelId, a space, then the digit prompt
        // string.
        headerTextView.setText("Enter " + this.fragment.channelId + " " + this.fragment.getString(R.string.str_enter_digit_mtpin));

        Button btnConfirmPayee = pinLayout.findViewById(R.id.btnConfirmPayee);
        this.fragment.pinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        TextView tvTPin = pinLayout.findViewById(R.id.tvMTPIN);
        this.fragment.confirmDialog.setContentView(pinLayout);
        // Not cancelable, so back presses and outside taps leave it up; only the wired buttons act
        // on it.
        this.fragment.confirmDialog.setCancelable(false);

        // The fragment's channelCode is the cap on how many characters the PIN field accepts.
        this.fragment.pinEntry.setMaxLength(this.fragment.channelCode);
        this.fragment.pinEntry.addTextChangedListener(new PinLengthTextWatcher(this.fragment, tvTPin));
        this.fragment.pinEntry.setOnEditorActionListener(new PinEditorActionListener(this.fragment));
        btnConfirmPayee.setOnClickListener(new PinSubmitClickListener(this.fragment));
        pinLayout.findViewById(R.id.btnClose).setOnClickListener(new CancelClickListener(this.fragment));

        // The dialog was created just above, so this check passes and the sheet is shown once.
        if (!this.fragment.confirmDialog.isShowing())
            this.fragment.confirmDialog.show();
    }
}
