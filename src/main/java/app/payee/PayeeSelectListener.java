/*
 * Handles a tap on a FavouritePayeeAdapter row. In "To" mode an inactive payee only gets a message
 * with its validation time, while an active payee is packed into an Intent that is set as the
 * activity's result before the activity finishes. In any other mode, including a null mode, the
 * payee is handed to a new PayeeDetailsFragment added in accountsContainer. The cast of
 * adapter.context to AppCompatActivity requires the adapter to have been built with such an
 * activity.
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

public final class PayeeSelectListener implements View.OnClickListener {
    public final FavouritePayeeAdapter adapter;
    public final Beneficiary payee;

    public PayeeSelectListener(FavouritePayeeAdapter adapter, Beneficiary payee) {
        this.adapter = adapter;
        this.payee = payee;
    }

    @Override
    public void onClick(View v) {
        // In "To" mode the tapped payee is returned to the calling screen; otherwise its details are shown.
        if (adapter.mode != null && adapter.mode.equals("To")) {
            // getIsActive must not be null; any value other than N, in any case, is treated as
            // active.
            if (payee.getIsActive().equalsIgnoreCase("N")){
                String text = "You will be able to transfer funds to payee "+payee.getBeneName()+" after "+ payee.getValidationTime()+" mins.";
                // The adapter itself is passed as the dialog listener, and its callbacks are
                // empty, so closing the message leaves the screen as it is.
                AppUtils.showNoInternetDialog(adapter.context,adapter.self,
                        text, Constants.ErroDialogTag.AddPayeeError,adapter.context.getResources().getString(R.string.str_okay),"");
            }else {
                Intent data = new Intent();
                data.putExtra("accTypeCode", payee.getAccountType());
                // Mobile payees send their mobile number as accountNumber and "Mobile" as
                // accountType; all other payees send their account number and account type.
                if (payee.getTransactionType() != null && payee.getTransactionType().equals("MOBILE")) {
                    data.putExtra("accountNumber", payee.getBeneMobile());
                    data.putExtra("accountType", "Mobile");
                } else {
                    data.putExtra("accountNumber", payee.getBeneAccNo());
                    data.putExtra("accountType", payee.getAccountType());
                }
                data.putExtra("transactionType", payee.getTransactionType());
                data.putExtra("accountBalance", "");
                data.putExtra("beneName", payee.getBeneName());
                data.putExtra("beneNickName", payee.getBeneNickName());
                // payerType and its extra field depend on the transaction type, compared ignoring
                // case: ACCOUNT adds beneIfsc and MOBILE adds mmidValue, while any other type
                // sends no payerType.
                if (payee.getTransactionType() != null && payee.getTransactionType().equalsIgnoreCase("VSB")) {
                    data.putExtra("payerType", "KDCC Bank");
                } else if (payee.getTransactionType() != null && payee.getTransactionType().equalsIgnoreCase("ACCOUNT")) {
                    data.putExtra("payerType", "Other Bank");
                    data.putExtra("beneIfsc", payee.getBeneIfsc());
                } else if (payee.getTransactionType() != null && payee.getTransactionType().equalsIgnoreCase("MOBILE")) {
                    data.putExtra("payerType", "MMID");
                    // Appending "" turns a null MMID into the text null rather than a null extra.
                    data.putExtra("mmidValue", payee.getBeneMmid() + "");
                }
                ((AppCompatActivity) adapter.context).setResult(224, data);
                ((AppCompatActivity) adapter.context).finish();
            }
        }else {
            // Beneficiary is stored with putParcelable under ACCOUNT DETAILS, so
            // PayeeDetailsFragment receives it through its arguments bundle.
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", payee);
            UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(), new PayeeDetailsFragment(),R.id.accountsContainer, bundle);
        }

    }
}
