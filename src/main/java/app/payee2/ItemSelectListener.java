/*
 * Listens for selections on a spinner tied to the fragment's bank list, looking up the entry at
 * the chosen position.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final AccountNumberFragment fragment;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The bank list must have at least as many entries as the spinner, or get throws
        // IndexOutOfBoundsException.
        String accountName = fragment.bankList.get(pos);
    }

    public ItemSelectListener(AccountNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
