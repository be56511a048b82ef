/*
 * Keyboard handler for the PIN field. When Enter or the Done action fires, it repeats the confirm
 * button's checks, then submits to disableServices and dismisses the sheet once the input reaches
 * maxCount characters.
 */
package app.dashboard.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinEditorActionListener3 implements TextView.OnEditorActionListener {
	private final DashBoardNavigationActivity activity;
	private final PinEntryEditText pinEntry;
	private final BottomSheetDialog dialog;

	public PinEditorActionListener3(DashBoardNavigationActivity activity, PinEntryEditText pinEntry, BottomSheetDialog dialog) {
		this.activity = activity;
		this.pinEntry = pinEntry;
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for plain IME actions, so the Done action ID is checked separately
		// from the Enter key code. Other actions skip all processing.
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
			DashBoardNavigationActivity dashboard = activity;
			// These are the same steps as PinConfirmClickListener2. The text is written to
			// lastLoginDate, and empty or too-short input produces a toast. Full-length input is
			// trimmed before submission.
			dashboard.lastLoginDate = pinEntry.getText().toString();
			if (TextUtils.isEmpty(dashboard.lastLoginDate)) {
				AppUtils.showToast(dashboard, dashboard.getString(R.string.str_empty_mtpin));
			} else if (dashboard.lastLoginDate.length() < dashboard.maxCount) {
				AppUtils.showToast(dashboard, "Please enter " + dashboard.sessionAccountNumber + " digit Transaction PIN");
			} else {
				DashBoardNavigationActivity.disableServices(dashboard, pinEntry.getText().toString().trim());
				dialog.dismiss();
			}
		}
		// Returning false reports the action as not consumed, so the editor's default handling
		// still runs.
		return false;
	}
}
