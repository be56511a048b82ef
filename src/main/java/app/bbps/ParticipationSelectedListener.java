/*
 * Stores the reason chosen in the reason spinner. It uses the current participationType to pick
 * the biller, agent or default reason array, indexes it by spinner position, and skips position 0.
 */
package app.bbps;

import android.view.View;
import android.widget.AdapterView;

public final class ParticipationSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ComplaintFragment complaintFragment;

    public ParticipationSelectedListener(ComplaintFragment complaintFragment) {
        this.complaintFragment = complaintFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (pos > 0) {
            // pos indexes the array directly, so it must be the array currently loaded into the
            // spinner; BillerTypeSelectedListener keeps the two in step. participationType must be
            // non-null here.
            if (complaintFragment.participationType.equalsIgnoreCase("Biller")) {
                complaintFragment.selectedReason = complaintFragment.billerReasons[pos];
            } else if (complaintFragment.participationType.equalsIgnoreCase("Agent")) {
                complaintFragment.selectedReason = complaintFragment.agentReasons[pos];
            } else {
                complaintFragment.selectedReason = complaintFragment.defaultReasons[pos];
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing;
    }
}
