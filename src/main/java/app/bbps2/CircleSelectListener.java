/*
 * Stores the name of the circle picked in the circle spinner on the fragment. The first entry is a
 * prompt and leaves circleName unchanged.
 */
package app.bbps2;

import android.view.View;
import android.widget.AdapterView;

public final class CircleSelectListener implements AdapterView.OnItemSelectedListener {

    public final BbpsRechargeFragment fragment;

    public CircleSelectListener(BbpsRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long icon) {
        // Going back to position 0 does not clear circleName, so a reset to the prompt, such as
        // MobileNumberWatcher's setSelection(0), keeps the last real pick.
        if (position > 0) {
            fragment.circleName = fragment.circleOptions.get(position).getCircleName();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
