package app.payee2;

import android.view.View;

/**
 * Switches the add-payee form to another bank's account payee type.
 */
public final class OtherBankOptionClickListener implements View.OnClickListener {
	public final AddPayeeFragment fragment;

	public OtherBankOptionClickListener(AddPayeeFragment fragment1) {
		fragment = fragment1;
	}

	public void onClick(View view) {
		// Group click handling runs first, then the option-specific code and bank name are set.
		fragment.payeeTypeGroup.onClick(view);
		AddPayeeFragment addpayeefragment = fragment;
		addpayeefragment.payeeTypeCode = "ACCOUNT";
		addpayeefragment.bankName = "Other Bank";
		addpayeefragment.setPayeeType(false, true, false);
		fragment.showOtherBankLayout();
	}
}
