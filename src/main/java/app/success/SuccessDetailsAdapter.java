/*
 * Fills a list with one row per SuccessModel.FieldValue, showing the label of its field and its
 * value. The adapter reads the list it was given each time it binds, and DetailViewHolder keeps
 * the two text views of a row.
 */
package app.success;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.common.model.SuccessModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

/**
 * Lists the label and value of each field of a result screen, one row per field.
 */
public final class SuccessDetailsAdapter extends RecyclerView.Adapter {

    public List<SuccessModel.FieldValue> items;
    public Context context;

    public SuccessDetailsAdapter(Context context, List<SuccessModel.FieldValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, the row gets no layout parameters from its XML, so they are
        // set by hand: full width, with height following the text.
        View view = View.inflate(context, R.layout.success_common_cell, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        // The label comes from the field and the value text is set as it is.
        SuccessModel.FieldValue item = items.get(position);
        viewHolder.label.setText(item.field.getLabel());
        viewHolder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public static final class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView label, value;

        public DetailViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_label);
            value = view.findViewById(R.id.tv_value);
        }
    }
}
