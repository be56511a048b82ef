/*
 * Binds ProductInfo entries to product cells: the name, an optional detail text and a redirect
 * icon. The icon is shown only when the product has a usable URL. onCreateViewHolder inflates each
 * cell and also stores the latest inflated view in the public View field, so that field always
 * holds the most recent cell and not any particular row. onBindViewHolder sets every visibility in
 * both branches, because holders are recycled. It attaches a UrlClickListener that opens the
 * product's URL through the adapter's context.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.model.ProductInfo;

import java.util.ArrayList;

public final class ProductsAdapter extends RecyclerView.Adapter {

    public ArrayList<ProductInfo> items;

    public Context context;
    /**
     * Overwritten by each onCreateViewHolder call. Each holder keeps its own view, so this field
     * is not needed to find a row.
     */
    public android.view.View View;

    public ProductsAdapter(Context context, ArrayList<ProductInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View = android.view.View.inflate(context, R.layout.products_cell, null);
        RecyclerView.LayoutParams rlp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.setLayoutParams(rlp);
        // The holder is built from the view just inflated, which is also left in the View field.
        return new ProductViewHolder(View);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        ProductInfo product = items.get(position);

        viewHolder.name.setText(product.name);

        final String url = product.url;
        String description = product.description;
        String descriptionTwo = product.details;

        // A literal "null" string is treated like an empty URL, as is a null url.
        if (TextUtils.isEmpty(url) || url.equals("null"))
            viewHolder.redirect.setVisibility(android.view.View.GONE);
        else viewHolder.redirect.setVisibility(android.view.View.VISIBLE);

        // Both branches leave desc hidden; when description is non-null its text is still set on
        // the view.
        if (description != null) {
            viewHolder.desc.setText(description);
            viewHolder.desc.setVisibility(android.view.View.GONE);
        } else viewHolder.desc.setVisibility(android.view.View.GONE);

        // A null details value hides the detail text. An empty string still counts as present and
        // shows an empty, visible view.
        if (descriptionTwo != null) {
            viewHolder.description.setText(descriptionTwo);
            viewHolder.description.setVisibility(android.view.View.VISIBLE);
        } else viewHolder.description.setVisibility(android.view.View.GONE);

        // The listener is attached even when the icon is hidden. A GONE view gets no taps, so only
        // rows with a usable URL can open it.
        viewHolder.redirect.setOnClickListener(new UrlClickListener(this, url));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView name, desc, description;
        public ImageView redirect;

        public ProductViewHolder(final android.view.View view) {
            super(view);

            name = view.findViewById(R.id.tvProductName);
            desc = view.findViewById(R.id.tvProductDesc);
            redirect = view.findViewById(R.id.ivRedirect);
            description = view.findViewById(R.id.tvDescription);

            ConstraintLayout constraintProductCell = view.findViewById(R.id.constraint_product_cell);
        }
    }
}
