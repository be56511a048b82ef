/*
 * Lists the user's own accounts as selectable rows and filters them by account number. In the "To"
 * flow, tapping a row fetches that account's balance, then hands the choice back to the calling
 * activity. Binding gives each row an AccountSelectListener, which records selectedPosition, opens
 * progressDialog and sends the balance request with this adapter as both success and error
 * listener. onResponse reads the row at selectedPosition from the current accounts list, updates
 * its model and calls returnSelectedAccount. That method sets the activity result and finishes the
 * activity, so context must be an AppCompatActivity.
 */
package app.payee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.fundTransfer.model.FundTransferModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.bbps.net.NetworkClient;
import app.payee2.FavouritePayeeListFragment2;

public final class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Response.ErrorListener, Response.Listener, Filterable {

    /**
     * Assigned by AccountSelectListener just before it sends a request; this adapter never creates
     * it.
     */
    public NetworkClient requestHelper;
    public Context context;
    public String flowType;
    /**
     * Holds the rows currently shown and is replaced by each filter run, while allAccounts is what
     * the filter searches; both start as the same list object passed to the constructor.
     */
    public List<AccountModel> accounts;
    public List<AccountModel> allAccounts;
    public AccountFilter filter;
    public FavouritePayeeListFragment2 fragment;
    /**
     * Index into accounts of the tapped row, written by AccountSelectListener and read back in
     * onResponse to find the account the balance belongs to.
     */
    public int selectedPosition;
    public View anchorView;
    public ProgressDialog progressDialog;
    /**
     * Available balance from the last successful enquiry, passed through Double parsing, so "1500"
     * is stored as "1500.0".
     */
    public String balance;

    public AccountAdapter(Context context, List<AccountModel> accounts, String flowType,
                          View anchorView, FavouritePayeeListFragment2 fragment) {

        this.context = context;
        this.accounts = accounts;
        this.allAccounts = accounts;
        this.fragment = fragment;
        this.flowType = flowType;
        this.anchorView = anchorView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the next line sets layout params that make each row span
        // the list width.
        View itemView = View.inflate(context, R.layout.within_bene_cell_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        final AccountModel account = accounts.get(position);

        String accountNumber = account.getAccNum();
        holder.accountNumberText.setText("" + AppUtils.formatNumberWithSpaces(accountNumber));

        String accountType = account.getAccType();
        // Shortens the label, e.g. "Savings Account" becomes "Savings A/C"; a null type is passed
        // to the view unchanged.
        if (accountType != null && accountType.contains("Account"))
            accountType = accountType.replace("Account", "A/C");
        holder.accountTypeText.setText(accountType);
        // A new listener is built on every bind, capturing this row's model and position, so a
        // recycled view never keeps the handler of the account it showed before.
        holder.cellLayout.setOnClickListener(new AccountSelectListener(this, account, position));

        FundTransferModel transferModel = FundTransferModel.getInstance();
        // The source account is greyed out. Other rows are restored to their normal colour.
        if (transferModel != null && transferModel.fromAccountNumber != null && transferModel.fromAccountNumber.equalsIgnoreCase(account.getAccNum())) {
            holder.accountNumberText.setTextColor(context.getResources().getColor(R.color.colorDarkerGrey));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorDarkerGrey));
        } else {
            // Both branches set colours because holders are recycled; without this branch a row
            // greyed for the source account would stay grey after being reused for another
            // account.
            holder.accountNumberText.setTextColor(holder.defaultNumberColors);
            holder.nameText.setTextColor(holder.defaultNameColors);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return accounts == null ? 0 : accounts.size();
    }


    @Override
    public Filter getFilter() {

        // Created lazily on first use and then reused for every search.
        if (filter == null) {

            filter = new AccountFilter();
        }

        return filter;
    }

    public final class AccountFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults result = new FilterResults();
            // Case-insensitive substring match on the account number: query "12" keeps "001234"
            // and "5512" but drops "0021", and an empty query keeps every account.
            String filter_string = charSequence.toString().toLowerCase();
            // Pre-sized to the full list, the most it can ever hold.
            List<AccountModel> filteredList =
                    new ArrayList<AccountModel>(allAccounts.size());

