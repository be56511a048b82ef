/*
 * Handles a tap on one account row of the account list. In "From" mode it rejects the account
 * already chosen as the transfer destination. Otherwise it records the row position on the adapter
 * and fires a balance enquiry, whose reply arrives in the adapter's onResponse and finishes the
 * selection there. In every other mode it navigates at once with the balance text the adapter
 * already holds. The adapter's position, progressDialog and networkClient fields are state written
 * here and read back by the adapter.
 */
package app.account.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONObject;

public final class AccountClickListener implements View.OnClickListener {
    public final AccountListAdapter adapter;

    public final int position;

    public final AccountModel account;

    @Override
    public final void onClick(View v) {
        AccountListAdapter adapter = this.adapter;
        String mode = adapter.mode;
        // A null mode or any mode other than "From" skips this block and goes to direct navigation
        // below.
        if (mode != null && mode.equals("From")) {
            FundTransferModel fundTransferModel = FundTransferModel.getInstance();
            // If no FundTransferModel instance exists, the tap does nothing and the method
            // returns.
            if (fundTransferModel != null) {
                String toAccountNumber = fundTransferModel.toAccountNumber;
                // The match ignores case, so a destination "ab12" blocks a row whose number is
                // "AB12".
                if (toAccountNumber != null && toAccountNumber.equalsIgnoreCase(this.account.getAccNum())) {
                    Context context = this.adapter.context;
                    AppUtils.showToast(context, context.getResources().getString(R.string.identical_from_to_account));
                } else {
                    // Position must be stored before the request, because onResponse reads
                    // adapter.position to pick which AccountModel to update and pass on.
                    adapter.position = this.position;
                    if (AppUtils.isNetworkConnected(adapter.context)) {
                        String accNum = this.account.getAccNum();
                        Context context = adapter.context;
                        // The request body is built from the value stored under the "FKDC" key
                        // plus this row's account number.
                        JSONObject request = new BillRequestBuilder(context, BaseRequest.SubAction.BalanceEnquiryService,
                                BaseRequest.Action.BalanceEnquiryService).buildAccountRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), accNum);
                        String message = adapter.context.getString(R.string.please_wait);
                        // The adapter is passed as both success and error listener, and the
                        // context is cast to AppCompatActivity, so the adapter's context must be
                        // one.
                        if (AppUtils.isNetworkConnected(context)) {
                            // The dialog is shown only for a live Activity, because showing a
                            // window for a finishing activity can fail with a bad-token error.
                            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                (adapter.progressDialog = ProgressDialog.show(context, "", message, true)).setCancelable(false);
                            }
                            (adapter.networkClient = NetworkClient.getInstance(context)).sendRequest("BalanceEnquiryService",
                                    request, adapter, adapter, (AppCompatActivity) context, adapter.rootView);
                        } else {
                            adapter.dismissProgress();
                            JnkApplication application = JnkApplication.instance;
                            AppUtils.showToast(context, context.getString(R.string.no_network));
                        }
                    } else {
                        Context context = this.adapter.context;
                        AppUtils.showToast(context, context.getResources().getString(R.string.no_network));
                    }
                }
            }
            return;
        }
        // Outside "From" mode there is no enquiry: navigation uses adapter.balanceText, which is
        // the last balance parsed by onResponse and stays null until one succeeds.
        adapter.position = this.position;
        String accTypeCode = this.account.getAccTypeCode();
        String accType = this.account.getAccType();
        String accSubType = this.account.getAccSubType();
        String accNum = this.account.getAccNum();
        AccountListAdapter accountListAdapter = this.adapter;
        accountListAdapter.navigateWithAccount(this.account, accTypeCode, accType, accSubType, accNum, accountListAdapter.balanceText, accountListAdapter.position);
    }

    public AccountClickListener(AccountListAdapter accountListAdapter, AccountModel accountModel, int i) {
        this.adapter = accountListAdapter;
        this.account = accountModel;
        this.position = i;
    }
}
