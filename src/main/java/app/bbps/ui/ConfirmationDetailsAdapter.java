/*
 * Lists key and value pairs on a BBPS confirmation screen, one bbps_confirmationdetails_cell_item
 * row per BBPSConfirmationModel. Each row shows the model's referenceId as the key and its message
 * as the value.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.model.BBPSConfirmationModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class ConfirmationDetailsAdapter extends RecyclerView.Adapter<ConfirmationDetailsAdapter.DetailViewHolder> {

    public Context context;
    public ArrayList<BBPSConfirmationModel> details;



    public ConfirmationDetailsAdapter(Context context, ArrayList<BBPSConfirmationModel> details) {
        this.context = context;
        this.details = details;
    }

    // create a new
    // ViewHolder to be used by RecyclerView.
    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType)
    {
        // Inflate the layout, initialize the View Holder
        View view = View.inflate(context,R.layout.bbps_confirmationdetails_cell_item, null);
        // The view is inflated with no parent, so full width and wrap-content height are applied
        // here explicitly.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new DetailViewHolder(view);

    }

    public final class DetailViewHolder extends RecyclerView.ViewHolder {

        public TextView tvKey;
        public TextView tvValue;

        public DetailViewHolder(View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tv_key);
            tvValue = itemView.findViewById(R.id.tv_val);

        }
    }

    // Set the data in items
    @Override
    public void onBindViewHolder(final DetailViewHolder holder, final int position)
    {
        // The local name shadows the details field, so after this line it means the single element
        // at position.
        BBPSConfirmationModel details = this.details.get(position);
        holder.tvKey.setText(details.referenceId);
        holder.tvValue.setText(details.message);
    }

    @Override
    public int getItemCount() {
        // No null check: details must be non-null before the RecyclerView asks for its size.
        return details.size();


    }
}
