/*
 * Lists confirmation key/value pairs in a RecyclerView, inflating a full-width row for each item
 * and copying the model's confirmation key and value straight into two text views with no
 * formatting.
 */
package app.bbps.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.kdccbbps.model.KDCCBBPSConfirmationModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class ConfirmationAdapter extends RecyclerView.Adapter {
   public Context context;
   public ArrayList<KDCCBBPSConfirmationModel> items;

   public ConfirmationAdapter(Context context, ArrayList<KDCCBBPSConfirmationModel> items) {
      this.context = context;
      this.items = items;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ConfirmationAdapter.ConfirmationViewHolder holder = (ConfirmationAdapter.ConfirmationViewHolder)viewHolder;
      KDCCBBPSConfirmationModel model = this.items.get(position);
      // Values show exactly as stored; no currency sign is added, unlike the bill adapters.
      holder.keyView.setText(model.getConfirmationkey());
      holder.valueView.setText(model.getConfirmationvalue());
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // With a null parent the XML root params are lost, so -1 (MATCH_PARENT) width and -2
      // (WRAP_CONTENT) height are applied here.
      View view = View.inflate(this.context, R.layout.bbps_confirmationdetails_cell_item, (ViewGroup)null);
      view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      return new ConfirmationAdapter.ConfirmationViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      // items must be non-null; there is no null guard returning zero.
      return this.items.size();
   }

   public final class ConfirmationViewHolder extends RecyclerView.ViewHolder {
      public TextView keyView;
      public TextView valueView;

      public ConfirmationViewHolder(View view) {
         super(view);
         this.keyView = view.findViewById(R.id.tv_key);
         this.valueView = view.findViewById(R.id.tv_val);
      }
   }
}
