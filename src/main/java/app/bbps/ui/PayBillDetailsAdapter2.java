/*
 * Renders label/value pairs, one PayBillDetailsModel per row, with the key in tv_key and the value
 * in tv_val; it sets no click handling.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.bbps.model.PayBillDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

/**
 * Recycler View Adapter class for key / value rows of bill details
 *
 */
public final class PayBillDetailsAdapter2 extends RecyclerView.Adapter
{

    public Context context;
    public ArrayList<PayBillDetailsModel> details;

    // View Holders
    public final class DetailViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        public TextView keyView;
        public TextView valueView;

        public DetailViewHolder(View v)
        {
            super(v);
            keyView = v.findViewById(R.id.tv_key);
            valueView = v.findViewById(R.id.tv_val);
        }
    }

    // Cons.
    public PayBillDetailsAdapter2(Context context, ArrayList<PayBillDetailsModel> details)
    {
        this.context = context;
        this.details = details;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                   int viewType)
    {
        // Inflated with no parent, so the row has no layout parameters until the next line sets
        // them.
        View v = View.inflate(context, R.layout.bbps_paybill_details_cell_item,
                              null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list's width and is
        // as tall as its content.
        v.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(-1, -2));
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder h, final int p)
    {
        DetailViewHolder holder = (DetailViewHolder) h;

        // Details Data
        PayBillDetailsModel detail = details.get(p);
        holder.keyView.setText(detail.getKey());
        holder.valueView.setText(detail.getValue());

    }

    @Override
    public int getItemCount()
    {
        // details must be non-null, as size() is called on it directly.
        return details.size();
    }
}
