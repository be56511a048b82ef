/*
 * Handles a tap on a BeneficiaryAdapter row. In the "To" flow an inactive payee gets a message
 * dialog instead of selection. An active payee is returned to the calling activity, which then
 * finishes. Any other mode, including null, opens PayeeDetailsFragment for the payee.
 * adapter.context must be an AppCompatActivity, or the casts below throw ClassCastException.
 */
package app.payee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.nav.UiHelper;
import app.payee2.PayeeDetailsFragment;

public final class PayeeSelectClickListener implements View.OnClickListener {

    public final BeneficiaryAdapter adapter;
    public final Beneficiary beneficiary;

    public PayeeSelectClickListener(BeneficiaryAdapter adapter, Beneficiary beneficiary) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
    }

    @Override
    public final void onClick(View v) {
        String flowType = adapter.mode;
        if (flowType != null && flowType.equals("To")) {
            // equalsIgnoreCase makes "n" count as inactive too; a null flag throws.
            if (beneficiary.getIsActive().equalsIgnoreCase("N")) {
                String accName = beneficiary.getBeneName();
                // For a payee named Ravi with an isValidated value of 30, the text reads "You will
                // be able to transfer funds to payee Ravi after 30 mins."
                String message = "You will be able to transfer funds to payee " + accName + " after " + beneficiary.getIsValidated() + " mins.";
                // The message is shown with the resource Okay label as its button, adapter.selfRef
                // as the dialog listener and the AddPayeeError tag.
                AppUtils.showNoInternetDialog(adapter.context, adapter.selfRef, message, Constants.ErroDialogTag.AddPayeeError, adapter.context.getResources().getString(R.string.str_okay), "");
            } else {
                // The caller receives result code 224 with these extras, and the activity then
                // finishes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("accTypeCode", beneficiary.getAccountType());
                // Both accTypeCode and accountType carry the same getAccountType value.
                resultIntent.putExtra("accountType", beneficiary.getAccountType());
                // The accountNumber extra carries the payee's mobile number.
                resultIntent.putExtra("accountNumber", beneficiary.getBeneMobile());
                resultIntent.putExtra("transactionType", beneficiary.getTransactionType());
                resultIntent.putExtra("accountBalance", "");
                resultIntent.putExtra("payerType", "MMID");
                resultIntent.putExtra("beneName", beneficiary.getBeneName());
                resultIntent.putExtra("beneNickName", beneficiary.getBeneNickName());
                resultIntent.putExtra("beneIfsc", beneficiary.getBeneIfsc());
                // Prefixing with "" turns the MMID into a string, so a null becomes "null".
                resultIntent.putExtra("mmidValue", "" + beneficiary.getBeneMmid());

                ((AppCompatActivity) adapter.context).setResult(224, resultIntent);
                ((AppCompatActivity) adapter.context).finish();
            }
        } else {
            // The details screen gets the payee as a Parcelable under "ACCOUNT DETAILS", with
            // "PayeeDetails" as its flow identifier.
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", beneficiary);

            // The fragment is added into the accountsContainer view of the hosting activity.
            UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.accountsContainer, bundle);
        }
    }

}
