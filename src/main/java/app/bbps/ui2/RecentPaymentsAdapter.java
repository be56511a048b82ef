/*
 * Lists recent bill payments with reference id, biller name, amount and date, and routes a tap on
 * a row to BillerClickListener. Binding fills the text views from the payment at the position and
 * attaches a listener carrying this adapter and that position. The listener then reads payments
 * and listener back from this adapter to build the details screen.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.kdccbbps.model.KDCCSearchBillPayDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class RecentPaymentsAdapter extends RecyclerView.Adapter {
   public Context context;
   /**
    * BillerClickListener casts this to TransactionListFragment, so it must hold that fragment
    * before any row is tapped.
    */
   public RecentPaymentsAdapter.PaymentClickListener listener;
   public ArrayList<KDCCSearchBillPayDetailsModel> payments;

   public RecentPaymentsAdapter(Context context, ArrayList<KDCCSearchBillPayDetailsModel> payments) {
      this.context = context;
      this.payments = payments;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
      RecentPaymentsAdapter.PaymentViewHolder holder = (RecentPaymentsAdapter.PaymentViewHolder)viewHolder;
      ArrayList list = this.payments;
      // For a null or empty list the text views stay as they were, but the click listener is still
      // attached below.
      if (list != null && !list.isEmpty()) {
         KDCCSearchBillPayDetailsModel payment = (KDCCSearchBillPayDetailsModel)this.payments.get(position);
         holder.txnIdView.setText(payment.getTxnReferenceId());
         holder.billerNameView.setText(payment.getBillerName());
         // There is no space after the sign here, so "480" shows as "₹480".
         holder.amountView.setText("₹" + payment.getTotalAmount());
         holder.dateView.setText(payment.getTxnDate());
      }

      // The position is captured at bind time, which the lint suppression on the parameter
      // acknowledges, so a list changed without a rebind would send taps to the wrong payment.
      holder.cellLayout.setOnClickListener(new BillerClickListener(this, position));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(this.context, R.layout.bbps_recent_payments_item_kdcc_cell, (ViewGroup)null);
      view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      return new RecentPaymentsAdapter.PaymentViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      ArrayList list = this.payments;
      // Null payments count as zero rows.
      return list == null ? 0 : list.size();
   }

   /**
    * Declares no methods; it only types the listener field, which is cast to a concrete fragment
    * when used.
    */
   public interface PaymentClickListener {
   }

   public final class PaymentViewHolder extends RecyclerView.ViewHolder {
      public TextView amountView;
      public TextView billerNameView;
      public ConstraintLayout cellLayout;
      public TextView dateView;
      public TextView txnIdView;

      public PaymentViewHolder(View view) {
         super(view);
         this.txnIdView = (TextView)view.findViewById(R.id.tv_txnId);
         this.billerNameView = (TextView)view.findViewById(R.id.tv_billerName);
         this.amountView = (TextView)view.findViewById(R.id.tv_amount);
         this.dateView = (TextView)view.findViewById(R.id.tv_paymentDate);
         this.cellLayout = (ConstraintLayout)view.findViewById(R.id.cell);
      }
   }
}
