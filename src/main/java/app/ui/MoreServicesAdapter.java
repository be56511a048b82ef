/*
 * Lists MoreServiceItem entries, each shown as a title, a description and an icon drawable.
 * onCreateViewHolder inflates the cell and sets full-width, wrap-height layout params, because the
 * inflated view has no parent. onBindViewHolder fills the views and attaches a
 * MoreServicesClickListener to the whole row. That listener picks where to go from the item's
 * title and opens the screen through the adapter's context. The context is kept in a public field
 * for that reason.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.model.MoreServiceItem;

import java.util.ArrayList;

public final class MoreServicesAdapter extends RecyclerView.Adapter {

    public ArrayList<MoreServiceItem> items;

    public Context context;

    public MoreServicesAdapter(Context context, ArrayList<MoreServiceItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreServicesViewHolder viewHolder = (MoreServicesViewHolder) holder;
        MoreServiceItem item = items.get(position);

        viewHolder.title.setText(item.title);
        viewHolder.details.setText(item.description);
        // The drawable comes straight from the item, so items that share one Drawable object also
        // share its state.
        viewHolder.icon.setImageDrawable(item.icon);

        // The listener is attached to the ConstraintLayout row, so a tap anywhere in the cell
        // counts.
        viewHolder.row.setOnClickListener(new MoreServicesClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the view without layout params, so they are set on
        // the next line.
        View view = View.inflate(context, R.layout.more_services_cell, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MoreServicesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MoreServicesViewHolder extends RecyclerView.ViewHolder {

        public TextView title, details;
        public ImageView icon;
        public ConstraintLayout row;

        public MoreServicesViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tvMoreTitle);
            icon = view.findViewById(R.id.ivMoreIcon);
            details = view.findViewById(R.id.tvMoreDetails);

            row = view.findViewById(R.id.row);
        }
    }
}
