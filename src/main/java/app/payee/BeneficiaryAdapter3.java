/*
 * Backs a RecyclerView of payees. Each row shows the spaced account number with a fixed label,
 * "Name (NickName)", a one- or two-letter initials badge and a favourite star, inside a swipe
 * layout. Two list fields share the work: beneficiaries is what the rows show, and
 * allBeneficiaries is what the filter searches. Both start as the same list object and only
 * separate once PayeeFilter publishes a new match list. Row taps go to small listener classes, and
 * a confirmed delete reaches BeneDeleteConfirmListener through the static dialog builder. After a
 * removal or a filter pass, the fragment in callback is told whether the shown list is empty.
 */
package app.payee;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.Objects;

import app.callback.PayeeActionListener;
import app.payee2.FavouritePayeeFragment2;

public final class BeneficiaryAdapter3 extends RecyclerView.Adapter<BeneficiaryAdapter3.PayeeViewHolder> implements Filterable, ErrorDialogListener {

    /**
     * Only the value "To" matters in this file: it locks swipe dragging on each bound row.
     */
    public String flowType;
    public Context context;
    /**
     * Not set by the constructor; while it is null, a confirmed delete only closes the dialog and
     * the swipe row.
     */
    public PayeeActionListener listener;

    /**
     * The rows currently shown; publishResults replaces it with the filter's match list.
     */
    public List<Beneficiary> beneficiaries;
    /**
     * The unfiltered source that PayeeFilter searches and that removeBeneficiary also trims.
     */
    public List<Beneficiary> allBeneficiaries;
    public BeneficiaryAdapter3 self;
    /**
     * The fragment told through showEmptyState whether the shown list has become empty; it may be
     * null.
     */
    public FavouritePayeeFragment2 callback;

    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public PayeeFilter filter;

    /**
     * Both list fields take the same list reference from the caller, so until a filter runs the
     * adapter reads and changes the caller's list directly.
     */
    public BeneficiaryAdapter3(Context context, List<Beneficiary> beneficiaries, String flowType, FavouritePayeeFragment2 callback) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.allBeneficiaries = beneficiaries;
        this.callback = callback;
        this.flowType = flowType;

