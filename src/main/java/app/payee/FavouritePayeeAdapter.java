/*
 * Binds a list of Beneficiary payees to RecyclerView rows that offer swipe-to-reveal delete, a
 * favourite star and tap-to-select, and filters the rows by name or mobile number. payees is the
 * list shown and counted. filteredPayees starts as the same list and is the source that each
 * filter pass searches, while publishResults swaps payees for the matches. Row taps go to small
 * listener classes that hold this adapter. The Yes buttons of the delete dialog and the favourite
 * dialog end in ConfirmDeleteAdapterListener and ConfirmDeleteListener, which report to the public
 * listener field. mode "To" locks swiping, disables the favourite dialog and makes a tap return
 * the payee to the calling activity.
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

import androidx.annotation.NonNull;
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
import app.payee2.FavouritePayeeFragment;

public final class FavouritePayeeAdapter extends RecyclerView.Adapter implements Filterable, ErrorDialogListener {
    /**
     * Created lazily by getFilter and reused for every later filter request.
     */
    public PayeeFilter filter;

    /**
     * Rows currently displayed; getItemCount and onBindViewHolder read it, and publishResults
     * replaces it with each filter result.
     */
    public List<Beneficiary> payees;
    /**
     * Starts as the same list object as payees and is not reassigned in this class, so filtering
     * always searches it rather than the previous result; removePayee also removes from it.
     */
    public List<Beneficiary> filteredPayees;
    /**
     * Receives onPayeeAction from the confirm listeners; it is public and not set by the
     * constructor, so it can be null and every caller checks it first.
     */
    public PayeeActionListener listener;
    /**
     * Compared with "To" by the row listeners and onBindViewHolder; a null mode leaves swiping
     * unlocked but also shows no favourite dialog.
     */
    public String mode;
    /**
     * Used to inflate rows and build dialogs, and cast to AppCompatActivity by
     * PayeeSelectListener, so it must be an activity of that type.
     */
    public Context context;
    /**
     * Told through showEmptyState whether the list is empty after a removal or a filter pass; it
     * may be null.
     */
    public FavouritePayeeFragment callback;
    /**
     * Reference to this adapter for listeners; PayeeSelectListener passes it to
     * AppUtils.showNoInternetDialog.
     */
    public FavouritePayeeAdapter self;

    public FavouritePayeeAdapter(Context context, List<Beneficiary> payees, String mode, FavouritePayeeFragment callback) {
        this.context = context;
        this.payees = payees;
        this.filteredPayees = payees;
        this.callback = callback;
        this.mode = mode;
        self = this;
    }

    /**
     * Static helper that shows a confirmation dialog from custom_dialog_layout. Its Yes button
     * gets a ConfirmDeleteAdapterListener carrying the payee, the position derachvtiem and the
     * holder, and its No button only dismisses the dialog.
     */
    public static void showDeleteConfirmation(FavouritePayeeAdapter adapter, Beneficiary payee, int derachvtiem, PayeeViewHolder viewHolder) {
        final Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        // Replaces the default window background with a transparent one, so only the inflated
        // layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.tvAlertTitle);
        TextView dialogMsg = (TextView) dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        dialogTitle.setText("Confirmation");
        dialogMsg.setText("Do you want to delete this payee?");
        tvYes.setOnClickListener(new ConfirmDeleteAdapterListener(adapter, dialog, derachvtiem, payee, viewHolder));
        tvNo.setOnClickListener(new DialogCancelListener(dialog));
        dialog.show();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params are set by hand; otherwise
        // RecyclerView would apply its default wrap-content params to the width as well.
        View view = View.inflate(context, R.layout.fav_payee_cell_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PayeeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return payees == null ? 0 : payees.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayeeViewHolder viewHolder = (PayeeViewHolder) holder;
        Beneficiary payee = payees.get(position);
        // The second line depends on the transaction type. MOBILE shows the MMID and mobile
        // number, VSB shows the spaced account number with a fixed bank label, and any other type,
        // including null, shows the spaced account number and IFSC.
        if (payee.getTransactionType() != null && payee.getTransactionType().equals("MOBILE")) {
            viewHolder.accountNumberText.setText(String.format("MMID %s | %s", payee.getBeneMmid(), payee.getBeneMobile()));
        } else if (payee.getTransactionType() != null && payee.getTransactionType().equals("VSB")) {
            viewHolder.accountNumberText.setText(String.format("%s |Riverside Credit Union", AppUtils.formatNumberWithSpaces(payee.getBeneAccNo())));
        } else {
            viewHolder.accountNumberText.setText(String.format("%s | %s", AppUtils.formatNumberWithSpaces(payee.getBeneAccNo()), payee.getBeneIfsc()));
        }
        viewHolder.nameText.setText(String.format("%s (%s)", payee.getBeneName(), payee.getBeneNickName()));
        // Short name: initials of the first two words of the payee name
        String str = payee.getBeneName();
        // A name with no space, or a null name, goes to the else branch. Example: "alpha beta
        // gamma" splits into three words and gives "AB".
        if (str != null && str.contains(" ")) {
            String[] arrOfStr = str.split(" ");
            if (arrOfStr.length > 1) {
                String strFin = arrOfStr[0];
                String strScnd = arrOfStr[1];
                String first = strFin;
                // An empty word keeps its empty text. Example: " alpha beta" splits into "",
                // "alpha" and "beta", which gives just "A".
                if (strFin != null && strFin.length() > 0) {
                    first = strFin.substring(0, 1).toUpperCase();
                }
                String second = strScnd;
                if (strScnd != null && strScnd.length() > 0) {
                    second = strScnd.substring(0, 1).toUpperCase();
                }
                String localstring = String.format("%s%s", first, second);
                viewHolder.shortNameText.setText(localstring);
            } else {
                // This branch is reached when a name has a space but splits into one word.
                // Example: "alpha " loses its trailing empty part in split and gives "A".
                String strFin = arrOfStr[0];
                String first = strFin;
                if (strFin != null && strFin.length() > 0) {
                    first = strFin.substring(0, 1).toUpperCase();
                }
                String localstring = String.format("%s", first);
                viewHolder.shortNameText.setText(localstring);
            }
        } else {
            // The null check above only guards the split branch, so a null or empty name is
            // checked here and shows no initial.
            String localstring = str != null && str.length() > 0 ? str.substring(0, 1).toUpperCase() : "";
            viewHolder.shortNameText.setText(localstring);
        }
        // The listeners are created again on every bind, so each one captures this row's payee and
        // its bind-time position.
        viewHolder.deleteLayout.setOnClickListener(new DeletePayeeListener(this, payee, position, viewHolder));
        viewHolder.deleteButton.setOnClickListener(new DeletePayeeTapListener(this, payee, position, viewHolder));
        viewHolder.frontLayout.setOnClickListener(new PayeeSelectListener(this, payee));
        // In "To" mode the row cannot be dragged open.
        if (mode != null && mode.equals("To")) {
            viewHolder.swipeLayout.setLockDrag(true);
        }
        // Expects getIsFavourite to be non-null; only the "Y" case changes the icon here.
        if (payee.getIsFavourite().equals("Y")) {
            viewHolder.favouriteButton.setImageResource(R.drawable.ic_starselected);
        }
        // The star opens a remove-favourite dialog only outside "To" mode; see
        // RemoveFavouriteListener.
        viewHolder.favouriteButton.setOnClickListener(new RemoveFavouriteListener(this, payee, position));
    }


    /**
     * This adapter is passed as the ErrorDialogListener for the inactive-payee message in
     * PayeeSelectListener, and it takes no action when that message is accepted or cancelled.
     */
    @Override
    public void onErrorDialogAccepted(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PayeeFilter();
        }
        return filter;
    }

    /**
     * Finds the row to remove by matching its fields rather than by object identity. It then
     * removes that index from payees, removes the payee object from filteredPayees, refreshes
     * every row and reports emptiness to the fragment.
     */
    public void removePayee(Beneficiary payee) {
        try {
            if (payees == null) {
                payees = new ArrayList<>();
            }
            // The size check skips all work for an empty list.
            if (payees != null && payees.size() > 0) {
                String accountNo = payee.getBeneAccNo();
                String transactionType = payee.getTransactionType();
                String beneName = payee.getBeneName();

                // Mobile payees are matched by name, all others by account number
                int i = -1;
                for (int m = 0, l = payees.size(); m < l; m++) {
                    String cNo = payees.get(m).getBeneAccNo();
                    String transType = payees.get(m).getTransactionType();
                    String payeeName = payees.get(m).getBeneName();
                    if (transactionType != null && transactionType.equals("MOBILE")) {
                        if (transType != null && transType.equals("MOBILE")) {
                            if (beneName != null && payeeName != null) {
                                if (beneName.equals(payeeName)) {
                                    i = m;
                                }
                            }
                        }
                    } else {
                        if (accountNo != null && cNo != null) {
                            if (accountNo.equals(cNo)) {
                                i = m;
                            }
                        }
                    }
                }
                payees.remove(i);
                filteredPayees.remove(payee);
                // notifyDataSetChanged rebinds all rows, which also renews the positions captured
                // by the row listeners.
                notifyDataSetChanged();
                if (callback != null)
                    callback.showEmptyState(payees.isEmpty());
            }
        } catch (Exception e) {
            String status;
            status = e.getMessage();
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     */
    public final class PayeeFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The query is lower-cased once here; names are lower-cased per row, while mobile
            // numbers are compared as they are.
            String filterString = constraint.toString().toLowerCase();

            // Searches filteredPayees, the full list, so each query starts from all payees.
            // Example: typing "ab" and then deleting back to "a" still finds every name that
            // contains "a".
            List<Beneficiary> resultList = filteredPayees;
            int count = resultList.size();
            ArrayList<Beneficiary> nlist = new ArrayList<Beneficiary>(count);
            Beneficiary pojo;
            for (Beneficiary pojo2 : resultList) {
                pojo = pojo2;
                // A row matches if its name contains the query, ignoring case, or its mobile
                // number contains it. An empty query matches every row, and getBeneName must not
                // be null.
                if (pojo.getBeneName().toLowerCase().contains(filterString) || (pojo.getBeneMobile() != null && pojo.getBeneMobile().contains(filterString))) {
                    nlist.add(pojo);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the matches; filteredPayees is untouched, so
            // clearing the query brings back every payee.
            payees = (List<Beneficiary>) results.values;
            if (callback != null)
                callback.showEmptyState(payees.isEmpty());
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the views of fav_payee_cell_item once per holder, so binding does not repeat the
     * lookups.
     */
    public final class PayeeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView accountNumberText;
        public TextView shortNameText;
        public ConstraintLayout frontLayout;
        public SwipeRevealLayout swipeLayout;
        public View deleteLayout;
        public ImageButton favouriteButton;
        public ImageView deleteButton;

        public PayeeViewHolder(View view) {
            super(view);
            accountNumberText = (TextView) view.findViewById(R.id.tvPayeeAccountNumber);
            nameText = (TextView) view.findViewById(R.id.tvPayeeName);
            shortNameText = (TextView) view.findViewById(R.id.tvShortName);
            frontLayout = (ConstraintLayout) view.findViewById(R.id.frontLayoutPayee);
            swipeLayout = view.findViewById(R.id.swipe_layout);
            deleteLayout = view.findViewById(R.id.delete_layout);
            favouriteButton = view.findViewById(R.id.imgFavourite);
            deleteButton = view.findViewById(R.id.img_delete);
        }
    }
}
