/*
 * Hides the owning fragment's toolbar and info button on click; SearchQueryListener's onClose
 * shows them again. Nothing happens while the toolbar is unset.
 */
package app.accountdetails;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {

    public final AccountsFragment2 fragment;

    public ClearClickListener(AccountsFragment2 accountsFragment2) {
        fragment = accountsFragment2;
    }

    @Override
    public final void onClick(View v) {

        if (fragment.toolbar != null) {
            fragment.toolbar.setVisibility(View.GONE);
            fragment.infoButton.setVisibility(View.GONE);
        }
    }

}
