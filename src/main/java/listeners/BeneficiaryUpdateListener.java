/*
 * One-method callback that takes the changed Beneficiary, a type string and the favourite flag, so
 * a single call can update both pages.
 */
package listeners;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

/**
 * The manage payee host: updates the favourites page and the payee's own page after a payee
 * changes.
 */
public interface BeneficiaryUpdateListener {
    void updateBeneficiaryTabs(Beneficiary beneficiary, String type, boolean isFavourite);
}
