package app.banking.forms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/**
 * Replaces the given sheet with a fresh PIN authentication sheet for the transaction PIN flow.
 */
public final class OpenPinSheetClickListener implements View.OnClickListener {
    public final TransactionPinFragment fragment;
    public final BottomSheetDialog dialog;

    public OpenPinSheetClickListener(TransactionPinFragment fragment2, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment2;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        // The first sheet is dismissed before the second is built, so the two are never on screen
        // together.
        this.dialog.dismiss();
        View viewInflate = this.fragment.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
        final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(this.fragment.getActivity(), R.style.BottomSheetDialogTheme);
        TextView textView = (TextView) viewInflate.findViewById(R.id.tvEnterTPin);
        textView.setText(new StringBuilder("Enter ").append(this.fragment.pinLabel).append(" ")
                .append(this.fragment.getString(R.string.str_enter_digit_mtpin)).toString());
        final Button button = (Button) viewInflate.findViewById(R.id.btnConfirmPayee);
        final PinEntryEditText pinEntryEditText = (PinEntryEditText) viewInflate.findViewById(R.id.etAddPayeePin);
        final TextView textView2 = (TextView) viewInflate.findViewById(R.id.tvMTPIN);
        // The field takes at most minPinLength characters, so any input that passes the length
        // check is exactly that long.
        pinEntryEditText.setMaxLength(this.fragment.minPinLength);
        pinEntryEditText.addTextChangedListener(new PinTextWatcher2(this.fragment, textView2, pinEntryEditText));
        pinEntryEditText.setOnEditorActionListener(new PinEditorActionListener2(this.fragment, pinEntryEditText, bottomSheetDialog2));
        button.setOnClickListener(new PinConfirmClickListener(this.fragment, pinEntryEditText, bottomSheetDialog2));
        bottomSheetDialog2.setContentView(viewInflate);
        // The sheet cannot be cancelled, so it closes only through the confirm button, the editor
        // action or other code that dismisses it.
        bottomSheetDialog2.setCancelable(false);
        // The dialog was created a few lines above and not yet shown, so this check does not
        // return here.
        if(bottomSheetDialog2.isShowing()) {
            return;
        }
        bottomSheetDialog2.show();
    }
}
