/*
 * Selects the "KOL" payee type: forwards the click to the type group, sets the type code, bank
 * name and type flags, then shows that type's layout.
 */
package app.payee2;

import android.view.View;

public final class KolOptionClickListener implements View.OnClickListener {
	public final AddPayeeFragment fragment;

	public KolOptionClickListener(AddPayeeFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.payeeTypeGroup.onClick(view);
		fragment.payeeTypeCode = "KOL";
		fragment.bankName = "Demo Credit Society";
		fragment.setPayeeType(true, false, false);
		fragment.showJnkLayout();
	}
}
