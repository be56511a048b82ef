/*
 * Shows payment records as list rows with biller id, biller name, amount, date and status, and
 * makes each row clickable through a listener that reads the tapped record back from the same
 * list.
 */
package app.bbps2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import app.bbps.model.PaymentRecord;

/**
 * Declared on the raw adapter type, so onBindViewHolder casts each holder to PaymentViewHolder.
 */
public final class RecentPaymentsAdapter extends RecyclerView.Adapter  {
    public Context context;

    public ArrayList<PaymentRecord> items;

    /**
     * Must be set before a row is tapped; BillerItemClickListener casts it to
     * RaiseComplaintFragment, so any other callback fails on click.
     */
    public ItemCallback listener;

    public RecentPaymentsAdapter(Context context, ArrayList<PaymentRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.bbps_recent_payments_item_cell, null);
        // The cell is inflated without a parent, so full-width, wrap-height params are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PaymentViewHolder holder = (PaymentViewHolder) viewHolder;

        if (items != null && !items.isEmpty()) {
            PaymentRecord data = items.get(position);
            holder.tvBillerId.setText(data.billerId);
            holder.tvBillerName.setText(data.billerName);
            // The amount is shown after the rupee sign and a space.
            holder.tvAmount.setText("\u20B9 " + data.amount);
            holder.tvPaymentDate.setText(data.paymentDate);
            holder.tvPaymentStatus.setText(data.paymentStatus);

        }

        // A new listener is made on each bind with the bound position, which it later uses to
        // fetch the record from items.
        holder.cellLayout.setOnClickListener(new BillerItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public interface ItemCallback {
    }

    public final class PaymentViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBillerName, tvBillerId, tvAmount, tvPaymentDate, tvPaymentStatus;

        public ConstraintLayout cellLayout;

        public PaymentViewHolder(View v) {
            super(v);

            tvBillerId = v.findViewById(R.id.tv_billerId);
            tvBillerName = v.findViewById(R.id.tv_billerName);
            tvAmount = v.findViewById(R.id.tv_amount);
            tvPaymentDate = v.findViewById(R.id.tv_paymentDate);
            tvPaymentStatus = v.findViewById(R.id.tv_paymentStatus);

            cellLayout = v.findViewById(R.id.cell);
        }
    }
}
