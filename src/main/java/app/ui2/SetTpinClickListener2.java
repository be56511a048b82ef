/*
 * Click handler that dismisses the bottom sheet and starts RegistrationActivity from the host
 * activity of the fragment held in the field named activity. The intent carries
 * ActivationFragment.fragmentName under "parent_activity" and the given tpin string under
 * "set_tpin".
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.registration.RegistrationActivity;

/** Dismisses the sheet and opens RegistrationActivity to set the T-PIN. */
public final class SetTpinClickListener2 implements View.OnClickListener {
	public final ActivationFragment activity;
	public final BottomSheetDialog dialog;
	public final String tpin;

	public SetTpinClickListener2(ActivationFragment activity, BottomSheetDialog dialog, String tpin) {
		this.activity = activity;
		this.dialog = dialog;
		this.tpin = tpin;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		final Intent intent = new Intent(activity.getActivity(), RegistrationActivity.class);
		intent.putExtra("parent_activity", ActivationFragment.fragmentName);
		intent.putExtra("set_tpin", tpin);
		activity.startActivity(intent);
	}
}
