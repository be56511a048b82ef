package app.payee2;

import android.view.View;

/**
 * Switches the add-payee form to the own-bank payee type with code "KOL".
 */
public final class KolOptionClickListener implements View.OnClickListener {
	public final AddPayeeFragment fragment;

	public KolOptionClickListener(AddPayeeFragment fragment1) {
		fragment = fragment1;
	}

	public void onClick(View view) {
		// Group click handling runs before the option-specific fields are set.
		fragment.payeeTypeGroup.onClick(view);
		fragment.payeeTypeCode = "KOL";
		AddPayeeFragment addpayeefragment = fragment;
		addpayeefragment.bankName = "Demo Credit Society";
		addpayeefragment.setPayeeType(true, false, false);
		fragment.showJnkLayout();
	}
}
