/*
 * Single-method callback that an adapter calls with the chosen beneficiary and the kind of action
 * confirmed.
 */
package app.callback;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

/**
 * Told by the payee list adapters when the user confirms an action on a payee: true for the
 * favourite toggle, false for a delete (which then asks for the PIN).
 */
public interface PayeeActionListener {
    void onPayeeAction(Beneficiary beneficiary, boolean isFavourite);
}
