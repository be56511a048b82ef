/*
 * Lists past bill payments, one row each with biller id, biller name, amount, date and status from
 * a PaymentRecord. Every bind attaches a fresh RecentPaymentClickListener carrying this adapter
 * and the row position. On a tap that listener reads the same payments list and needs the listener
 * field to be a TransactionListFragment to open the details screen.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.model.PaymentRecord;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

/**
 * Adapter class for the Recent Payments list
 *
 */
public final class RecentPaymentsAdapter extends RecyclerView.Adapter
{

    /**
     * Set by the owner; RecentPaymentClickListener casts it to TransactionListFragment, and the
     * interface declares no methods.
     */
    public RecentPaymentsListener listener;

    // Base RecentPaymentsListener
    public interface RecentPaymentsListener
    {

    }

    public Context context;
    /**
     * Shared with the click listeners, which look a record up by position on tap; null is allowed
     * and counts as no rows.
     */
    public ArrayList<PaymentRecord> payments;

    // View Holder Class
    public final class RecentPaymentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        public TextView billerIdView;
        public TextView billerNameView;
        public TextView amountView;
        public TextView paymentDateView;
        public TextView statusView;
        public ConstraintLayout cellLayout;

        public RecentPaymentViewHolder(View v)
        {
            super(v);
            billerIdView = (TextView)v.findViewById(R.id.tv_billerId);
            billerNameView = (TextView)v.findViewById(R.id.tv_billerName);
            amountView = (TextView)v.findViewById(R.id.tv_amount);
            paymentDateView = (TextView)v.findViewById(R.id.tv_paymentDate);
            statusView = (TextView)v.findViewById(R.id.tv_paymentStatus);
            cellLayout = v.findViewById(R.id.cell);
        }
    }

    // Cons.
    public RecentPaymentsAdapter(Context context, ArrayList<PaymentRecord> payments)
    {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                   int viewType)
    {
        // Inflated with no parent; the next line gives it MATCH_PARENT width and WRAP_CONTENT
        // height (-1, -2).
        View v = View.inflate(context, R.layout.bbps_recent_payments_item_cell,
                              null);
        v.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));

        return new RecentPaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, final int p)
    {
        // The cell click listener is attached even when the guard below skips the data, and it
        // keeps p as of this bind.
        RecentPaymentViewHolder holder = (RecentPaymentViewHolder) h;

        // Payments data
        if (payments != null && !payments.isEmpty())
        {
            PaymentRecord r = payments.get(p);
            holder.billerIdView.setText(r.billerId);
            holder.billerNameView.setText(r.billerName);
            // Amount gets a rupee prefix, e.g. 1500 becomes "₹ 1500".
            holder.amountView.setText("₹ " + r.amount);
            holder.paymentDateView.setText(r.paymentDate);
            holder.statusView.setText(r.paymentStatus);
        }

        // Cell Click
        holder.cellLayout.setOnClickListener(new RecentPaymentClickListener(this, p));
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows, so onBindViewHolder never runs against it.
        return payments == null ? 0 : payments.size();
    }
}
