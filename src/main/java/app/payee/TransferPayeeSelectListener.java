/*
 * Handles a tap on a TransferPayeeAdapter row. In the "To" flow an inactive payee only gets a
 * message with its validation time, and an active payee is returned to the calling activity as an
 * Intent result before that activity finishes. Any other flow opens a PayeeDetailsFragment for the
 * payee.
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

public final class TransferPayeeSelectListener implements View.OnClickListener {
    public final TransferPayeeAdapter adapter;
    public final Beneficiary payee;

    public TransferPayeeSelectListener(TransferPayeeAdapter adapter, Beneficiary payee) {
        this.adapter = adapter;
        this.payee = payee;
    }

    @Override
    public void onClick(View v) {
        // A null flowType falls through to the details screen.
        if (adapter.flowType != null && adapter.flowType.equals("To")) {
            // getIsActive must not be null; only N, in any case, counts as inactive.
            if (payee.getIsActive().equalsIgnoreCase("N")){
                String text = "You will be able to transfer funds to payee "+payee.getBeneName()+" after "+ payee.getValidationTime()+" mins.";
                // adapter.adapter, a field of the TransferPayeeAdapter, is passed as the dialog
                // listener.
                AppUtils.showNoInternetDialog(adapter.context,adapter.adapter,
                        text, Constants.ErroDialogTag.AddPayeeError,
                        adapter.context.getResources().getString(R.string.str_okay),"");
            }else {
                // Unlike PayeeSelectListener, the result does not depend on the transaction type:
                // it always sends the account number, payerType Other Bank, the IFSC and the
                // mobile number.
                Intent data = new Intent();
                data.putExtra("accTypeCode", payee.getAccountType());
                data.putExtra("accountType", payee.getAccountType());
                data.putExtra("accountNumber", payee.getBeneAccNo());
                data.putExtra("transactionType", payee.getTransactionType());
                data.putExtra("accountBalance", "");
                data.putExtra("payerType", "Other Bank");
                data.putExtra("beneName", payee.getBeneName());
                data.putExtra("beneNickName", payee.getBeneNickName());
                data.putExtra("beneIfsc", payee.getBeneIfsc());
                data.putExtra("beneMobile", payee.getBeneMobile());
                ((AppCompatActivity) adapter.context).setResult(224, data);
                ((AppCompatActivity) adapter.context).finish();
            }
        } else {
            // Takes the same details path as PayeeSelectListener: a PayeeDetailsFragment is added
            // to accountsContainer with the payee under ACCOUNT DETAILS.
            Bundle bundle = new Bundle();
            bundle.putString("flowIdentifier", "PayeeDetails");
            bundle.putParcelable("ACCOUNT DETAILS", payee);
            UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(), new PayeeDetailsFragment(), R.id.accountsContainer, bundle);
        }
    }
}
