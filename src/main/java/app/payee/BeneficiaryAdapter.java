/*
 * Lists saved payees as swipeable rows that show MMID and mobile, name and nickname, two-letter
 * initials and a favourite star. Delete and favourite taps go through small listener objects into
 * the static dialog builders here, and their Yes buttons carry the adapter, position and
 * beneficiary onward. The adapter also implements Filterable: beneficiaries is the list shown and
 * bound, while filteredBeneficiaries is the full source the filter searches. Both start as the
 * same list object. After filtering and after a removal, the FavouritePayeeFragment3 passed in is
 * told whether the shown list is empty.
 */
package app.payee;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

import app.payee2.FavouritePayeeFragment3;
import app.callback.PayeeActionListener;

public final class BeneficiaryAdapter extends RecyclerView.Adapter implements Filterable, ErrorDialogListener {
    /**
     * The context is used both to build the confirmation dialogs and to inflate rows.
     */
    public Context context;
    public PayeeActionListener helper;
    /**
     * Until the first filter result is published, both names refer to one list object. After that,
     * beneficiaries is a new list of matches and filteredBeneficiaries keeps the full set.
     */
    public List<Beneficiary> beneficiaries, filteredBeneficiaries;
    /**
     * A mode of "To" locks the swipe on every row; any other value, null included, leaves the
     * swipe enabled.
     */
    public String mode;
    public BeneficiaryAdapter.BeneficiaryFilter filter;
    /**
     * This object receives updateEmptyView(true) whenever the shown list becomes empty.
     */
    public FavouritePayeeFragment3 emptyStateListener;
    public BeneficiaryAdapter selfRef;

    public BeneficiaryAdapter(Context context, List<Beneficiary> beneficiaries, String mode, FavouritePayeeFragment3 listener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.filteredBeneficiaries = beneficiaries;
        this.emptyStateListener = listener;
        this.mode = mode;
        selfRef = BeneficiaryAdapter.this;
    }

    /**
     * The method is static and takes the adapter explicitly so that listener classes can call it.
     * Yes hands the adapter, dialog, position, beneficiary and holder to
     * PayeeDeleteConfirmListener, and No hands only the dialog to DismissDialogListener2.
     */
    public static void showDeleteConfirmation(BeneficiaryAdapter adapter, Beneficiary beneficiary, int position, BeneficiaryAdapter.BeneficiaryViewHolder holder) {
        Dialog alertDialog = new Dialog(adapter.context);
        alertDialog.setContentView(R.layout.custom_dialog_layout);
        // The transparent window background lets only the shape drawn by custom_dialog_layout
        // show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView alertTitle;
        (alertTitle = (TextView)alertDialog.findViewById(R.id.tvAlertTitle)).setText("Confirmation");
        TextView alertMsg;
        (alertMsg = (TextView)alertDialog.findViewById(R.id.tvAlertMsg)).setText("Do you want to delete this payee?");
        TextView yesButton;
        (yesButton = (TextView)alertDialog.findViewById(R.id.tvYes)).setOnClickListener(new PayeeDeleteConfirmListener(adapter, alertDialog, position, beneficiary, holder));
        TextView noButton;
        (noButton = (TextView)alertDialog.findViewById(R.id.tvNo)).setOnClickListener(new DismissDialogListener2(alertDialog));
        alertDialog.show();
    }