        this.self = this;
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new PayeeFilter();
        }
        return this.filter;
    }


    @Override
    public final void onBindViewHolder(PayeeViewHolder holder, int position) {
        Beneficiary beneficiary = this.beneficiaries.get(position);
        String beneAccNo = beneficiary.getBeneAccNo();
        // Throws NullPointerException for a payee with no account number, before any formatting
        // happens.
        Objects.requireNonNull(beneficiary.getBeneAccNo());
        String formattedAccNo = AppUtils.formatNumberWithSpaces(beneAccNo);
        holder.payeeAccountNumber.setText(formattedAccNo + " |Example Credit Union");
        // A null nickname prints as the text "null" inside the brackets, because of string
        // concatenation.
        holder.payeeName.setText(beneficiary.getBeneName() + " (" + beneficiary.getBeneNickName() + ")");

        // Initials of the first two words of the payee name
        String accountNameString = beneficiary.getBeneName();
        String iconCharacters;

        // "Ravi Kumar" gives "RK" and "Ravi" gives "R". A null name reaches the last else branch
        // and throws, and an empty name gives no initials.
        if (accountNameString != null && accountNameString.contains(" ")) {
            // split drops trailing empty parts. "Ravi " gives one part and reaches the else
            // branch, giving "R". "Ravi  Kumar" gives "Ravi", "" and "Kumar", so the empty second
            // part also leaves just "R".
            String[] parts = accountNameString.split(" ");
            if (parts.length > 1) {
                String firstInitial = parts[0];
                String secondInitial = parts[1];

                if (firstInitial!= null && firstInitial.length() > 0) {
                    firstInitial = firstInitial.substring(0, 1).toUpperCase();
                }
                if (secondInitial!= null && secondInitial.length() > 0) {
                    secondInitial = secondInitial.substring(0, 1).toUpperCase();
                }

                iconCharacters = firstInitial+secondInitial;
                holder.shortName.setText(iconCharacters);

            } else {
                String firstInitial = parts[0];

                if (firstInitial != null && firstInitial.length() > 0) {
                    firstInitial = firstInitial.substring(0, 1).toUpperCase();
                }

                iconCharacters = firstInitial;
                holder.shortName.setText(iconCharacters);
            }
        } else {
            iconCharacters = accountNameString.isEmpty() ? "" : accountNameString.substring(0, 1).toUpperCase();
            holder.shortName.setText(iconCharacters);
        }
        // Fresh listeners are attached on every bind because holders are recycled; each one
        // captures this row's payee, not the payee the holder showed before.
        holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, beneficiary, holder));
        holder.deleteButton.setOnClickListener(new ExpandableDeleteListener(this, beneficiary, holder));
        holder.frontLayout.setOnClickListener(new BeneficiaryClickListener(this, beneficiary));

        String currentFlowType = this.flowType;
        // The lock is only ever switched on here, so in the "To" flow every bound row has dragging
        // locked.
        if (currentFlowType != null && currentFlowType.equals("To")) {
            holder.swipeLayout.setLockDrag(true);
        }
        // A null favourite flag throws here; any value other than "Y" shows the plain star.
        if (beneficiary.getIsFavourite().equals("Y")) {
            holder.favouriteButton.setImageResource(R.drawable.ic_starselected);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.ic_star);
        }

        holder.favouriteButton.setOnClickListener(new FavouriteClickListener(this, beneficiary, holder));

    }

    @Override
    public final int getItemCount() {
        List<Beneficiary> list = this.beneficiaries;
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }


    /**
     * Builds and shows a dialog from custom_dialog_layout. Yes hands the payee, position and row
     * holder to BeneDeleteConfirmListener; No only dismisses.
     */
    public static void showDeleteConfirmation(BeneficiaryAdapter3 adapter, Beneficiary beneficiary, int position, PayeeViewHolder holder) {
        Dialog dialog = new Dialog(adapter.context);

        dialog.setContentView(R.layout.custom_dialog_layout);

        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own drawing visible around its
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogAction_title = dialog.findViewById(R.id.tvAlertTitle);
        TextView dialogAction_message = dialog.findViewById(R.id.tvAlertMsg);
        TextView dialogAction_btnYes = dialog.findViewById(R.id.tvYes);
        TextView dialogAction_btnNo = dialog.findViewById(R.id.tvNo);

        dialogAction_title.setText("Confirmation");
        dialogAction_message.setText("Do you want to delete this payee?");

        dialogAction_btnYes.setOnClickListener(new BeneDeleteConfirmListener(adapter, dialog, position, beneficiary, holder));

        dialogAction_btnNo.setOnClickListener(new CancelDialogListener(dialog));

        dialog.show();

    }

    /**
     * Uses the same dialog layout as the delete prompt, but shows the caller's message and puts
     * ConfirmClickListener on Yes; No is a plain dismiss.
     */
    public static void showFavouriteDialog(BeneficiaryAdapter3 adapter, String message, int position, Beneficiary beneficiary) {
        Dialog dialog = new Dialog(adapter.context);

        dialog.setContentView(R.layout.custom_dialog_layout);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogAction_title = dialog.findViewById(R.id.tvAlertTitle);
        TextView dialogAction_message = dialog.findViewById(R.id.tvAlertMsg);
        TextView dialogAction_btnYes = dialog.findViewById(R.id.tvYes);
        TextView dialogAction_btnNo = dialog.findViewById(R.id.tvNo);

        dialogAction_title.setText("Confirmation");
        // Prefixing with "" turns a null message into the text "null" rather than throwing.
        dialogAction_message.setText("" + message);

        dialogAction_btnYes.setOnClickListener(new ConfirmClickListener(adapter, dialog, position, beneficiary));

        dialogAction_btnNo.setOnClickListener(new DismissOnClickListener(dialog));

        dialog.show();

    }

    /**
     * Finds the shown row that matches the given payee, removes it from both lists, redraws, and
     * reports emptiness to the fragment. A null or empty shown list makes the call do nothing.
     */
    public final void removeBeneficiary(Beneficiary beneficiary) {
        try {
            if (this.beneficiaries != null && this.beneficiaries.size() > 0) {
                // -1 means no match yet. The loop never breaks, so the last matching index wins:
                // matches at 2 and 5 give 5.
                int position = -1;
                String vBeneAccNo = beneficiary.getBeneAccNo();
                String vTrasactionType = beneficiary.getTransactionType();
                String vBeneficiaryName = beneficiary.getBeneName();

                // Mobile payees are matched by name, all others by account number
                for(int i = 0; i < this.beneficiaries.size(); ++i) {
                    String vFieldBeneAccNo = (this.beneficiaries.get(i)).getBeneAccNo();
                    String vFieldTransactionType = (this.beneficiaries.get(i)).getTransactionType();
                    String vFieldBeneficiaryName = (this.beneficiaries.get(i)).getBeneName();
                    if (vTrasactionType != null && vTrasactionType.equals("MOBILE")) {
                        if (vFieldTransactionType != null && vFieldTransactionType.equals("MOBILE") && vBeneficiaryName != null && vFieldBeneficiaryName != null) {
                            if (vBeneficiaryName.equals(vFieldBeneficiaryName)) {
                                position = i;
                            }
                        }
                    } else if ((vBeneAccNo != null && vFieldBeneAccNo != null) && vBeneAccNo.equals(vFieldBeneAccNo)) {
                        position = i;
                    }
                }

                // If nothing matched, remove(-1) throws and the catch below swallows it, so
                // neither the lists nor the view change.
                this.beneficiaries.remove(position);
                // Removes by equality rather than by index, because after filtering the payee's
                // index in the unfiltered list differs from its shown position.
                this.allBeneficiaries.remove(beneficiary);

                // The whole list is redrawn, since the RecyclerView is not told which index was
                // removed.
                notifyDataSetChanged();
                if (this.callback != null) {
                    this.callback.showEmptyState(this.beneficiaries.isEmpty());
                }
            }
        } catch (Exception e) {
            String exp = e.getMessage();
        }
    }

    @Override
    public final PayeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // them: -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
        View view = View.inflate(this.context, R.layout.fav_payee_cell_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new PayeeViewHolder(view);
    }

    /**
     * Both error-dialog callbacks are empty, so closing such a dialog triggers no adapter action.
     */
    @Override
    public final void onErrorDialogCancelled(final Constants.ErroDialogTag tag) {
    }

    @Override
    public final void onErrorDialogAccepted(final Constants.ErroDialogTag tag) {
    }

    /**
     * Looks up each row view once, when the row is inflated, so each bind only sets text, images
     * and listeners.
     */
    public final class PayeeViewHolder extends RecyclerView.ViewHolder {

        public TextView payeeAccountNumber;
        public TextView payeeName;
        public TextView shortName;
        public ImageButton favouriteButton;
        public ConstraintLayout frontLayout;
        public SwipeRevealLayout swipeLayout;
        public ImageView deleteButton;
        public View deleteLayout;

        public PayeeViewHolder(View itemView) {
            super(itemView);

            payeeAccountNumber = itemView.findViewById(R.id.tvPayeeAccountNumber);
            payeeName = itemView.findViewById(R.id.tvPayeeName);
            shortName = itemView.findViewById(R.id.tvShortName);
            frontLayout = itemView.findViewById(R.id.frontLayoutPayee);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            favouriteButton = itemView.findViewById(R.id.imgFavourite);
            deleteButton = itemView.findViewById(R.id.img_delete);

        }
    }

    /**
     * Case-insensitive name search. As android.widget.Filter arranges, performFiltering runs off
     * the UI thread and publishResults applies the result on it.
     */
    public final class PayeeFilter extends Filter {

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            String query = constraint.toString();
            // An empty query is contained in every name, so it matches all payees. The query "ku"
            // matches "Ravi Kumar" through "ravi kumar". Lowercasing uses the default locale.
            String lowerQuery = query.toLowerCase();
            List list = BeneficiaryAdapter3.this.allBeneficiaries;
            // Sized to the whole source list, which is the largest possible match count.
            ArrayList matches = new ArrayList(list.size());
            for (Object next : list) {
                // A payee with a null name makes this line throw.
                String lowerName = ((Beneficiary) next).getBeneName().toLowerCase();
                if (lowerName.contains(lowerQuery)) {
                    matches.add(next);
                }
            }
            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }


        @Override
        public final void publishResults(CharSequence charSequence, FilterResults results) {
            // From here on beneficiaries is a new list, separate from allBeneficiaries, which is
            // why removeBeneficiary changes both.
            beneficiaries = (List<Beneficiary>) results.values;
            BeneficiaryAdapter3 adapter = BeneficiaryAdapter3.this;
            if(adapter.callback!=null){
                adapter.callback.showEmptyState(beneficiaries.isEmpty());
            }
            notifyDataSetChanged();
        }
    }


}
