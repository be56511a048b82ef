/*
 * Lists saved payees with initials, account number and IFSC, a favourite star and a
 * swipe-to-reveal delete area, and filters them by name. Row taps, the star and both delete
 * controls go to listener classes that are given this adapter. In the "To" flow swiping is locked.
 * removeBeneficiary drops a payee from the shown and full lists and tells the host fragment
 * whether the list is now empty. showConfirmation and showDeleteDialog build yes/no dialogs whose
 * Yes buttons pass the choice on to ConfirmRemoveListener and ConfirmRemoveAdapterListener.
 */
package app.payee;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.ErrorDialogListener;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.PayeeActionListener;
import app.payee2.FavouritePayeeListFragment;

public final class TransferPayeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, ErrorDialogListener {
    public Context context;
    /**
     * Rows currently shown, replaced by each filter run; allBeneficiaries starts as the same list
     * object and is the list the filter searches.
     */
    public List<Beneficiary> beneficiaries;
    public ArrayList allBeneficiaries;
    public BeneficiaryFilter filter;
    public FavouritePayeeListFragment callback;
    /**
     * Assigned from outside this class.
     */
    public PayeeActionListener listener;
    public String flowType;
    /**
     * Refers to this same adapter; onBindViewHolder passes it to each row listener.
     */
    public TransferPayeeAdapter adapter;


    public TransferPayeeAdapter(Context context, ArrayList<Beneficiary> arrayList, String flowType, FavouritePayeeListFragment callback) {

        this.context = context;
        this.beneficiaries = arrayList;
        this.allBeneficiaries = arrayList;
        this.callback = callback;
        this.flowType = flowType;
        adapter = this;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the next line gives it full-width layout params.
        View itemView = View.inflate(context, R.layout.fav_payee_cell_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BeneficiaryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final Beneficiary beneficiary = beneficiaries.get(position);
        final BeneficiaryViewHolder holder = (BeneficiaryViewHolder) viewHolder;
        // Account number and IFSC are joined with " | ", and the name line shows the nickname in
        // brackets, e.g. "First Last (Nick)".
        holder.accountNumberText.setText(String.format("%s | %s", AppUtils.formatNumberWithSpaces(beneficiary.getBeneAccNo()), beneficiary.getBeneIfsc()));
        holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(), beneficiary.getBeneNickName()));

        String mName = beneficiary.getBeneName();
        // Initials come from the first two space-separated words: "first second third" gives "FS";
        // with a leading space the first part is empty, so " first" shows only "F".
        if (mName != null && mName.contains(" ")) {
            String[] nameArray = mName.split(" ");
            if (nameArray != null && nameArray.length > 1) {

                String firstPart = nameArray[0];
                String secondPart = nameArray[1];

                if (firstPart != null && firstPart.length() > 0) {
                    firstPart = firstPart.substring(0, 1).toUpperCase();
                }
                if (secondPart != null && secondPart.length() > 0) {
                    secondPart = secondPart.substring(0, 1).toUpperCase();
                }

                String nameFirstLetter = firstPart + secondPart;
                holder.shortNameText.setText(nameFirstLetter);

            } else {
                // Reached when the name contains a space but splits into one part, as with a
                // trailing space: "first " splits to ["first"] and shows "F".
                String firstPart = nameArray[0];
                if (firstPart != null && firstPart.length() > 0) {
                    firstPart = firstPart.substring(0, 1).toUpperCase();
                }
                holder.shortNameText.setText(firstPart);
            }

        } else {

            // With no space in the name this takes its first letter; a null or empty name shows no
            // initial.
            String nameFirstLetter = mName != null && mName.length() > 0 ? mName.substring(0, 1).toUpperCase() : "";

            holder.shortNameText.setText(nameFirstLetter);
        }

        // Both delete triggers open the confirmation; "Yes" hands the payee to the listener, which
        // asks for the PIN and deletes it on the server.
        ((BeneficiaryViewHolder) holder).deleteButton.setOnClickListener(new DeletePayeeListener2(adapter, beneficiary, position, holder));

        holder.deleteLayout.setOnClickListener(new RemovePayeeListener(adapter, beneficiary, position, holder));

        // In the "To" flow a row tap returns the payee to the calling activity; otherwise it
        // opens the payee details.
        ((BeneficiaryViewHolder) holder).frontLayout.setOnClickListener(new TransferPayeeSelectListener(adapter, beneficiary));

        // Locks the swipe so the delete area cannot be revealed while a transfer target is being
        // chosen.
        if (flowType != null && flowType.equals("To")) {

            ((BeneficiaryViewHolder) holder).swipeLayout.setLockDrag(true);
        }
        // Set on every bind because holders are recycled: "Y" shows the selected star, any other
        // value the plain one.
        if (beneficiary.getIsFavourite().equals("Y"))
            holder.favouriteButton.setImageResource(R.drawable.ic_starselected);
        else
            holder.favouriteButton.setImageResource(R.drawable.ic_star);

