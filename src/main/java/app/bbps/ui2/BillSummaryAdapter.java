/*
 * Shows bill key/value rows in a RecyclerView, prefixing a rupee sign to six amount keys, one more
 * than BillDetailsAdapter because "Amount" also qualifies. Each row is inflated full width, and
 * its holder keeps the key and value text views for reuse on every bind.
 */
package app.bbps.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.kdccbbps.model.KDCCPayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class BillSummaryAdapter extends RecyclerView.Adapter {
   public Context context;
   public ArrayList<KDCCPayBillDetailsModel> items;

   public BillSummaryAdapter(Context context, ArrayList<KDCCPayBillDetailsModel> items) {
      this.context = context;
      this.items = items;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      BillSummaryAdapter.BillSummaryViewHolder holder = (BillSummaryAdapter.BillSummaryViewHolder)viewHolder;
      // No null or empty check here; items must be non-null whenever rows are bound, which holds
      // because a null list counts as zero rows in getItemCount.
      KDCCPayBillDetailsModel model = this.items.get(position);
      // amount rows get the rupee sign
      if (model.getKey().equalsIgnoreCase("Bill Amount")
         || model.getKey().equalsIgnoreCase("Customer Convenience Fee")
         || model.getKey().equalsIgnoreCase("Total Amount")
         || model.getKey().equalsIgnoreCase("SGST")
         || model.getKey().equalsIgnoreCase("CGST")
         || model.getKey().equalsIgnoreCase("Amount")) {
         holder.keyView.setText(model.getKey());
         holder.valueView.setText("₹ " + model.getValue());
      } else {
         holder.keyView.setText(model.getKey());
         holder.valueView.setText(model.getValue());
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(this.context, R.layout.bbps_paybill_details_cell_item, (ViewGroup)null);
      // A null parent in inflate drops the XML root params; -1 and -2 restore full width and
      // wrap-content height.
      view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      return new BillSummaryAdapter.BillSummaryViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      ArrayList list = this.items;
      return list == null ? 0 : list.size();
   }

   public final class BillSummaryViewHolder extends RecyclerView.ViewHolder {
      public TextView keyView;
      public TextView valueView;

      public BillSummaryViewHolder(View view) {
         super(view);
         this.keyView = view.findViewById(R.id.tv_key);
         this.valueView = view.findViewById(R.id.tv_val);
      }
   }
}
