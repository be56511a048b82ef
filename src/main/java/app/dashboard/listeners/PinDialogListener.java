/*
 * When an error dialog is accepted, builds and shows the transaction PIN bottom sheet; cancelling
 * does nothing. Four helpers share the dashboard activity and the PIN field. PinTextWatcher2
 * recolours the field as digits are typed. PinEditorActionListener3 and PinConfirmClickListener2
 * both validate the field and call disableServices, and DismissDialogClickListener2 closes the
 * sheet from its close icon.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

/** Listener for ErrorDialog callbacks. */
public final class PinDialogListener implements ErrorDialogListener {
	private final DashBoardNavigationActivity activity;

	public PinDialogListener(DashBoardNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {
	}

	@Override
	public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {
		DashBoardNavigationActivity act = activity;
		// Inflated with a null parent because the view is handed to the dialog through
		// setContentView below.
		View sheetView = act.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
		BottomSheetDialog dialog = new BottomSheetDialog(act, R.style.BottomSheetDialogTheme);

		TextView tvEnterTPin = sheetView.findViewById(R.id.tvEnterTPin);
		Button confirmPinButton = sheetView.findViewById(R.id.btnConfirmPayee);
		ImageView dismissDialog = sheetView.findViewById(R.id.btnClose);
		final PinEntryEditText addPayeeTPin = sheetView.findViewById(R.id.etAddPayeePin);
		final TextView tvMtpin = sheetView.findViewById(R.id.tvMTPIN);

		// maxCount is given to the PIN view as its maximum length. It is also the threshold the
		// watcher and both submit paths compare against.
		addPayeeTPin.setMaxLength(act.maxCount);
		tvEnterTPin.setText(
				"Enter " + act.sessionAccountNumber + " " + act.getString(R.string.str_enter_digit_mtpin));
		dismissDialog.setOnClickListener(new DismissDialogClickListener2(dialog));
		addPayeeTPin.addTextChangedListener(new PinTextWatcher2(act, tvMtpin, addPayeeTPin));
		addPayeeTPin.setOnEditorActionListener(new PinEditorActionListener3(act, addPayeeTPin, dialog));
		confirmPinButton.setOnClickListener(new PinConfirmClickListener2(act, addPayeeTPin, dialog));

		dialog.setContentView(sheetView);
		// Not cancelable, so back presses and outside taps do not close it. In this code it is
		// dismissed by the close icon or by a successful submit.
		dialog.setCancelable(false);
		dialog.show();
	}
}
