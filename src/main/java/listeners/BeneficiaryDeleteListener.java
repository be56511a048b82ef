/*
 * One-method callback; the caller passes the affected Beneficiary and the host decides what to
 * refresh.
 */
package listeners;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

/**
 * The manage payee host: refreshes the favourites page for a payee taken off a list.
 */
public interface BeneficiaryDeleteListener {
    void addFavouriteBeneficiary(Beneficiary beneficiary);
}
