/*
 * Callback reporting whether an account was selected or deselected, with the account.
 */
package app.account;

import com.misanor.kdcc.dashboard.model.AccountModel;

public interface AccountSelectionListener {
    void onAccountSelected(boolean selected, AccountModel account);
}
