/*
 * Lists account-wise breakups in a RecyclerView beneath a single header row. Position 0 is always
 * the header (view type 0), and every later position p shows breakups.get(p - 1) as an item row
 * (view type 1). Item count, view types and binding all depend on this one-row offset.
 */
package app.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.navigation.model.AccountWiseBreakup;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class AccountWiseBreakupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later changes to this list appear only after
     * the adapter is notified.
     */
    public ArrayList<AccountWiseBreakup> breakups;
    public LayoutInflater inflater;

    public AccountWiseBreakupAdapter(Context context, ArrayList<AccountWiseBreakup> breakups) {
        this.breakups = breakups;
        inflater = LayoutInflater.from(context);
    }

    // One extra row for the header.
    @Override
    public int getItemCount() {
        // The count is breakups.size() + 1 to make room for the header, so three breakups give
        // four rows. An empty list gives 1, which means the header still shows on its own.
        return breakups != null && breakups.size() == 0? 1: breakups.size()+1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.account_wise_breakup_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.account_wise_breakup_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            // getItemViewType only ever returns 0 or 1, so any other type fails here with an
            // exception.
            throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder) {
            // For example, position 1 binds breakups.get(0) and shows serial number 1, because the
            // header takes position 0.
            AccountWiseBreakup breakup = breakups.get(position - 1);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.srNoText.setText(String.valueOf(position));
            itemViewHolder.accountNoText.setText(breakup.accountNumber);
            // The amount field is cleared on every bind, so a recycled row never keeps amount text
            // from an earlier row.
            itemViewHolder.amountText.setText(null);
        }
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            TextView txtTitleSrNo = itemView.findViewById(R.id.txtTitleSrNo);
            TextView txtTitleAccNo = itemView.findViewById(R.id.txtTitleAccNo);
            TextView txtTitleAmount = itemView.findViewById(R.id.txtTitleAmount);
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView srNoText;
        public TextView accountNoText;
        public TextView amountText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            srNoText = itemView.findViewById(R.id.txtSrNo);
            accountNoText = itemView.findViewById(R.id.txtAccNo);
            amountText = itemView.findViewById(R.id.txtAmount);
        }
    }
}
