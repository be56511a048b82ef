/*
 * Shows service labels as tappable rows for one named flow. Each bind attaches a
 * ServiceClickListener, which reads this adapter's context, flowIdentifier, items and optional
 * tagListener, then calls openFragment to show the chosen screen.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.UiHelper;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class ServicesAdapter extends RecyclerView.Adapter {

    public Context context;
    public String flowIdentifier;
    public List<String> items;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it. While it is
     * null, the click listener skips the tag callback.
     */
    public OnTagSelectedListener tagListener;

    /**
     * Receives the selected tag text just before the matching screen opens in the
     * ServicesAndComplaints flow.
     */
    public interface OnTagSelectedListener {
        void onTagSelected(String selectedTag);
    }

    public ServicesAdapter(Context context, String flowIdentifier, List<String> list) {
        this.context = context;
        this.flowIdentifier = flowIdentifier;
        this.items = list;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServicesViewHolder viewHolder = (ServicesViewHolder) holder;

        if (items != null && !items.isEmpty()) {
            viewHolder.titleText.setText(items.get(position));
        }
        // A new listener is built on every bind so it always refers to this holder. What a tap
        // does depends on the flow name and on the holder's position when the tap happens.
        viewHolder.container.setOnClickListener(new ServiceClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.service_and_complaints_cell, null);
        // Sets match-parent width and wrap-content height by hand, because the view is inflated
        // without a parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ServicesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Adds the fragment to navigation_details_container with no arguments. The context must be an
     * AppCompatActivity, or the cast throws.
     */
    public void openFragment(Fragment fragment) {
        UiHelper.addFragment(((AppCompatActivity) context).getSupportFragmentManager(), fragment, R.id.navigation_details_container,
                null);
    }

    public final class ServicesViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ConstraintLayout container;

        public ServicesViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.cl_main);
        }
    }
}
