/*
 * Lists submitted entries by date and reference id under one tag name. Each bound row gets a
 * TrackRequestClickListener, which reads trackRequests and tagName from this adapter to open the
 * details of the tapped entry.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.navigation.model.TrackRequestModal;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class TrackRequestAdapter extends RecyclerView.Adapter {
    /**
     * Passed unchanged, with every tapped entry, to the details screen.
     */
    public String tagName;
    public Context context;
    public List<TrackRequestModal> trackRequests;

    public TrackRequestAdapter(Context context, List<TrackRequestModal> list, String tagName) {
        this.context = context;
        this.trackRequests = list;
        this.tagName = tagName;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackRequestViewHolder viewHolder = (TrackRequestViewHolder) holder;

        if (trackRequests != null && !trackRequests.isEmpty()) {
            TrackRequestModal currenItem = trackRequests.get(position);
            // A missing date shows as N/A, while the reference id is passed to setText as it is.
            viewHolder.dateText.setText(currenItem.date == null ? "N/A" : currenItem.date);
            viewHolder.refIdText.setText(currenItem.referenceId);
        }
        // A new listener per bind keeps the tap tied to this holder; the entry it opens is looked
        // up when the tap happens.
        viewHolder.container.setOnClickListener(new TrackRequestClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.track_complaint_cell, null);
        // Sets match-parent width and wrap-content height, since the view is inflated without a
        // parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new TrackRequestViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return trackRequests == null ? 0 : trackRequests.size();
    }

    public final class TrackRequestViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;
        public TextView refIdText;
        public ConstraintLayout container;

        public TrackRequestViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_main);
            dateText = itemView.findViewById(R.id.tv_date);
            refIdText = itemView.findViewById(R.id.tv_ref_id);
        }
    }
}
