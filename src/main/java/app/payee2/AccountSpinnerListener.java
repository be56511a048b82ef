/*
 * Keeps the fragment's accountType in step with the spinner by copying the option at the selected
 * position from accountTypeOptions.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
        public final AddPayeeFragment fragment;

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Spinner positions must follow the order of accountTypeOptions.
            fragment.accountType = fragment.accountTypeOptions.get(i);
        }

        public AccountSpinnerListener(AddPayeeFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Clearing the selection keeps the last chosen type.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
 }
