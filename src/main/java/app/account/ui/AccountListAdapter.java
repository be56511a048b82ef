/*
 * Lists the user's accounts with formatted or masked balances and turns a selection into a result
 * for the calling screen or a jump to account details. The mode decides which: "From" and "To"
 * hand the choice back with setResult and finish the host activity, and any other mode opens
 * AccountInfoActivity. In "From" mode AccountClickListener first runs a balance enquiry. This
 * adapter is registered as the Volley listener, so it updates the chosen AccountModel from the
 * reply and then calls navigateWithAccount. The position, progressDialog and balanceText fields
 * carry state between the click and the reply.
 */
package app.account.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.net.NetworkClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AccountListAdapter extends RecyclerView.Adapter implements Response.ErrorListener, Response.Listener {
    /**
     * Holds the last balance from a successful enquiry, in Double.toString form. It is null until
     * one succeeds, and direct navigation also passes it on.
     */
    public String balanceText;
    public ArrayList<AccountModel> accounts;
    public Context context;
    public NetworkClient networkClient;
    public String mode;
    public ProgressDialog progressDialog;
    /**
     * Index of the last tapped row, set by AccountClickListener before a request and read by
     * onResponse.
     */
    public int position;
    public View rootView;

    public final class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountNumberView;
        public TextView balanceView;
        public LinearLayout cellLayout;
        public TextView typeView;
        /**
         * These colours are captured when the holder is created, so that onBindViewHolder can
         * restore them on recycled rows after greying one out.
         */
        public ColorStateList defaultNumberColors, defaultBalanceColors;

        public AccountViewHolder(View view) {
            super(view);
            this.accountNumberView = (TextView) view.findViewById(R.id.tvAccountNumber);
            this.balanceView = (TextView) view.findViewById(R.id.tvAccountBalance);
            this.typeView = (TextView) view.findViewById(R.id.tvAccountType);
            this.cellLayout = (LinearLayout) view.findViewById(R.id.cellAccount);
            defaultNumberColors = accountNumberView.getTextColors();
            defaultBalanceColors = balanceView.getTextColors();
        }
    }

    /**
     * The context is cast to AppCompatActivity for setResult, finish and network requests, so it
     * must be one. rootView is handed to NetworkClient with each request.
     */
    public AccountListAdapter(Context context, ArrayList accounts, String mode, View rootView) {
        this.context = context;
        this.accounts = accounts;
        this.mode = mode;
        this.rootView = rootView;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        // The dialog is dismissed before parsing, so it closes even if parsing throws.
        dismissProgress();
        try {
            // A reply is handled only when the last request was tagged "BalanceEnquiryService".
            // This relies on NetworkClient.lastRequest being the request this reply answers.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("BalanceEnquiryService")) {
                // Status "00" means success. A success without responseParameter does nothing
                // further. Any other status, or no status at all, goes to the else branch.
                if (response.has("status") && response.getString("status").equals("00")) {
                    if (response.has("responseParameter")) {
                        response = response.getJSONObject("responseParameter");
                        String string = response.getString("availableBalance");
                        if (string != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("");
                            // The round trip through Double normalises the text: "1500.50" becomes
                            // "1500.5", and "12345678" becomes "1.2345678E7", because
                            // Double.toString uses exponent form from 10^7 upward. Text that is
                            // not a number throws, lands in the catch below, and no navigation
                            // follows.
                            stringBuilder.append(Double.parseDouble(string));
                            this.balanceText = stringBuilder.toString();
                        }
                        AccountModel accountModel = (AccountModel) this.accounts.get(this.position);
                        if (accountModel != null) {
                            // The model keeps the raw string from the reply, not the normalised
                            // balanceText.
                            accountModel.setBalance(string);
                            accountModel.setBalanceUpdateRequired(false);
                            accountModel.setBalanceVisible(true);
                        }
                        navigateWithAccount(accountModel, accountModel.getAccTypeCode(), accountModel.getAccType(), accountModel.getAccSubType(), accountModel.getAccNum(), this.balanceText, this.position);
                    }
                } else {
                    // "--" marks an unknown balance. onBindViewHolder shows such a balance as
                    // "XXXX", and the flag set below asks for it to be fetched again.
                    String noBalance = "--";
                    AccountModel failedModel = (AccountModel) this.accounts.get(this.position);
                    if (failedModel != null) {
                        failedModel.setBalance(noBalance);
                        failedModel.setBalanceUpdateRequired(true);
                        failedModel.setBalanceVisible(false);
                    }
                    navigateWithAccount(failedModel, failedModel.getAccTypeCode(), failedModel.getAccType(), failedModel.getAccSubType(), failedModel.getAccNum(), noBalance, this.position);
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure ends handling here, with the dialog already closed and
            // no navigation.
            e.getMessage();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(this.context, R.layout.all_account_cell_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new AccountViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) viewHolder;
        AccountModel accountModel = (AccountModel) this.accounts.get(i);
        accountViewHolder.accountNumberView.setText(AppUtils.formatNumberWithSpaces(accountModel.getAccNum()));
        accountModel.getAccNum().length();
        accountModel.getAccType();
        accountModel.getAccNum();
        String balance = accountModel.getBalance();
        String accTypeCode = accountModel.getAccTypeCode();
        // A balance that is null, empty or contains "--" is masked as "XXXX". Any other value is
        // parsed as a double and passed to formatCurrency.
        if (balance == null || balance.contains("--") || balance.length() <= 0) {
            accountViewHolder.balanceView.setText("XXXX");
        } else {
            accountViewHolder.balanceView.setText(AppUtils.formatCurrency(Double.parseDouble(balance)));
        }
        // A new listener is made on each bind, so it carries this row's current index and model.
        accountViewHolder.cellLayout.setOnClickListener(new AccountClickListener(this, accountModel, i));
        accountViewHolder.balanceView.setTextColor(accountViewHolder.defaultBalanceColors);
        accountViewHolder.accountNumberView.setTextColor(accountViewHolder.defaultNumberColors);
        String mode = this.mode;
        if (mode != null && mode.equals("From")) {
            FundTransferModel fundTransferModel = FundTransferModel.getInstance();
            if (fundTransferModel != null) {
                String toAccountNumber = fundTransferModel.toAccountNumber;
                // The account already chosen as "To" is greyed out. Other rows get their normal
                // colour back above.
                if (toAccountNumber != null && toAccountNumber.equalsIgnoreCase(accountModel.getAccNum())) {
                    accountViewHolder.balanceView.setTextColor(this.context.getResources().getColor(R.color.colorDarkerGrey));
                    accountViewHolder.accountNumberView.setTextColor(this.context.getResources().getColor(R.color.colorDarkerGrey));
                }
            }
        }
        // Only codes containing "LAA" get the loan label. Every other code gets the
        // available-balance label, whether or not it matches SBA, CAA, TDA, ODA or CCA. The test
        // uses contains, so a code such as "XLAAY" also counts as a loan.
        if (accTypeCode != null && accTypeCode.contains("LAA")) {
            accountViewHolder.typeView.setText(this.context.getString(R.string.str_loan_amount));
        } else if ((accTypeCode == null || !accTypeCode.contains("SBA")) && ((accTypeCode == null || !accTypeCode.contains("CAA")) && ((accTypeCode == null || !accTypeCode.contains("TDA")) && ((accTypeCode == null || !accTypeCode.contains("ODA")) && (accTypeCode == null || !accTypeCode.contains("CCA")))))) {
            accountViewHolder.typeView.setText(this.context.getString(R.string.str_available_balance));
        } else {
            accountViewHolder.typeView.setText(this.context.getString(R.string.str_available_balance));
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A network error only closes the dialog. No model is updated and no navigation happens.
        dismissProgress();
    }

    public final void dismissProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public final void navigateWithAccount(AccountModel accountModel, String accTypeCode, String accType, String accSubType, String accNum, String balance, int pagerPosition) {
        String mode = this.mode;
        Intent intent;
        // There are three outcomes. "From" returns result 222 with the MMID and customer name
        // added. "To" returns result 224. Any other mode, null included, starts
        // AccountInfoActivity.
        if (mode == null || !mode.equals("From")) {
            mode = this.mode;
            if (mode == null || !mode.equals("To")) {
                // The detail screen gets the type code, subtype, pager position and tab 0, but not
                // the account number or balance. accTypeCode must be non-null here, because equals
                // is called on it.
                intent = new Intent(this.context, AccountInfoActivity.class);
                intent.putExtra("accTypeCode", accTypeCode);
                intent.putExtra("accSubType", accSubType);
                intent.putExtra("pagerPosition", pagerPosition);
                intent.putExtra("tabPosition", 0);
                // Every branch puts the same accType value as accountType.
                if (accTypeCode.equals("SBA")) {
                    intent.putExtra("accountType", accType);
                } else if (accTypeCode.equals("CAA")) {
                    intent.putExtra("accountType", accType);
                } else if (accTypeCode.equals("TDA")) {
                    intent.putExtra("accountType", accType);
                } else {
                    intent.putExtra("accountType", accType);
                }
                // The method returns after starting the detail screen, and this list screen is not
                // finished.
                this.context.startActivity(intent);
                return;
            }
            // "To" mode: the caller receives the chosen account as result code 224, and then the
            // host activity finishes.
            intent = new Intent();
            intent.putExtra("accTypeCode", accTypeCode);
            intent.putExtra("accountType", accType);
            intent.putExtra("accountNumber", accNum);
            intent.putExtra("accountBalance", balance);
            ((AppCompatActivity) this.context).setResult(224, intent);
            ((AppCompatActivity) this.context).finish();
            return;
        }
        // "From" mode: result code 222 also carries the payer's MMID and customer name, so
        // accountModel must be non-null here.
        intent = new Intent();
        intent.putExtra("accTypeCode", accTypeCode);
        intent.putExtra("accountType", accType);
        intent.putExtra("accountNumber", accNum);
        intent.putExtra("accountBalance", balance);
        intent.putExtra("payerMMID", accountModel.getMmid());
        intent.putExtra("customerName", accountModel.getCustomerName());
        ((AppCompatActivity) this.context).setResult(222, intent);
        ((AppCompatActivity) this.context).finish();
    }
}
