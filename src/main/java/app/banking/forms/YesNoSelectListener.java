/*
 * Shows the nominee section of the flag settings form only when the chosen spinner entry reads
 * Yes, ignoring case. The placeholder at position 0 and any other answer hide it.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

public final class YesNoSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final FlagSettingsFragment transactionFragment;

    public YesNoSelectListener(FlagSettingsFragment transactionFragment) {
        this.transactionFragment = transactionFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // yesNoOptions is indexed by spinner position, so it has to hold its placeholder at index
        // 0 just as the spinner does.
        if (position > 0) {
            if (transactionFragment.yesNoOptions[position].equalsIgnoreCase("Yes")) {
                transactionFragment.nomineeLayout.setVisibility(View.VISIBLE);
            } else {
                transactionFragment.nomineeLayout.setVisibility(View.GONE);
            }

        } else {
            transactionFragment.nomineeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
