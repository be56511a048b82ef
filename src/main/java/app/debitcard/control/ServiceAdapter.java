/*
 * Shows a list of service titles as tappable cells. Each bound cell gets a
 * ServiceCellClickListener, which uses the tapped position and AppConfig flags to decide what
 * opens, and the extras Bundle is passed on to the details activity. serviceType is fixed to
 * DebitCardControl, the value that listener checks before acting.
 */
package app.debitcard.control;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class ServiceAdapter extends RecyclerView.Adapter {
    public Context context;
    public String serviceType;
    public List<String> items;
    public Bundle extras;

    public ServiceAdapter(Context context, List<String> list, Bundle extras) {
        this.context = context;
        this.serviceType = "DebitCardControl";
        this.items = list;
        this.extras = extras;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;

        // A null or empty list leaves the title unset, but getItemCount returns 0 then, so no
        // cells get bound.
        if (this.items != null && !this.items.isEmpty()) {

            String text = this.items.get(position);
            viewHolder.titleView.setText(text);

        }
        // A new listener is set on every bind. It keeps the holder rather than the position, so
        // the position is read when the cell is tapped.
        viewHolder.containerLayout.setOnClickListener(new ServiceCellClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params are set here to make the cell fill the
        // list's width.
        View rootView = View.inflate(this.context, R.layout.service_and_complaints_cell, null);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return new ServiceViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ConstraintLayout containerLayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            containerLayout = itemView.findViewById(R.id.cl_main);
        }
    }
}
