/*
 * Binds a list of key/value bill rows into a RecyclerView, one label and one value per row, adding
 * a rupee sign to amount rows. onCreateViewHolder inflates a full-width row and its holder caches
 * the two text views; onBindViewHolder then fills them from the item at the given position.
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
import java.util.List;

public final class BillDetailsAdapter extends RecyclerView.Adapter {
   public Context context;
   public ArrayList items;

   public BillDetailsAdapter(Context context, ArrayList<KDCCPayBillDetailsModel> items) {
      this.context = context;
      this.items = items;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      BillDetailsAdapter.BillDetailsViewHolder holder = (BillDetailsAdapter.BillDetailsViewHolder)viewHolder;
      // A null or empty list leaves the holder unbound, so its text views keep whatever they
      // already showed.
      List list = this.items;
      if (list != null) {
         if (list.isEmpty()) {
            return;
         }

         KDCCPayBillDetailsModel model = (KDCCPayBillDetailsModel)this.items.get(position);
         // amount rows get the rupee sign
         if (model.getKey().equalsIgnoreCase("Bill Amount")
            || model.getKey().equalsIgnoreCase("Customer Convenience Fee")
            || model.getKey().equalsIgnoreCase("Total Amount")
            || model.getKey().equalsIgnoreCase("SGST")
            || model.getKey().equalsIgnoreCase("CGST")) {
            holder.labelView.setText(model.getKey());
            holder.valueView.setText("₹ " + model.getValue());
            return;
         }

         holder.labelView.setText(model.getKey());
         holder.valueView.setText(model.getValue());
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View.inflate with a null parent drops the root layout's own params, so they are set here:
      // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height.
      View view = View.inflate(this.context, R.layout.success_common_cell, (ViewGroup)null);
      view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      return new BillDetailsAdapter.BillDetailsViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      List list = this.items;
      // A null list counts as zero rows rather than throwing.
      return list == null ? 0 : list.size();
   }

   public final class BillDetailsViewHolder extends RecyclerView.ViewHolder {
      public TextView labelView;
      public TextView valueView;

      public BillDetailsViewHolder(View view) {
         super(view);
         this.labelView = (TextView)view.findViewById(R.id.tv_label);
         this.valueView = (TextView)view.findViewById(R.id.tv_value);
      }
   }
}
