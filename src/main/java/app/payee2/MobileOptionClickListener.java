/*
 * Selects the "MOBILE" payee type: forwards the click to the type group, sets the type code,
 * "MMID" as bank name and the type flags, then shows the MMID layout.
 */
package app.payee2;

import android.view.View;

public final class MobileOptionClickListener implements View.OnClickListener {
	public final AddPayeeFragment fragment;

	public MobileOptionClickListener(AddPayeeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.payeeTypeGroup.onClick(view);
		fragment.payeeTypeCode = "MOBILE";
		fragment.bankName = "MMID";
		fragment.setPayeeType(false, false, true);
		fragment.showMmidLayout();
	}
}
