/*
 * Shows bill key/value pairs verbatim in a RecyclerView, using the same row layout as
 * BillSummaryAdapter but without its rupee prefix. Each row is inflated full width, and the holder
 * keeps the two text views that binding fills.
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

public final class PayBillDetailsAdapter extends RecyclerView.Adapter {
   public Context context;
   public ArrayList<KDCCPayBillDetailsModel> items;

   public PayBillDetailsAdapter(Context context, ArrayList<KDCCPayBillDetailsModel> items) {
      this.context = context;
      this.items = items;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PayBillDetailsAdapter.PayBillDetailsViewHolder holder = (PayBillDetailsAdapter.PayBillDetailsViewHolder)viewHolder;
      KDCCPayBillDetailsModel model = this.items.get(position);
      // No key matching is done: a value of "150" shows as "150", so any currency formatting must
      // already be in the value.
      holder.keyView.setText(model.getKey());
      holder.valueView.setText(model.getValue());
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(this.context, R.layout.bbps_paybill_details_cell_item, (ViewGroup)null);
      // Needed because inflating with a null parent drops the layout's root params; -1 fills the
      // width and -2 wraps the height.
      view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      return new PayBillDetailsAdapter.PayBillDetailsViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      // Requires a non-null items list.
      return this.items.size();
   }

   public final class PayBillDetailsViewHolder extends RecyclerView.ViewHolder {
      public TextView keyView;
      public TextView valueView;

      public PayBillDetailsViewHolder(View view) {
         super(view);
         this.keyView = view.findViewById(R.id.tv_key);
         this.valueView = view.findViewById(R.id.tv_val);
      }
   }
}
