/*
 * Lists label and value rows for a bill payment summary, one success_common_cell per
 * PayBillDetailsModel. During binding, a fixed set of amount labels, matched case-insensitively,
 * gets its value prefixed with the rupee sign, while other rows show the raw value. A null or
 * empty list produces no rows.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class PayBillDetailsAdapter extends RecyclerView.Adapter<PayBillDetailsAdapter.PayBillDetailViewHolder> {

    public Context context;
    /**
     * Stored as a raw ArrayList, so onBindViewHolder casts each element back to
     * PayBillDetailsModel.
     */
    public ArrayList details;

    public PayBillDetailsAdapter(Context context, ArrayList<PayBillDetailsModel> details) {
        this.context = context;
        this.details = details;
    }

    // create a new
    // ViewHolder to be used by RecyclerView.
    @Override
    public PayBillDetailViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {
        // Inflate the layout, initialize the View Holder
        View view = View.inflate(context,R.layout.success_common_cell, null);
        // Because inflation used no parent, full width and wrap-content height are set explicitly
        // here.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PayBillDetailViewHolder(view);
    }

    public final class PayBillDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLabel;
        public TextView tvValue;

        public PayBillDetailViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }

    // Set the data in items
    @Override
    public void onBindViewHolder(final PayBillDetailViewHolder holder, final int position)
    {

        // Guards against a null or empty list; with either, getItemCount is 0 and this bind is not
        // reached in normal use.
        if (details != null && !details.isEmpty()) {

                PayBillDetailsModel model = (PayBillDetailsModel)details.get(position);
                // Matching ignores case and calls getKey repeatedly, so the key must be non-null.
                // For example, key "total amount" with value "150.00" shows "₹ 150.00", while key
                // "Consumer Number" shows its value unchanged.
                if (model.getKey().equalsIgnoreCase("Bill Amount") ||
                        model.getKey().equalsIgnoreCase("Customer Convenience Fee")||model.getKey().equalsIgnoreCase("Total Amount")  ||
                        model.getKey().equalsIgnoreCase("Recharge Amount") || model.getKey().equalsIgnoreCase("Bou Convenience Fee")) {

                    holder.tvLabel.setText(model.getKey());
                    holder.tvValue.setText("₹ " + model.getValue());
                } else {

                    holder.tvLabel.setText(model.getKey());
                    holder.tvValue.setText(model.getValue());
                }


        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty so the RecyclerView shows nothing instead of failing.
        return (details == null) ? 0 : details.size();

    }
}
