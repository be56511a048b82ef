/*
 * Shows statement entries as rows with a date, an optional amount, the particulars and a coloured
 * debit or credit marker. Binding the final row calls footerListener.onLastItemBound, so the host
 * learns when the end of the list has been reached. That call does not check for null, so
 * footerListener must be set before the last row can be bound.
 */
package app.payee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.fundTransfer.model.StatementDetailsModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<StatementDetailsModel> statements;


    public StatementAdapter(Context context, ArrayList<StatementDetailsModel> statements) {

        this.context = context;
        this.statements = statements;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so full-width layout params are set on the next line.
        View itemView = View.inflate(context, R.layout.statement_item_cell, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StatementViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        final StatementViewHolder holder = (StatementViewHolder) viewHolder;
        StatementDetailsModel statement = statements.get(position);

        holder.dateText.setText(statement.getTranPostDate());

        // The view is hidden when there is no amount and shown again when there is one.
        if (statement.getTranAmount() != null && !statement.getTranAmount().isEmpty()) {
            holder.amountText.setVisibility(View.VISIBLE);
            // Prefixes the rupee sign and trims surrounding spaces, so " 250.00 " shows as "₹
            // 250.00".
            holder.amountText.setText(String.format("\u20b9 %s", statement.getTranAmount().trim()));
        } else
            holder.amountText.setVisibility(View.GONE);

        // Only the exact values "DR" (red marker) and "CR" (green marker) set the texts; for any
        // other value the details and type views keep whatever the recycled holder showed before.
        String crDrIndicator = statement.getDrCRIndicator();
        if (crDrIndicator != null && crDrIndicator.equals("DR")) {
            holder.detailsText.setText(statement.getTranParticulars());
            holder.typeText.setText("DR");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.colorRed));

        } else if (crDrIndicator != null && crDrIndicator.equals("CR")) {
            holder.detailsText.setText(statement.getTranParticulars());
            holder.typeText.setText("CR");
            holder.typeText.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }

        // Runs on every bind of the last position, including re-binds when scrolling back, so the
        // callback can fire more than once for the same list.
        if (position == statements.size() - 1) {

            footerListener.onLastItemBound();
        }

    }

    @Override
    public int getItemCount() {
        // Assumes statements is not null.
        return statements.size();
    }

    public StatementCallback footerListener;

    /**
     * Implemented by the host so it hears when the last row has been bound.
     */
    public interface StatementCallback {

        void onLastItemBound();
    }

    public final class StatementViewHolder extends RecyclerView.ViewHolder {

        public TextView detailsText;
        public TextView dateText;
        public TextView amountText;
        public TextView typeText;

        public StatementViewHolder(View view) {

            super(view);
            detailsText = view.findViewById(R.id.tvTransDetails);
            dateText = view.findViewById(R.id.tvDate);
            amountText = view.findViewById(R.id.tvTransAmount);
            typeText = view.findViewById(R.id.tvTransType);

        }
    }
}
