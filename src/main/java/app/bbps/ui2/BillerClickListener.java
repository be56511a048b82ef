/*
 * Opens the bill-details screen for one tapped recent payment. It reads the payment at its stored
 * position from the host RecentPaymentsAdapter, rebuilds the host fragment's detail rows from it
 * as ten labelled key/value pairs, and passes BillDetailsFragment2 to UiHelper.addFragment for the
 * bbps container with those rows in its arguments.
 */
package app.bbps.ui2;

import app.bbps.BillDetailsFragment2;
import app.bbps.TransactionListFragment;

import android.os.Bundle;
import android.view.View;

import app.nav.UiHelper;

import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.misanor.kdcc.kdccbbps.model.KDCCSearchBillPayDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.Objects;

public final class BillerClickListener implements View.OnClickListener {
   public final RecentPaymentsAdapter host;
   public final int position;

   @Override
   public final void onClick(View view) {
      RecentPaymentsAdapter adapter = this.host;
      RecentPaymentsAdapter.PaymentClickListener listener = adapter.listener;
      int index = this.position;
      KDCCSearchBillPayDetailsModel payment = adapter.payments.get(index);
      // The adapter's listener must be a TransactionListFragment: any other type fails this cast,
      // and a null listener fails the requireNonNull check below.
      TransactionListFragment fragment = (TransactionListFragment)listener;
      Objects.requireNonNull(fragment);
      // A fresh list on every tap, so rows from a previously tapped payment never carry over.
      fragment.billPayDetails = new ArrayList();
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Transaction ID", payment.getTxnReferenceId()));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Biller Name", payment.getBillerName()));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Biller Category", payment.getBillerCategory()));
      // This row takes the fragment's own transactionId, not a value from the payment.
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("REF ID", fragment.transactionId));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Customer Mobile Number", payment.getCustomerMobileNumber()));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Customer ID", payment.getCustomerID()));
      // The rupee sign is prepended here, so the value arrives already formatted; a total of "250"
      // becomes "₹ 250".
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Transaction Amount", "₹ " + payment.getTotalAmount()));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Customer Convenience Fee", "₹ " + payment.getCcf()));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Biller Status", payment.getTxnStatus()));
      fragment.billPayDetails.add(new KDCCPayBillDetailsModel("Transaction Date and Time", payment.getTxnDate()));
      Bundle args = new Bundle();
      // The receiving fragment finds the rows under the key "billDetailsList".
      args.putParcelableArrayList("billDetailsList", fragment.billPayDetails);
      UiHelper.addFragment(fragment.getParentFragmentManager(), new BillDetailsFragment2(), R.id.bbps_container, args);
   }

   public BillerClickListener(RecentPaymentsAdapter host, int position) {
      this.host = host;
      this.position = position;
   }
}
