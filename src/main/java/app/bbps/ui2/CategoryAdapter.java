/*
 * Shows bill-payment categories as icon and name, picking each icon by matching the category name,
 * and makes each icon open the bill-pay screen for its category. Binding sets the name text, runs
 * the name through a chain of case-insensitive comparisons to choose a drawable, then attaches a
 * CategoryClickListener that holds this adapter and the row position.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.kdccbbps.model.KDCCCategory;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
   /**
    * Replaced by the constructor argument, so the list handed in is the one shown here and later
    * read back by CategoryClickListener.
    */
   public ArrayList<KDCCCategory> categories = new ArrayList<KDCCCategory>();
   public Context context;

   public CategoryAdapter(Context context, ArrayList<KDCCCategory> categories) {
      new ArrayList();
      this.context = context;
      this.categories = categories;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
      CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder)viewHolder;
      // Each category name must be non-null, because every comparison below calls a method on it.
      holder.nameView.setText(this.categories.get(position).getCatName());
      // The comparisons are independent ifs, and the names are distinct even ignoring case, so at
      // most one matches. A name matching none leaves the icon as the reused view already shows
      // it. Some names share a drawable: "Mobile Postpaid" and "Mobile" both get the mobile icon,
      // and "Gas" and "LPG Gas" both get the gas icon.
      if (this.categories.get(position).getCatName().equalsIgnoreCase("Broadband Postpaid")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbbroadbandkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("DTH")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbdthkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Electricity")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbelectricitykdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Gas")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbgaskdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Landline Postpaid")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdblandlinekdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Mobile Postpaid")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbmobilekdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Water")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbwaterkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Testing")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbtestingkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Educational Fees")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbeducationkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Mobile")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbmobilekdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Recharge")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbrechargekdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Muncipal Taxes")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbtaxkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Utility Bill Payment")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbutilitykdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Loan Repayment")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbloankdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("Life Insurance")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbinsurancekdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("FASTag")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbfastagkdcc);
      }

      if (this.categories.get(position).getCatName().equalsIgnoreCase("LPG Gas")) {
         holder.iconView.setImageResource(R.drawable.ic_bprdbgaskdcc);
      }

      // The position is fixed in the listener at bind time, which the lint suppression on the
      // parameter covers; the index stays correct only while the list does not shift without a
      // rebind.
      holder.iconView.setOnClickListener(new CategoryClickListener(this, position));
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflating against the parent without attaching keeps the layout's own params, so none are
      // set by hand as in the other adapters.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poc_layout_item, parent, false);
      return new CategoryAdapter.CategoryViewHolder(view);
   }

   @Override
   public final int getItemCount() {
      // categories must be non-null; there is no null check here.
      return this.categories.size();
   }

   public final class CategoryViewHolder extends RecyclerView.ViewHolder {
      public ImageView iconView;
      public TextView nameView;

      public CategoryViewHolder(View view) {
         super(view);
         this.iconView = (ImageView)view.findViewById(R.id.image);
         this.nameView = (TextView)view.findViewById(R.id.text1);
      }
   }
}