            for (AccountModel account : allAccounts) {
                if (account.getAccNum().toLowerCase().contains(filter_string))
                    filteredList.add(account);
            }

            result.values = filteredList;
            result.count = filteredList.size();

            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the shown list is swapped, so allAccounts still holds everything and a later,
            // shorter query can widen the results again.
            accounts = (List<AccountModel>) filterResults.values;
            if (fragment != null) {
                boolean empty = accounts.isEmpty();
                // When nothing matches, the host fragment hides the list and shows its warning
                // text with "No data found".
                fragment.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                fragment.warningView.setVisibility(empty ? View.VISIBLE : View.GONE);
                fragment.warningView.setText("No data found");
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Object responseObject) {

        JSONObject response = (JSONObject) responseObject;
        dismissProgress();

        try {

            // Responses are told apart by the tag of NetworkClient.lastRequest, and only
            // "BalanceEnquiryService", compared case-insensitively, is handled; any other tag is
            // ignored.
            if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("BalanceEnquiryService")) {

                // Status "00" is the success case; any other or missing status takes the else
                // branch, which returns the account with "--" as its balance.
                if (response.has("status") && response.getString("status").equals("00")) {

                    if (response.has("responseParameter")) {
                        JSONObject respParams = response.getJSONObject("responseParameter");
                        String availableBalance = respParams.getString("availableBalance");
                        if (availableBalance != null)
                            balance = "" + Double.parseDouble(availableBalance);

                        // The model stores the new balance and is marked as up to date and hidden,
                        // then the account is returned with the parsed balance.
                        AccountModel account = accounts.get(selectedPosition);
                        if (account != null) {
                            account.setBalance(availableBalance);
                            account.setBalanceUpdateRequired(false);
                            account.setBalanceVisible(false);
                        }

                        returnSelectedAccount(account.getAccTypeCode(), account.getAccType(), account.getAccNum(), balance);
                    }
                } else {

                    // On failure the model is flagged as needing a balance update, and the account
                    // is still returned, with "--" as its balance.
                    AccountModel account = accounts.get(selectedPosition);
                    if (account != null) {
                        account.setBalance("--");
                        account.setBalanceUpdateRequired(true);
                        account.setBalanceVisible(false);
                    }
                    returnSelectedAccount(account.getAccTypeCode(), account.getAccType(), account.getAccNum(), "--");
                }
            }
        } catch (Exception e) {
            // A JSON or number-parsing exception ends here, in which case no result is set and the
            // activity stays open.
            e.getMessage();
        }
    }

    /**
     * Puts the chosen account into the result Intent under fixed keys, with payerType "Self
     * Account" and an empty beneName, then sets result code 224 and finishes the activity.
     */
    public void returnSelectedAccount(String accTypeCode, String accountType, String accountNumber, String accountBalance) {

        Intent intent = new Intent();
        intent.putExtra("accTypeCode", accTypeCode);
        intent.putExtra("accountType", accountType);
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("accountBalance", accountBalance);
        intent.putExtra("payerType", "Self Account");
        intent.putExtra("beneName", "");
        ((AppCompatActivity) context).setResult(224, intent);
        ((AppCompatActivity) context).finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error only closes the progress dialog; no result is set, so the list stays on screen.
        dismissProgress();
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    public void dismissProgress() {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final class AccountViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout cellLayout;
        public TextView nameText, accountTypeText;
        public TextView accountNumberText;
        /**
         * Captured from the inflated layout so onBindViewHolder can restore the normal colours on
         * rows that are not the source account.
         */
        public ColorStateList defaultNumberColors, defaultNameColors;

        public AccountViewHolder(View view) {

            super(view);
            cellLayout = view.findViewById(R.id.cellAccount);
            accountNumberText = view.findViewById(R.id.tvPayeeAccountNumber);
            nameText = view.findViewById(R.id.tvPayeeName);
            accountTypeText = view.findViewById(R.id.tv_account);
            defaultNumberColors = accountNumberText.getTextColors();
            defaultNameColors = nameText.getTextColors();
            ImageView deleteImage = view.findViewById(R.id.img_delete);
        }
    }
}