        // Captures the bind-time position; removeBeneficiary's range and full-data notices cause
        // later rows to be rebound with fresh positions.
        holder.favouriteButton.setOnClickListener(new FavouriteToggleListener(adapter, beneficiary, position));

    }

    /**
     * Static, so it takes the adapter as an argument. It shows a "Confirmation" dialog with the
     * given message, where Yes goes to ConfirmRemoveListener with the position and payee and No
     * only closes the dialog.
     */
    public static void showConfirmation(TransferPayeeAdapter adapter, String message, final int position, final Beneficiary beneficiary) {

        final Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);

        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);

        tvTitle.setText("Confirmation");
        tvMessage.setText(message + "");
        tvYes.setOnClickListener(new ConfirmRemoveListener(adapter, dialog, position, beneficiary));

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Assumes beneficiaries is not null; each filter run replaces it with a new list.
        return beneficiaries.size();
    }


    @Override
    public Filter getFilter() {

        if (filter == null) {

            filter = new BeneficiaryFilter();
        }

        return filter;
    }

    public final class BeneficiaryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults result = new FilterResults();
            // Case-insensitive substring search on the payee name; an empty query keeps every
            // payee.
            String filter_string = charSequence.toString().toLowerCase();
            List<Beneficiary> filteredList =
                    new ArrayList<Beneficiary>(allBeneficiaries.size());

            for (Beneficiary beneficiary : (List<Beneficiary>) allBeneficiaries) {
                if (beneficiary.getBeneName().toLowerCase().contains(filter_string))
                    filteredList.add(beneficiary);
            }

            result.values = filteredList;
            result.count = filteredList.size();

            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the shown list becomes the matches; allBeneficiaries stays whole, so clearing
            // the query brings every payee back.
            beneficiaries = (List<Beneficiary>) filterResults.values;
            if (callback != null)
                callback.showEmptyView(beneficiaries.isEmpty());
            notifyDataSetChanged();
        }
    }


    /**
     * Like showConfirmation but with a fixed delete message, and its Yes handler also receives the
     * row holder.
     */
    public void showDeleteDialog(final Beneficiary beneficiary, final int position, final BeneficiaryViewHolder holder) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);

        tvTitle.setText("Confirmation");
        tvMessage.setText("Do you want to delete this payee?");
        tvYes.setOnClickListener(new ConfirmRemoveAdapterListener(this, dialog, position, beneficiary, holder));

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void removeBeneficiary(Beneficiary beneficiary) {
        // With a null or empty shown list the call does nothing, including the empty-view update.
        if (beneficiaries != null && beneficiaries.size() > 0) {

            String selectedAccNo = beneficiary.getBeneAccNo();
            String selectedType = beneficiary.getTransactionType();
            String selectedName = beneficiary.getBeneName();

            int pp = -1;
            for (int i = 0; i < beneficiaries.size(); i++) {
                String accNo = beneficiaries.get(i).getBeneAccNo();
                String accType = beneficiaries.get(i).getTransactionType();
                String accName = beneficiaries.get(i).getBeneName();
                // MOBILE payees are matched by name among other MOBILE entries, all others by
                // account number; with several matches pp ends at the last, e.g. account 111 at
                // indexes 2 and 5 gives 5.
                if (selectedType != null && selectedType.equals("MOBILE")) {
                    if (accType != null && accType.equals("MOBILE") && selectedName != null && accName != null) {
                        if (selectedName.equals(accName))
                            pp = i;
                    }
                } else {
                    if (selectedAccNo != null && accNo != null && selectedAccNo.equals(accNo))
                        pp = i;
                }
            }
            // pp stays -1 when nothing matches; the item notices are sent before the removal.
            if (pp != -1) {
                notifyItemRemoved(pp);
                notifyItemRangeChanged(pp, beneficiaries.size());
                beneficiaries.remove(pp);
            }

            // Also removed from the full list through equals, so the payee stays out of later
            // filter results.
            allBeneficiaries.remove(beneficiary);

            // A full refresh follows the targeted notices so every visible row, and the position
            // its listeners captured, is rebound.
            notifyDataSetChanged();

            if (callback != null)
                callback.showEmptyView(beneficiaries.isEmpty());
        }
    }

    /**
     * Both ErrorDialogListener callbacks are empty, so accepting or cancelling an error dialog
     * changes nothing in this adapter.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag eTag) {

    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag eTag) {

    }

    public final class BeneficiaryViewHolder extends RecyclerView.ViewHolder {

        public TextView accountNumberText;
        public ConstraintLayout frontLayout;
        public ImageView deleteButton;
        public View deleteLayout;
        public TextView nameText, shortNameText;
        public ImageButton favouriteButton;
        /**
         * onBindViewHolder locks its drag in the "To" flow.
         */
        public SwipeRevealLayout swipeLayout;

        public BeneficiaryViewHolder(View view) {

            super(view);
            accountNumberText = view.findViewById(R.id.tvPayeeAccountNumber);
            nameText = view.findViewById(R.id.tvPayeeName);
            shortNameText = view.findViewById(R.id.tvShortName);
            frontLayout = view.findViewById(R.id.frontLayoutPayee);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            deleteLayout = view.findViewById(R.id.delete_layout);
            favouriteButton = view.findViewById(R.id.imgFavourite);
            deleteButton = view.findViewById(R.id.img_delete);
        }
    }
}
