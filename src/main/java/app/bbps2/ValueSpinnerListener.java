/*
 * Stores the chosen plan type from the fragment's rechargeTypes array as rechargeType, and clears
 * it to an empty string when the first, prompt entry is picked.
 */
package app.bbps2;

import android.view.View;
import android.widget.AdapterView;

public final class ValueSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final BbpsRechargeFragment fragment;

    public ValueSpinnerListener(BbpsRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long icon) {
        if (position > 0) {
            // The spinner position indexes the array directly, which relies on the spinner's
            // adapter being built over this same array, as BillerSelectListener does.
            fragment.rechargeType = fragment.rechargeTypes[position];
        } else {
            fragment.rechargeType="";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
