/*
 * Click handler that closes the add-payee fragment's PIN dialog without reading or checking the
 * PIN entered in it.
 */
package app.payee2;

import android.view.View;

public final class DismissSheetClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.fragment.pinDialog.dismiss();
    }

    public DismissSheetClickListener(AddPayeeFragment addPayeeFragment) {
        this.fragment = addPayeeFragment;
    }

    public final AddPayeeFragment fragment;
}
