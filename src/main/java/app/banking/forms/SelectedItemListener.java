/*
 * Listens to the account spinner on the account selection form. For positions past the placeholder
 * at 0, it reads the text of the selected item from that spinner.
 */
package app.banking.forms;

import android.view.View;
import android.widget.AdapterView;

public final class SelectedItemListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final AccountSelectFragment accountFragment;

    public SelectedItemListener(AccountSelectFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            accountFragment.accountSpinner.getSelectedItem().toString();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
