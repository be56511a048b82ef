package app.bbps.ui;

import android.view.View;

import app.bbps.model.SelectableCategory;
import app.bbps2.BbpsRechargeFragment;

/**
 * Listener implementation for onClick events for any item view cell click for the categories
 */
public final class CategoryCellClickListener implements View.OnClickListener
{
    public final CategoryAdapter adapter;
    public final CategoryAdapter.CategoryViewHolder holder;
    public final int position;

    public CategoryCellClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The position comes from the view tag set in onBindViewHolder, not from the field
        // captured at construction.
        int p = (int) v.getTag();

        // 1. Mark only the tapped category as selected
        for (int i = 0; i < adapter.categories.size(); i++)
        {
            SelectableCategory c = adapter.categories.get(i);
            if (i != p)
                c.selected = false;
            else
                c.selected = true;
        }
        // Every row is rebound so the old selection loses its highlight.
        adapter.notifyDataSetChanged();

        CategoryAdapter.CategoryListener listener = adapter.listener;
        holder.getAdapterPosition();
        // Uses the captured position, which matches the tag only if the list has not changed since
        // binding.
        SelectableCategory category = adapter.categories.get(position);

        // 2. Show Filtered Plans in Recycler View
        BbpsRechargeFragment fragment = (BbpsRechargeFragment) listener;
        try
        {
            fragment.showFilteredPlans(category.catName);
        }
        catch (Exception e)
        {
            // failures while showing the plans are ignored
        }
    }
}
