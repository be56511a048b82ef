/*
 * Shows tracked items as rows that pair a track number with its status. The status text is
 * coloured green for Open and red for Close, compared ignoring case.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.navigation.model.TrackDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class TrackDetailsAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<TrackDetailsModel> details;

    public TrackDetailsAdapter(Context context, List<TrackDetailsModel> list) {
        this.context = context;
        this.details = list;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackDetailsViewHolder viewHolder = (TrackDetailsViewHolder) holder;

        // This guard only skips binding for a null or empty list, which getItemCount already
        // reports as zero rows.
        if (details != null && !details.isEmpty()) {
            TrackDetailsModel currentItem = details.get(position);
            viewHolder.labelText.setText(currentItem.trackNumber);
            viewHolder.valueText.setText(currentItem.trackStatus);
            // Only Open and Close set a colour. Any other status, such as "Pending", keeps
            // whatever text colour the view already has.
            if (currentItem.trackStatus.equalsIgnoreCase("Open"))
                viewHolder.valueText.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
            else if (currentItem.trackStatus.equalsIgnoreCase("Close"))
                viewHolder.valueText.setTextColor(this.context.getResources().getColor(R.color.colorRed));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.track_request_details_cell, null);
        // -1 and -2 give full parent width and content height, since a view inflated with no
        // parent has no layout params.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new TrackDetailsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return details == null ? 0 : details.size();
    }

    public final class TrackDetailsViewHolder extends RecyclerView.ViewHolder {

        public TextView labelText;
        public TextView valueText;

        public TrackDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
            valueText = itemView.findViewById(R.id.tv_value);
        }
    }
}
