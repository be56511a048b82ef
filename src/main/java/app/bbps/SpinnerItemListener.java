/*
 * Copies the chosen spinner entry into the TrackComplaintFragment's selectedValue, reading the
 * text from that fragment's spinnerValues array at the selected position.
 */
package app.bbps;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final TrackComplaintFragment fragment;

    public SpinnerItemListener(TrackComplaintFragment trackComplaintFragment) {
        this.fragment = trackComplaintFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Position 0 is skipped, so choosing it keeps the previous selectedValue. spinnerValues
        // needs an entry for every spinner position.
        if (pos > 0)
            fragment.selectedValue = fragment.spinnerValues[pos];
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
