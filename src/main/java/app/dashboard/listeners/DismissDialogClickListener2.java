/*
 * Click handler that dismisses the bottom-sheet dialog given at construction. PinDialogListener
 * uses it for the PIN sheet's close icon.
 */
package app.dashboard.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissDialogClickListener2 implements View.OnClickListener {
	private final BottomSheetDialog dialog;

	public DismissDialogClickListener2(BottomSheetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