    /**
     * This dialog has the same layout as the delete dialog, but it shows the caller's message. Yes
     * goes to FavouriteConfirmListener with the adapter, dialog, position and beneficiary.
     */
    public static void showConfirmationDialog(BeneficiaryAdapter adapter, String msg, int position, Beneficiary beneficiary) {
        Dialog alertDialog = new Dialog(adapter.context);
        alertDialog.setContentView(R.layout.custom_dialog_layout);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView alertTitle;
        (alertTitle = (TextView)alertDialog.findViewById(R.id.tvAlertTitle)).setText("Confirmation");
        TextView alertMsg;
        (alertMsg = (TextView)alertDialog.findViewById(R.id.tvAlertMsg)).setText(""+msg);
        TextView yesButton;
        (yesButton = (TextView)alertDialog.findViewById(R.id.tvYes)).setOnClickListener(new FavouriteConfirmListener(adapter, alertDialog, position, beneficiary));
        TextView noButton;
        (noButton = (TextView)alertDialog.findViewById(R.id.tvNo)).setOnClickListener(new CloseDialogListener(alertDialog));
        alertDialog.show();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BeneficiaryAdapter.BeneficiaryViewHolder holder = (BeneficiaryAdapter.BeneficiaryViewHolder)viewHolder;
        // Rows are read from beneficiaries, the possibly filtered list, so position indexes into
        // the filtered list and not into the full one.
        final Beneficiary beneficiary = this.beneficiaries.get(position);
        holder.accountNumberText.setText(String.format("MMID %s | %s", beneficiary.getBeneMmid(), beneficiary.getBeneMobile()));
        holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(), beneficiary.getBeneNickName()));
        String beneName = beneficiary.getBeneName();
        String shortName;

        // Initials of the first two words; an empty word contributes nothing
        if (beneName != null && beneName.contains(" ")) {
            // For example, "red fox" splits into ["red", "fox"] and gives "RF". A leading space,
            // as in " fox", gives ["", "fox"], and then the empty first word adds nothing, so the
            // result is "F".
            String[] split = beneName.split(" ");
            // Trailing spaces are dropped by split, so "fox " gives the single word ["fox"], which
            // this check sends to the one-initial branch as "F".
            if (split.length > 1) {
                shortName = split[0].length() > 0 ? split[0].substring(0, 1).toUpperCase() : split[0];
                String secondInitial = split[1].length() > 0 ? split[1].substring(0, 1).toUpperCase() : split[1];
                shortName = shortName + secondInitial;
                holder.shortNameText.setText(shortName);
            } else {
                shortName = split[0].length() > 0 ? split[0].substring(0, 1).toUpperCase() : split[0];
                holder.shortNameText.setText(shortName);
            }
        } else {
            // A name without spaces reaches this branch, and so does a null or empty name, which
            // shows no initial.
            shortName = beneName != null && beneName.length() > 0 ? (beneName.substring(0, 1)).toUpperCase() : "";
            holder.shortNameText.setText(shortName);

        }
        // New listener objects are built on every bind, carrying the beneficiary, the position and
        // the holder as they were at bind time.
        holder.deleteLayout.setOnClickListener(new PayeeDeleteClickListener(this, beneficiary, position, holder));
        holder.deleteButton.setOnClickListener(new PayeeDeleteTapListener(this, beneficiary, position, holder));
        holder.frontLayout.setOnClickListener(new PayeeSelectClickListener(this, beneficiary));
        // In "To" mode the row cannot be dragged, so the delete area behind it cannot be revealed
        // by swiping.
        if (this.mode != null && this.mode.equals("To")) {
            holder.swipeLayout.setLockDrag(true);
        }
        // Only the exact value "Y" shows the filled star; any other value shows the plain one. The
        // flag must be non-null, because equals is called on it.
        if (beneficiary.getIsFavourite().equals("Y")) {
            holder.favouriteButton.setImageResource(R.drawable.ic_starselected);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.ic_star);
        }
        // The favourite listener gets the bound position but not the holder.
        holder.favouriteButton.setOnClickListener(new FavouriteClickListener2(this, beneficiary, position));
    }

    @Override
    public final Filter getFilter() {
        // The filter is created on first request and then reused, so every search runs against the
        // same BeneficiaryFilter.
        if (this.filter == null) {
            this.filter = new BeneficiaryAdapter.BeneficiaryFilter();
        }
        return this.filter;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent gives the row no layout params. They are set here: -1 is
        // MATCH_PARENT width and -2 is WRAP_CONTENT height.
        View view = View.inflate(this.context, R.layout.fav_payee_cell_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new BeneficiaryAdapter.BeneficiaryViewHolder(view);
    }

    /**
     * The method finds the row to drop in the shown list by the matching rule below and removes
     * it. It then removes the same object from the source list, refreshes the rows and reports
     * emptiness. It does nothing when the shown list is null or empty.
     */
    public final void removeBeneficiary(Beneficiary beneficiary) {
        if (this.beneficiaries != null && this.beneficiaries.size() > 0) {
            String beneAccNo = beneficiary.getBeneAccNo();
            String beneType = beneficiary.getTransactionType();
            String beneName = beneficiary.getBeneName();
            int index = -1;

            // The loop does not stop at a match, so when several rows match, the last one is the
            // row removed.
            for(int i = 0; i < this.beneficiaries.size(); ++i) {
                String accNo = this.beneficiaries.get(i).getBeneAccNo();
                String type = this.beneficiaries.get(i).getTransactionType();
                String name = this.beneficiaries.get(i).getBeneName();

                // Mobile payees are matched by name, the others by account number
                if (beneType != null && beneType.equals("MOBILE")) {
                    if (type != null && type.equals("MOBILE") && beneName != null && name != null && beneName.equals(name)) {
                        index = i;
                    }
                } else if (beneAccNo != null && accNo != null && beneAccNo.equals(accNo)) {
                    index = i;
                }
            }

            // index stays -1 when nothing matches, and then no row is removed.
            if (index != -1) {
                notifyItemRemoved(index);
                // The count is read before the removal, so the range reaches the old end of the
                // list.
                int oldSize = this.getItemCount();
                notifyItemRangeChanged(index, oldSize);
                this.beneficiaries.remove(index);
            }
            // This removal uses Beneficiary.equals rather than the account or name rule above, and
            // it happens even when no index matched, so a later search does not bring the payee
            // back.
            this.filteredBeneficiaries.remove(beneficiary);
            notifyDataSetChanged();
            if (this.emptyStateListener != null) {
                this.emptyStateListener.updateEmptyView(this.beneficiaries.isEmpty());
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return this.beneficiaries == null ? 0 : this.beneficiaries.size();
    }

    /**
     * The error-dialog callbacks are empty, so accepting an error dialog has no effect here.
     */
    @Override
    public final void onErrorDialogAccepted(Constants.ErroDialogTag erroDialogTag) {

    }

    public final class BeneficiaryFilter extends Filter {
        @Override
        public final FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Names are compared case-insensitively and mobiles are compared against the
            // lower-cased query. An empty query matches every payee, since every string contains
            // "". The query and every name must be non-null.
            String query = charSequence.toString().toLowerCase();
            // The search always runs over the full source list, so narrowing a query and then
            // widening it brings back rows that were hidden before.
            List<Beneficiary> filteredList = BeneficiaryAdapter.this.filteredBeneficiaries;
            ArrayList matches = new ArrayList(filteredList.size());
            for (Beneficiary next : filteredList) {
                if (next.getBeneName().toLowerCase().contains(query) || (next.getBeneMobile() != null && next.getBeneMobile().contains(query))) {
                    matches.add(next);
                }
            }
            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }

        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter publishes its results on the main thread, so the shown list is swapped and
            // the view is told to refresh there.
            BeneficiaryAdapter.this.beneficiaries = (List) filterResults.values;
            if (BeneficiaryAdapter.this.emptyStateListener != null) {
                BeneficiaryAdapter.this.emptyStateListener.updateEmptyView(BeneficiaryAdapter.this.beneficiaries.isEmpty());
            }
            BeneficiaryAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * The holder looks up each child view once, and onBindViewHolder reuses them when the row is
     * recycled.
     */
    public final class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public ImageButton favouriteButton;
        public TextView accountNumberText;
        public ImageView deleteButton;
        public TextView nameText;
        public TextView shortNameText;
        public ConstraintLayout frontLayout;
        public View deleteLayout;
        public SwipeRevealLayout swipeLayout;

        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            this.accountNumberText = itemView.findViewById(R.id.tvPayeeAccountNumber);
            this.nameText = itemView.findViewById(R.id.tvPayeeName);
            this.shortNameText = itemView.findViewById(R.id.tvShortName);
            this.frontLayout = itemView.findViewById(R.id.frontLayoutPayee);
            this.swipeLayout = itemView.findViewById(R.id.swipe_layout);
            this.deleteLayout = itemView.findViewById(R.id.delete_layout);
            this.favouriteButton = itemView.findViewById(R.id.imgFavourite);
            this.deleteButton = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Cancelling an error dialog also triggers nothing.
     */
    @Override
    public final void onErrorDialogCancelled(Constants.ErroDialogTag erroDialogTag) {

    }
}
