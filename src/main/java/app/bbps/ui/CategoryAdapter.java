/*
 * Shows recharge-plan categories as selectable cells, highlighting each one whose selected flag is
 * set. Each bind stores the row index in the cell's tag and attaches a CategoryCellClickListener.
 * That listener reads the tag, sets selected on that category alone and refreshes the whole list.
 * It then casts the adapter's listener to BbpsRechargeFragment to show plans filtered by the
 * category name. The selected flags live in the shared SelectableCategory objects, so the
 * highlight survives rebinding.
 */
package app.bbps.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.model.SelectableCategory;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

/**
 * Adapter class for Categories Recycler View
 */
public final class CategoryAdapter extends RecyclerView.Adapter
{
    /**
     * Must be set by the owner before any cell is tapped: CategoryCellClickListener casts it to
     * BbpsRechargeFragment, and the interface itself declares no methods.
     */
    public CategoryListener listener;

    // Base Item Click Listener
    public interface CategoryListener
    {

    }

    public Context context;
    public List<SelectableCategory> categories;

    // View Holder Class
    public final class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public ConstraintLayout cellLayout;

        public CategoryViewHolder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.tvCataName);
            cellLayout = (ConstraintLayout)v.findViewById(R.id.constraint_cata_cell);
        }
    }

    // Cons.
    public CategoryAdapter(Context context, List<SelectableCategory> categories)
    {
        this.context = context;
        this.categories = categories;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rechargeplan_category_cell, parent, false);
        return new CategoryViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int p)
    {
        CategoryViewHolder holder = (CategoryViewHolder)h;

        SelectableCategory category = categories.get(p);
        holder.nameView.setText(category.catName);

        // Both branches set text and background colour, so a recycled cell never keeps the
        // highlight of the category it showed before.
        if (category.selected)
        {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.cellLayout.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
        }

        else
        {
            holder.nameView.setTextColor(Color.parseColor("#9F9F9F"));
            holder.cellLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The click listener reads this tag back as the index to mark selected.
        holder.cellLayout.setTag(p);
        holder.cellLayout.setOnClickListener(new CategoryCellClickListener(this, holder, p));
    }


    @Override
    public int getItemCount()
    {
        // A null list is treated as empty, so no bind runs.
        return categories == null ? 0 : categories.size();
    }

}
