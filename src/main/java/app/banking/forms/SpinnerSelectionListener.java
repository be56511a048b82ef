/*
 * Copies the code and name of the chosen spinner entry from the complaint fragment's typeItems
 * into selectedCode and selectedName.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

// Spinner item select listener
public final class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final ComplaintFormFragment2 fragment;

    public SpinnerSelectionListener(ComplaintFormFragment2 complaintFormFragment2) {
        this.fragment = complaintFormFragment2;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 is skipped, so choosing it keeps whatever was stored before. Other positions
        // are used directly as typeItems indices, so the list and the spinner must share the same
        // order.
        if (i != 0) {
            fragment.selectedCode = fragment.typeItems.get(i).code;

            fragment.selectedName = fragment.typeItems.get(i).name;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
