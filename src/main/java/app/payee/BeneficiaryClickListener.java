/*
 * Handles a tap on a saved payee row from BeneficiaryAdapter3. In the "To" flow, an inactive payee
 * only produces an information dialog with its waiting time. An active payee is returned to the
 * calling activity as an Intent result with code 224, after which that activity finishes. In any
 * other flow the payee is opened in a PayeeDetailsFragment.
 */
package app.payee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.nav.UiHelper;
import app.payee2.PayeeDetailsFragment;

public final class BeneficiaryClickListener implements View.OnClickListener{
    public final BeneficiaryAdapter3 adapter;
    public final Beneficiary beneficiary;

    public BeneficiaryClickListener(BeneficiaryAdapter3 adapter, Beneficiary beneficiary) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View v) {

        if (adapter.flowType != null && adapter.flowType.equals("To")) {

            // An active flag of "N" (case-insensitive) blocks the transfer, and the message builds
            // in the validation time, e.g. "... after 30 mins." for a time of 30.
            if (beneficiary.getIsActive().equalsIgnoreCase("N"))
                AppUtils.showNoInternetDialog(adapter.context, adapter.self, "You will be able to transfer funds to payee " + beneficiary.getBeneName() + " after " + beneficiary.getValidationTime() + " mins.", Constants.ErroDialogTag.AddPayeeError, adapter.context.getResources().getString(R.string.str_okay), "");
            else {

                // Uses the same keys as AccountAdapter.returnSelectedAccount, but puts the account
                // type in both accTypeCode and accountType, leaves the balance empty and adds
                // transactionType and beneNickName.
                Intent intent = new Intent()
                        .putExtra("accTypeCode", beneficiary.getAccountType())
                        .putExtra("accountType", beneficiary.getAccountType())
                        .putExtra("accountNumber", beneficiary.getBeneAccNo())
                        .putExtra("transactionType", beneficiary.getTransactionType())
                        .putExtra("accountBalance", "")
                        .putExtra("payerType", "KDCC Bank")
                        .putExtra("beneName", beneficiary.getBeneName());
                intent.putExtra("beneNickName", beneficiary.getBeneNickName());
                ((AppCompatActivity) adapter.context).setResult(224, intent);
                ((AppCompatActivity) adapter.context).finish();
            }

        } else {

            Bundle args = new Bundle();
            // Add some data to the bundle
            args.putString("flowIdentifier", "PayeeDetails");
            // The whole payee goes in as a Parcelable under the key "ACCOUNT DETAILS", so the
            // reading side has to use that exact key.
            args.putParcelable("ACCOUNT DETAILS", beneficiary);

            FragmentManager manager = ((AppCompatActivity) adapter.context).getSupportFragmentManager();

            UiHelper.addPayeeFragment(manager, new PayeeDetailsFragment(), args);
        }
    }
}
