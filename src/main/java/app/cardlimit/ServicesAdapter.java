/*
 * Shows a list of service titles as tappable cards and routes each tap to
 * CardControlClickListener, which reads this adapter's context, args and serviceName. The
 * constructor fixes serviceName to "DebitCardControl". showFragment adds a fragment into
 * R.id.debitcard_control_container and needs the context to be an AppCompatActivity.
 */
package app.cardlimit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

import app.nav.UiHelper;

public final class ServicesAdapter extends RecyclerView.Adapter {
    /**
     * Passed on unchanged as intent extras when the first row opens
     * DebitCardControlDetailsActivity.
     */
    public Bundle args;
    public Context context;
    public String serviceName;
    public List<String> items;

    public ServicesAdapter(Context context, List<String> items, Bundle args) {
        this.context = context;
        this.serviceName = "DebitCardControl";
        this.items = items;
        this.args = args;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) viewHolder;
        // Titles are set only for a non-empty list. For a null list getItemCount returns 0, so
        // binding never runs.
        if (this.items != null && !this.items.isEmpty()) {
            serviceViewHolder.titleView.setText(this.items.get(position));
        }

        // A new listener is created on each bind. It reads the holder's position at click time, so
        // a recycled holder still acts for the row it currently shows.
        serviceViewHolder.cardLayout.setOnClickListener(new CardControlClickListener(this, serviceViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(this.context, R.layout.service_and_complaints_cell, null);
        // The cell is inflated with no parent, so width -1 (MATCH_PARENT) and height -2
        // (WRAP_CONTENT) have to be set explicitly.
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ServiceViewHolder(inflate);
    }

    @Override
    public final int getItemCount() {
        List<String> list = this.items;
        return list == null ? 0 : list.size();
    }

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout cardLayout;
        public TextView titleView;

        public ServiceViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_title);
            this.cardLayout = view.findViewById(R.id.cl_main);
        }
    }

    public final void showFragment(Fragment fragment) {
        // A context that is not an AppCompatActivity throws ClassCastException here.
        UiHelper.addFragment(((AppCompatActivity) context).getSupportFragmentManager(),
                fragment, R.id.debitcard_control_container, null);
    }

}
