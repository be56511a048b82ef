/*
 * Handles a choice in the biller location dropdown of ComplaintFragment. For any position after 0
 * it reads the biller id and name of the entry at that position in the fragment's locations list.
 * Position 0 is ignored.
 */
package app.bbps;

import android.view.View;
import android.widget.AdapterView;

public final class BillerLocationSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ComplaintFragment complaintFragment;

    public BillerLocationSelectedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (pos > 0) {
            String selectedLocation = complaintFragment.locations.get(pos).getBlrId();
            String selectedLocationName = complaintFragment.locations.get(pos).getBlrName();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
