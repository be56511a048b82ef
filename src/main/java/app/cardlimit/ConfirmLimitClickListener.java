/*
 * Each click closes the sheet it was built with and builds a new PIN bottom sheet from the shared
 * PIN layout, then stores that sheet and its PIN field on SetLimitFragment2, so the fragment
 * always holds the newest pair. The field's length cap and the header's count both come from the
 * fragment. A PinLengthWatcher follows the typing, and one PinEditorActionListener2 handles both
 * the keyboard action and the confirm button.
 */
package app.cardlimit;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Replaces the limit confirmation sheet with the transaction PIN prompt; the prompt and its PIN
 * field are kept on the fragment. The confirm button submits as the keyboard action does.
 */
public final class ConfirmLimitClickListener implements View.OnClickListener {
    /**
     * Both are set once by the constructor; dialog is the sheet this click closes.
     */
    public final SetLimitFragment2 fragment;
    public final BottomSheetDialog dialog;

    public ConfirmLimitClickListener(SetLimitFragment2 fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The confirmation sheet is closed first, so only the PIN sheet is left on screen.
        this.dialog.dismiss();

        View pinLayout = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        // A new sheet is made on every click and replaces the one the fragment held before.
        this.fragment.sheetDialog = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);

        TextView headerTextView = pinLayout.findViewById(R.id.tvEnterTPin);
        headerTextView.setText("Enter " + this.fragment.userId + " " + this.fragment.getString(R.string.str_enter_digit_mtpin));

        Button btnConfirmPayee = pinLayout.findViewById(R.id.btnConfirmPayee);
        this.fragment.pinEntry = pinLayout.findViewById(R.id.etAddPayeePin);
        TextView tvTPin = pinLayout.findViewById(R.id.tvMTPIN);
        this.fragment.sheetDialog.setContentView(pinLayout);
        this.fragment.sheetDialog.setCancelable(false);

        // userIdNumber caps how many digits the field accepts.
        this.fragment.pinEntry.setMaxLength(this.fragment.userIdNumber);
        this.fragment.pinEntry.addTextChangedListener(new PinLengthWatcher(this.fragment, tvTPin));
        // One listener instance serves both paths, so the confirm button runs the same step as the
        // keyboard action. The button passes IME_ACTION_DONE and a null key event.
        final PinEditorActionListener2 submitListener = new PinEditorActionListener2(this.fragment);
        this.fragment.pinEntry.setOnEditorActionListener(submitListener);
        btnConfirmPayee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitListener.onEditorAction(fragment.pinEntry, EditorInfo.IME_ACTION_DONE, null);
            }
        });
        pinLayout.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(this.fragment.sheetDialog));

        // A sheet made a moment ago is not showing yet, so this always shows it here.
        if (!this.fragment.sheetDialog.isShowing())
            this.fragment.sheetDialog.show();
    }
}
