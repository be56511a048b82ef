/*
 * Handles a tap on an account row, and only in the "To" flow. It rejects the account already
 * chosen as the transfer source. Otherwise it records the tapped position on the adapter and sends
 * a balance enquiry for that account. The adapter is passed as both response and error listener,
 * so its onResponse completes the selection and its onErrorResponse closes the progress dialog
 * opened here. In any other flow, or with no FundTransferModel instance, a tap does nothing.
 */
package app.payee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.bbps.request.BillRequestBuilder;
import app.image.SecurePrefs;

public final class AccountSelectListener implements View.OnClickListener{

    public final AccountAdapter adapter;
        public final AccountModel account;
        public final int position;

    public AccountSelectListener(AccountAdapter adapter, AccountModel account, int position) {
        this.adapter = adapter;
        this.account = account;
        this.position = position;
    }

    @Override
        public void onClick(View v) {
            if (adapter.flowType != null && adapter.flowType.equals("To")) {

                FundTransferModel transferModel = FundTransferModel.getInstance();
                if (transferModel != null) {
                if (transferModel.fromAccountNumber != null && transferModel.fromAccountNumber.equalsIgnoreCase(account.getAccNum())) {
                    AppUtils.showToast(adapter.context, adapter.context.getResources().getString(R.string.identical_to_from_account));
                } else {

                    // Stored before the request goes out because AccountAdapter.onResponse uses
                    // this index to find the account the returned balance belongs to.
                    adapter.selectedPosition = position;
                    if (AppUtils.isNetworkConnected(adapter.context)) {

                        String accountNumberAsString = account.getAccNum();
                        // The value kept in secure preferences under this key goes, with the
                        // account number, into the request body built on the next line.
                        String mPin = SecurePrefs.getInstance().getSecureValue("FKDC");
                        JSONObject mObject = new BillRequestBuilder(adapter.context,
                                BaseRequest.SubAction.BalanceEnquiryService, BaseRequest.Action.BalanceEnquiryService)
                                .buildAccountRequest(mPin, accountNumberAsString);

                        String msg = adapter.context.getString(R.string.please_wait);
                        if (AppUtils.isNetworkConnected(adapter.context)) {

                            // The dialog is shown only while a running Activity can host its
                            // window, and it cannot be cancelled, so only a response or error
                            // closes it.
                            if (adapter.context instanceof Activity && !((Activity) adapter.context).isFinishing()) {
                                adapter.progressDialog = ProgressDialog.show(adapter.context, "", msg, true);
                                adapter.progressDialog.setCancelable(false);
                            }
                            adapter.requestHelper = NetworkClient.getInstance(adapter.context);
                            // The tag "BalanceEnquiryService" is what AccountAdapter.onResponse
                            // checks on NetworkClient.lastRequest, so both must stay the same for
                            // the response to be handled; context is also cast to
                            // AppCompatActivity here.
                            adapter.requestHelper.sendRequest("BalanceEnquiryService", mObject, adapter, adapter, (AppCompatActivity) adapter.context, adapter.anchorView);
                        } else {
                            adapter.dismissProgress();
                            JnkApplication application = JnkApplication.instance;
                            AppUtils.showToast(adapter.context, adapter.context.getString(R.string.no_network));
                        }
                    } else
                        AppUtils.showToast(adapter.context, adapter.context.getResources().getString(R.string.no_network));
                }
                }
            }
        }
    }
