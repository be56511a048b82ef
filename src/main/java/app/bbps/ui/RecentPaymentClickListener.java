/*
 * On a tap on a recent-payment row, turns the PaymentRecord at the stored position into eight
 * label/value rows and stores them in the host TransactionListFragment's billDetailsList. It then
 * passes that list in a Bundle to UiHelper.addFragment for a new TransactionDetailsFragment.
 */
package app.bbps.ui;

import android.os.Bundle;
import android.view.View;

import app.bbps.model.PaymentRecord;

import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.bbps2.TransactionDetailsFragment;
import app.bbps2.TransactionListFragment;
import app.nav.UiHelper;

import java.util.ArrayList;

public final class RecentPaymentClickListener implements View.OnClickListener
{
    public final RecentPaymentsAdapter adapter;
    public final int position;

    public RecentPaymentClickListener(RecentPaymentsAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        RecentPaymentsAdapter.RecentPaymentsListener listener = adapter.listener;
        PaymentRecord r = adapter.payments.get(position);
        // The adapter's listener must be a TransactionListFragment: another type throws
        // ClassCastException here, and a null one leads to NullPointerException on the next
        // statement.
        TransactionListFragment fragment = (TransactionListFragment) listener;

        // 1. Set Bill Details
        (fragment.billDetailsList = new ArrayList<>()).add(new PayBillDetailsModel("Biller ID", r.billerId));
        // The list was replaced by a new one on the line above, so rows from an earlier tap do not
        // pile up; the rows keep the order in which they are added here.
        fragment.billDetailsList.add(new PayBillDetailsModel("Biller Name", r.billerName));
        // Amount gets a rupee prefix, e.g. an amount of 250 gives "₹ 250".
        fragment.billDetailsList.add(new PayBillDetailsModel("Amount", "₹ " + r.amount));
        fragment.billDetailsList.add(new PayBillDetailsModel("Bill Category", r.billerCategory));
        fragment.billDetailsList.add(new PayBillDetailsModel("Customer ID", r.customerId));
        fragment.billDetailsList.add(new PayBillDetailsModel("Payment Status", r.paymentStatus));
        fragment.billDetailsList.add(new PayBillDetailsModel("Transaction ID", r.paymentId));
        fragment.billDetailsList.add(new PayBillDetailsModel("Transaction Date and Time", r.paymentDate));

        // 2. Open the details screen
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("billDetailsList", fragment.billDetailsList);
        // Uses the list fragment's parent fragment manager, so the details screen is added to the
        // same R.id.bbps_container.
        UiHelper.addFragment(fragment.getParentFragmentManager(), new TransactionDetailsFragment(), R.id.bbps_container, bundle);
    }
}
