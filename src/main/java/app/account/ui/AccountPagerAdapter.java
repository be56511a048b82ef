/*
 * Builds one swipeable card per account, showing the account number, holder name and a balance
 * whose label depends on the kind of account. instantiateItem inflates each page, adds it to the
 * container and returns the view itself as the page key. destroyItem and isViewFromObject cast
 * that key back to a view, so the root of account_pager_item must be a RelativeLayout.
 */
package app.account.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class AccountPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<AccountModel> accounts;

    public AccountPagerAdapter(Context context, ArrayList<AccountModel> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.account_pager_item, viewGroup, false);
        // Page position i maps directly to index i in accounts, and getCount returns the list's
        // size.
        AccountModel accountModel = (AccountModel) this.accounts.get(i);
        ((CardView) itemView.findViewById(R.id.card_view_acc)).setBackgroundResource(R.drawable.fundtransfer_card);
        TextView balanceView = (TextView) itemView.findViewById(R.id.tvAccountBalance);
        TextView numberView = (TextView) itemView.findViewById(R.id.tvAccountNumber);
        TextView typeView = (TextView) itemView.findViewById(R.id.tvType);
        TextView holderNameView = (TextView) itemView.findViewById(R.id.tvAccountHolderName);
        ((LinearLayout) itemView.findViewById(R.id.balance_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Consumes taps on the balance area without any action.
            }
        });
        numberView.setText(AppUtils.formatNumberWithSpaces(accountModel.getAccNum()));
        accountModel.getAccNum().length();

        String bal = accountModel.getBalance();
        // A null or empty balance is masked as "XXXXX". Otherwise the balance is parsed as a
        // double and passed to formatCurrency.
        if (bal != null && bal.length() > 0) {
            balanceView.setText(AppUtils.formatCurrency(Double.parseDouble(bal)));
        } else {
            balanceView.setText("XXXXX");
        }
        String accType = accountModel.getAccType();
        String lblCode = accountModel.getAccTypeCode();

        // Order matters here. An accType containing "LOANS" wins first. Next, a type code of ODA
        // or CCA (case ignored) switches the label to ledger balance and overwrites the balance
        // already set, or shows "XXXXX" if there is no ledger balance. For example, an ODA card
        // with balance 500 and ledger balance 800 shows 800. Everything else keeps the
        // available-balance label.
        if (accType != null && accType.contains("LOANS")) {
            typeView.setText(this.context.getResources().getString(R.string.str_loan_amount));
        } else if (lblCode != null && (lblCode.equalsIgnoreCase("ODA") || lblCode.equalsIgnoreCase("CCA"))) {
            typeView.setText(this.context.getString(R.string.str_ledger_balance));
            String ledgerBalance = accountModel.getLedgerBalance();
            if(ledgerBalance!=null && ledgerBalance.length()> 0 )
                balanceView.setText(AppUtils.formatCurrency(Double.parseDouble(ledgerBalance)));
            else
                balanceView.setText("XXXXX");
        } else {
            typeView.setText(this.context.getString(R.string.str_available_balance));
        }

        holderNameView.setText(accountModel.getCustomerName());
        // The page adds itself to the container; isViewFromObject matches pages by identity with this view.
        viewGroup.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((RelativeLayout) obj);
    }

    @Override
    public final int getCount() {
        return this.accounts.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Pages are matched by identity, because instantiateItem returns the page view itself as
        // the key.
        return view == ((RelativeLayout) obj);
    }
}
