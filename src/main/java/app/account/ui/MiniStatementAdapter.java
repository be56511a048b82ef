/*
 * Shows mini statement transactions, one row per entry in list order. Each row has a date, an
 * amount in Indian rupee format and a coloured DR or CR marker. The transactions list must be
 * non-null, because getItemCount calls size on it.
 */
package app.account.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.account.model.MiniStatementModel;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class MiniStatementAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<MiniStatementModel> transactions;

    public final class MiniStatementViewHolder extends RecyclerView.ViewHolder {
        public TextView amountView;
        public TextView dateView;
        public TextView detailsView;
        public TextView typeView;

        public MiniStatementViewHolder(View view) {
            super(view);
            this.detailsView = (TextView) view.findViewById(R.id.tvTransDetails);
            this.dateView = (TextView) view.findViewById(R.id.tvDate);
            this.amountView = (TextView) view.findViewById(R.id.tvTransAmount);
            this.typeView = (TextView) view.findViewById(R.id.tvTransType);
        }
    }

    public MiniStatementAdapter(Context context, ArrayList<MiniStatementModel> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MiniStatementViewHolder miniStatementViewHolder = (MiniStatementViewHolder) viewHolder;
        MiniStatementModel miniStatementModel = this.transactions.get(i);
        miniStatementViewHolder.dateView.setText(miniStatementModel.getTranDate());
        // A missing amount hides the view. A row that has an amount makes it visible again.
        if (miniStatementModel.getTranAmount() == null || miniStatementModel.getTranAmount().isEmpty()) {
            miniStatementViewHolder.amountView.setVisibility(View.GONE);
        } else {
            miniStatementViewHolder.amountView.setVisibility(View.VISIBLE);
            // The amount text is parsed as a double and formatted as en-IN currency. For example,
            // "1500" shows as ₹1,500.00.
            miniStatementViewHolder.amountView.setText(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Double.parseDouble(miniStatementModel.getTranAmount())));
        }
        // The indicator must match exactly, with case: DR shows in red and CR in green. Only these
        // two values set the particulars text and the type label.
        if (miniStatementModel.getDrCRIndicator() != null && miniStatementModel.getDrCRIndicator().equals("DR")) {
            miniStatementViewHolder.detailsView.setText(miniStatementModel.getTranParticulars());
            miniStatementViewHolder.typeView.setText("DR");
            miniStatementViewHolder.typeView.setTextColor(this.context.getResources().getColor(R.color.colorRed));
        } else if (miniStatementModel.getDrCRIndicator() != null && miniStatementModel.getDrCRIndicator().equals("CR")) {
            miniStatementViewHolder.detailsView.setText(miniStatementModel.getTranParticulars());
            miniStatementViewHolder.typeView.setText("CR");
            miniStatementViewHolder.typeView.setTextColor(this.context.getResources().getColor(R.color.colorGreen));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(this.context, R.layout.mini_statement_item_cell, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are needed because the
        // view is inflated without a parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new MiniStatementViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.transactions.size();
    }
}
