/*
 * Builds and shows the PIN entry bottom sheet once the user accepts an error dialog, whatever its
 * tag. It inflates the sheet's layout and wires the close icon, text watcher, editor-action
 * listener and confirm button to the listener classes alongside it, all sharing one dialog and one
 * PIN field, before showing the sheet. Cancelling the error dialog does nothing.
 */
package app.dashboard.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.TripuraDashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinDialogCallback implements ErrorDialogListener {
    public final TripuraDashBoardNavigationActivity activity;

    public PinDialogCallback(TripuraDashBoardNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with a null parent because the view is handed to the dialog through
        // setContentView rather than attached to a parent.
        View inflate = layoutInflater.inflate(R.layout.dialog_pin_authentication, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        Button button = (Button) inflate.findViewById(R.id.btnConfirmPayee);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.btnClose);
        PinEntryEditText pinEntryEditText = (PinEntryEditText) inflate.findViewById(R.id.etAddPayeePin);
        TextView textView = (TextView) inflate.findViewById(R.id.tvMTPIN);
        imageView.setOnClickListener(new DismissDialogClickListener(dialog));
        pinEntryEditText.addTextChangedListener(new PinTextColorWatcher(activity, textView, pinEntryEditText));
        pinEntryEditText.setOnEditorActionListener(new PinEditorActionListener(activity, pinEntryEditText, dialog));
        button.setOnClickListener(new PinConfirmClickListener(activity, pinEntryEditText, dialog));
        dialog.setContentView(inflate);
        // With cancelable false, back presses and outside taps do not close the sheet, leaving the
        // close icon and a valid PIN as the ways wired here to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override public final void onErrorDialogCancelled(Constants.ErroDialogTag tag) {

    }
}
