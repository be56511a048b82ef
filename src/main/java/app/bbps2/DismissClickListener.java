/*
 * Closes the fragment's PIN sheet when the attached view is clicked and changes no other fragment
 * state.
 */
package app.bbps2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final BbpsRechargeFragment fragment;

    public DismissClickListener(BbpsRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.pinSheet.dismiss();
    }
}
