/*
 * Text watcher for the PIN field that colours both the PIN label and the field by how many
 * characters are entered. It reads the threshold from the dashboard's maxCount on every change.
 */
package app.dashboard.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.misanor.kdcc.dashboard.DashBoardNavigationActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class PinTextWatcher2 implements TextWatcher {
	private final DashBoardNavigationActivity activity;
	private final TextView pinLabel;
	private final PinEntryEditText pinEntry;

	public PinTextWatcher2(DashBoardNavigationActivity activity, TextView pinLabel, PinEntryEditText pinEntry) {
		this.activity = activity;
		this.pinLabel = pinLabel;
		this.pinEntry = pinEntry;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Below maxCount, both views use colorTextSecondary; at or above it they use
		// colorPrimaryDark. For example, with maxCount 6 the fifth digit keeps the secondary
		// colour and the sixth switches it. Deleting a digit switches it back, since the check
		// runs on every change.
		if (s.length() < activity.maxCount) {
			pinLabel.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
			pinEntry.setTextColor(activity.getResources().getColor(R.color.colorTextSecondary));
		} else {
			pinLabel.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
			pinEntry.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
		}
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
