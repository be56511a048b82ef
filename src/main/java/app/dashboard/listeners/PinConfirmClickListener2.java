/*
 * Confirm-button handler for the transaction PIN sheet. It checks the entered text against the
 * dashboard's maxCount. When the input is long enough, it passes the text to
 * DashBoardNavigationActivity.disableServices and closes the sheet.
 */
package app.dashboard.listeners;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinConfirmClickListener2 implements View.OnClickListener {
	private final DashBoardNavigationActivity activity;
	private final PinEntryEditText pinEntry;
	private final BottomSheetDialog dialog;

	public PinConfirmClickListener2(DashBoardNavigationActivity activity, PinEntryEditText pinEntry, BottomSheetDialog dialog) {
		this.activity = activity;
		this.pinEntry = pinEntry;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		DashBoardNavigationActivity dashboard = activity;
		// The raw entered text is stored on the activity in lastLoginDate before validation, so
		// that field is overwritten on every tap, even when the input is rejected.
		dashboard.lastLoginDate = pinEntry.getText().toString();
		if (TextUtils.isEmpty(dashboard.lastLoginDate)) {
			AppUtils.showToast(dashboard, dashboard.getString(R.string.str_empty_mtpin));
		} else if (dashboard.lastLoginDate.length() < dashboard.maxCount) {
			AppUtils.showToast(dashboard, "Please enter " + dashboard.sessionAccountNumber + " digit Transaction PIN");
		} else {
			// The text is trimmed only for this call; the length check above used the untrimmed
			// value.
			DashBoardNavigationActivity.disableServices(dashboard, pinEntry.getText().toString().trim());
			dialog.dismiss();
		}
	}
}
