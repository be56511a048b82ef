/*
 * Builds the dashboard's menu pages, each a grid of eight tiles titled from one BannerModel per
 * page. For each page it sets the titles, picks each tile's icon by matching its title text, shows
 * or hides the bill payment tile from the app configuration, and attaches one click listener per
 * tile. Each listener keeps this adapter and its tile's label, and on click passes a menu name to
 * the listener field, which it casts to the dashboard navigation activity. That field must
 * therefore hold that activity before any tile is tapped. Pages are their own keys.
 */
package app.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps.net.AppConfig;
import items.BannerModel;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class NavigationPagerAdapter extends PagerAdapter {
    /**
     * One entry per page. The list is kept as given, so getCount follows any later change to it.
     */
    public ArrayList<BannerModel> items;
    /**
     * Click listeners cast this field to the dashboard navigation activity, so a null or any other
     * value fails when a tile is tapped.
     */
    public DashboardListener listener;

    /**
     * Declares no methods and serves only as the type of the listener field.
     */
    public interface DashboardListener {
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public NavigationPagerAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View page = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.material_page_bur_dashboard, viewGroup, false);
        CardView cardView = (CardView) page.findViewById(R.id.cardView);
        // Tags the page with its position, for example "account1" for the second page, so
        // findViewWithTag can locate it.
        page.setTag("account" + position);
        LinearLayout layoutAccounts = (LinearLayout) page.findViewById(R.id.layoutAccounts);
        LinearLayout layoutFundTransfer = (LinearLayout) page.findViewById(R.id.layoutFundTransfer);
        LinearLayout layoutDeposits = (LinearLayout) page.findViewById(R.id.layoutDeposits);
        LinearLayout layoutDebitCards = (LinearLayout) page.findViewById(R.id.layoutDebitCards);
        LinearLayout layoutBhimUpi = (LinearLayout) page.findViewById(R.id.layoutBhimUpi);
        LinearLayout layoutMPassbook = (LinearLayout) page.findViewById(R.id.layoutMPassbook);
        LinearLayout layoutQuickPay = (LinearLayout) page.findViewById(R.id.layoutQuickPay);
        LinearLayout layoutBillPay = (LinearLayout) page.findViewById(R.id.layoutBillPay);
        TextView tvAccounts = (TextView) page.findViewById(R.id.tvAccounts);
        TextView tvFundTransfer = (TextView) page.findViewById(R.id.tvFundTransfer);
        TextView tvDeposits = (TextView) page.findViewById(R.id.tvDeposits);
        TextView tvDebitCards = (TextView) page.findViewById(R.id.tvDebitCards);
        TextView tvBhimUpi = (TextView) page.findViewById(R.id.tvBhimUpi);
        TextView tvMPassbook = (TextView) page.findViewById(R.id.tvMPassbook);
        TextView tvQuickPay = (TextView) page.findViewById(R.id.tvQuickPay);
        TextView tvBillPay = (TextView) page.findViewById(R.id.tvBillPay);
        // Fails with NullPointerException when the item at this position is null.
        BannerModel item = this.items.get(position);
        Objects.requireNonNull(item);
        // Each tile shows its title from the page's item; a page without a title leaves that
        // tile blank.
        tvAccounts.setText(item.title1);
        tvFundTransfer.setText(item.title2);
        tvDeposits.setText(item.title3);
        tvDebitCards.setText(item.title4);
        tvBhimUpi.setText(item.title5);
        tvMPassbook.setText(item.title6);
        tvQuickPay.setText(item.title7);
        tvBillPay.setText(item.title8);
        // Icons follow the title text, not the slot. Each slot first checks its usual title, and
        // the checks after bill payments cover a second title the same slot can carry, such as
        // "Manage Payee" in the accounts slot. A title matching neither gets no icon from this
        // code.
        if (tvAccounts.getText().toString().equalsIgnoreCase("Accounts")) {
            tvAccounts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbaccounts, 0, 0);
        }
        if (tvFundTransfer.getText().toString().equalsIgnoreCase("Fund Transfer")) {
            tvFundTransfer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbfundtransfer, 0, 0);
        }
        if (tvDeposits.getText().toString().equalsIgnoreCase("Deposits")) {
            tvDeposits.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbdeposits, 0, 0);
        }
        if (tvDebitCards.getText().toString().equalsIgnoreCase("Debit Cards")) {
            tvDebitCards.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbcards, 0, 0);
        }
        if (tvBhimUpi.getText().toString().equalsIgnoreCase("BHIM UPI")) {
            tvBhimUpi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbbhimupi, 0, 0);
        }
        if (tvMPassbook.getText().toString().equalsIgnoreCase("mPassbook")) {
            tvMPassbook.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbmpassbook, 0, 0);
        }
        if (tvQuickPay.getText().toString().equalsIgnoreCase("Quick Pay")) {
            tvQuickPay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbquickpay, 0, 0);
        }
        if (tvBillPay.getText().toString().equalsIgnoreCase("Bill Payments")) {
            tvBillPay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbbillpay, 0, 0);
        }
        if (tvAccounts.getText().toString().equalsIgnoreCase("Manage Payee")) {
            tvAccounts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbmanagepayee, 0, 0);
        }
        if (tvFundTransfer.getText().toString().equalsIgnoreCase("MMID Generation")) {
            tvFundTransfer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbmmid, 0, 0);
        }
        // Positive Pay uses the same icon as Deposits.
        if (tvDeposits.getText().toString().equalsIgnoreCase("Positive Pay")) {
            tvDeposits.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbdeposits, 0, 0);
        }
        if (tvDebitCards.getText().toString().equalsIgnoreCase("Mobile Recharge")) {
            tvDebitCards.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_mobile_recharge, 0, 0);
        }
        if (tvBhimUpi.getText().toString().equalsIgnoreCase("Loans")) {
            tvBhimUpi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbloans, 0, 0);
        }
        // The bill payment tile is hidden when the configuration flag is "N"
        if (!AppConfig.getInstance().billdeskEnable.equals("N")) {
            // When the flag is not "N", the tile is made visible only if its title is "Bill
            // Payments"; any other title leaves the visibility the layout gave it.
            if (tvBillPay.getText().toString().equalsIgnoreCase("Bill Payments")) {
                layoutBillPay.setVisibility(View.VISIBLE);
            }
        } else {
            layoutBillPay.setVisibility(View.GONE);
        }
        // Each tile gets a new listener holding this adapter and its own label, so a tap acts on
        // the label text at click time. The fifth tile also receives the container, which its
        // toast uses as context.
        layoutAccounts.setOnClickListener(new AccountsClickListener(this, tvAccounts));
        layoutFundTransfer.setOnClickListener(new FundTransferClickListener(this, tvFundTransfer));
        layoutDeposits.setOnClickListener(new DepositsClickListener(this, tvDeposits));
        layoutDebitCards.setOnClickListener(new DebitCardsClickListener(this, tvDebitCards));
        layoutBhimUpi.setOnClickListener(new BhimUpiClickListener(this, tvBhimUpi, viewGroup));
        layoutMPassbook.setOnClickListener(new PassbookClickListener(this, tvMPassbook));
        layoutQuickPay.setOnClickListener(new QuickPayClickListener(this, tvQuickPay));
        layoutBillPay.setOnClickListener(new BillPaymentsClickListener(this, tvBillPay));
        // The page is added to the container and returned as its own key, which isViewFromObject
        // compares by identity and destroyItem removes.
        viewGroup.addView(page);
        return page;
    }

    @Override
    public final int getCount() {
        // One page for each BannerModel in the list.
        return this.items.size();
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }
}
