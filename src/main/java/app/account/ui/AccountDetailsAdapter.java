/*
 * Shows account detail rows as label and value pairs. An MMID row also gets a Generate button or a
 * Cancel link, and available-limit or sanction-limit rows get a refresh button. Taps go through
 * small listener classes to the listener field, and those classes cast it to
 * AccountDetailsFragment, so the listener must be that fragment.
 */
package app.account.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.account.model.AccDetails;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class AccountDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Must hold an AccountDetailsFragment, because CancelClickSpan, GenerateClickListener and
     * BalanceClickListener all cast it without checking.
     */
    public AccountDetailsListener listener;
    public List<AccDetails> accounts;
    public Context context;

    public interface AccountDetailsListener {
        /**
         * Called with "GENERATE" or "CANCEL" by the row controls.
         */
        void updateMmid(String action);
    }

    public final class DetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView cancelView;
        public Button generateButton;
        public Button refreshButton;
        public TextView valueView;
        public TextView labelView;

        public DetailsViewHolder(View view) {
            super(view);
            this.labelView = (TextView) view.findViewById(R.id.tv_label);
            this.valueView = (TextView) view.findViewById(R.id.tv_value);
            this.cancelView = (TextView) view.findViewById(R.id.txt_cancel);
            this.generateButton = (Button) view.findViewById(R.id.txt_generate);
            this.refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        }
    }

    public AccountDetailsAdapter(Context context, List<AccDetails> list) {
        this.context = context;
        this.accounts = list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DetailsViewHolder detailsViewHolder = (DetailsViewHolder) viewHolder;
        // With a null or empty list nothing is bound, and getItemCount returns 0 for null.
        if (this.accounts != null && !this.accounts.isEmpty()) {
            AccDetails accDetails = this.accounts.get(i);
            detailsViewHolder.labelView.setText(accDetails.accountType);
            detailsViewHolder.valueView.setText(accDetails.accountNumber);
            // Both MMID controls are hidden first because holders are recycled. Only the MMID
            // branch below shows one of them again.
            detailsViewHolder.generateButton.setVisibility(View.GONE);
            detailsViewHolder.cancelView.setVisibility(View.GONE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("Cancel");
            // The span covers all six characters of "Cancel", and 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The LinkMovementMethod set next is what lets the
            // TextView route taps to the span.
            spannableStringBuilder.setSpan(new CancelClickSpan(this), 0, 6, 33);
            detailsViewHolder.cancelView.setText(spannableStringBuilder);
            detailsViewHolder.cancelView.setMovementMethod(LinkMovementMethod.getInstance());
            String label = accDetails.accountType;
            // The label must equal "MMID" exactly, with case. A value of "-" means no MMID, so the
            // value is blanked and Generate is offered. Any other value, null included, counts as
            // an existing MMID and offers Cancel.
            if (label != null && label.equals("MMID")) {
                String value = accDetails.accountNumber;
                if (value == null || !value.equals("-")) {
                    detailsViewHolder.generateButton.setVisibility(View.GONE);
                    detailsViewHolder.cancelView.setVisibility(View.VISIBLE);
                    detailsViewHolder.generateButton.setEnabled(false);
                    detailsViewHolder.cancelView.setEnabled(true);
                } else {
                    detailsViewHolder.valueView.setText("");
                    detailsViewHolder.generateButton.setVisibility(View.VISIBLE);
                    detailsViewHolder.cancelView.setVisibility(View.GONE);
                    detailsViewHolder.generateButton.setEnabled(true);
                    detailsViewHolder.cancelView.setEnabled(false);
                }
            }
            // Labels are compared, ignoring case, against localized strings, so a limit row only
            // gets its refresh button when its label matches the text in the current language.
            if (label != null && (label.equalsIgnoreCase(this.context.getString(R.string.str_available_limit))
                    || label.equalsIgnoreCase(this.context.getString(R.string.str_sanction_limit)))) {
                detailsViewHolder.refreshButton.setVisibility(View.VISIBLE);
            } else {
                detailsViewHolder.refreshButton.setVisibility(View.GONE);
            }
            // Listeners are attached on every row, but only a visible button can be tapped. The
            // refresh listener captures this row's label.
            detailsViewHolder.generateButton.setOnClickListener(new GenerateClickListener(this));
            detailsViewHolder.refreshButton.setOnClickListener(new BalanceClickListener(this, label));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(this.context, R.layout.account_details_cell, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are set here because
        // inflating with a null parent leaves the view without layout params.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new DetailsViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        List list = this.accounts;
        return list == null ? 0 : list.size();
    }
}
