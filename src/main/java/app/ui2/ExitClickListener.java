/*
 * Click handler that dismisses the given bottom sheet, then finishes the fragment's host activity.
 * Through finishAffinity it also finishes the activities below it in the same task that share its
 * affinity.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Dismisses the sheet and closes the app. */
public final class ExitClickListener implements View.OnClickListener {
	public final ActivationFragment fragment;
	public final BottomSheetDialog dialog;

	public ExitClickListener(ActivationFragment fragment, BottomSheetDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.getActivity().finish();
		fragment.getActivity().finishAffinity();
	}
}
