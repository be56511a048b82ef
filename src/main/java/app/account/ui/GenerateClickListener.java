/*
 * Generate button on an MMID row. A tap calls updateMmid("GENERATE") on the adapter's listener,
 * which must be an AccountDetailsFragment.
 */
package app.account.ui;

import android.view.View;

import app.accountdetails.AccountDetailsFragment;

public final class GenerateClickListener implements View.OnClickListener {
    public final AccountDetailsAdapter adapter;
    @Override
    public final void onClick(View view) {
        ((AccountDetailsFragment) this.adapter.listener).updateMmid("GENERATE");
    }

    public GenerateClickListener(AccountDetailsAdapter adapter2) {
        this.adapter = adapter2;
    }
}
