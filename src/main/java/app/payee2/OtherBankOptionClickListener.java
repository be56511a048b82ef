/*
 * Selects the "ACCOUNT" payee type: forwards the click to the type group, sets the type code,
 * "Other Bank" as bank name and the type flags, then shows the other-bank layout.
 */
package app.payee2;

import android.view.View;

public final class OtherBankOptionClickListener implements View.OnClickListener {
	public final AddPayeeFragment fragment;

	public OtherBankOptionClickListener(AddPayeeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.payeeTypeGroup.onClick(view);
		fragment.payeeTypeCode = "ACCOUNT";
		fragment.bankName = "Other Bank";
		fragment.setPayeeType(false, true, false);
		fragment.showOtherBankLayout();
	}
}
