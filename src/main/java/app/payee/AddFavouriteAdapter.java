/*
 * Shows a list of feature labels as tappable rows and, on a tap, opens the screen or starts the
 * request that the tapped label names. The adapter only binds strings. Each row's holder reads the
 * label back from its TextView and switches on it, so the strings in items must match the case
 * labels exactly. Taps are handled only while listener is non-null, and that object is cast to
 * FavouritesFragment, which supplies the activity, the resources and the fields that the "Add
 * Payee" request stores. Loan, deposit and term-deposit entries are gated by flags in AppConfig.
 */
package app.payee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.deposits.DepositsActivity;
import com.misanor.kdcc.fundTransfer.FundTransferActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.banking.forms.ChequeBookFragment;
import app.banking.forms.NavigationFlowIds;
import app.bbps.net.AppConfig;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.payee2.FavouritesFragment;
import beneficiary.BeneficiaryRequest;

import java.util.List;

import org.json.JSONObject;

public final class AddFavouriteAdapter extends RecyclerView.Adapter<AddFavouriteAdapter.AddFavouriteViewHolder> {

    /**
     * Each string is both the row text and the key that onClick dispatches on, so a label with no
     * matching case produces a row that does nothing when tapped.
     */
    public List<String> items;
    /**
     * onClick ignores every tap while this is null; when it is set it must be a
     * FavouritesFragment, because onClick casts it without a check.
     */
    public AddFavouriteListener listener;

    public LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's later changes to it show up only after the
     * caller notifies the adapter.
     */
    public AddFavouriteAdapter(Context context,List<String> items) {
        this.inflater= LayoutInflater.from(context);
        this.items=items;

    }

    @Override
    public final void onBindViewHolder(AddFavouriteViewHolder payeeViewHolder, int i) {

        String data=items.get(i);

        payeeViewHolder.nameText.setText(data);



    }

    @Override
    public final AddFavouriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while the RecyclerView does the attaching itself.
        View view=inflater.inflate(R.layout.add_fav_recyclerview,viewGroup,false);
        return new AddFavouriteViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }


    /**
     * This interface declares no methods; onClick uses it only as a type to cast to
     * FavouritesFragment.
     */
    public interface AddFavouriteListener{

    }

    /**
     * The holder is an inner, non-static class so that onClick can read the adapter's listener
     * field.
     */
    public final class AddFavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        public TextView nameText;

        public AddFavouriteViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_add_fav_name);

            // The whole row is the click target, and the holder itself handles the tap.
            itemView.setOnClickListener(this);

        }

        @Override
        public final void onClick(View view) {
            if(listener!=null){
                getAdapterPosition();

                // The label is read back from the view rather than from items, so it is whatever
                // onBindViewHolder last set, for example "Home Loan".
                String type=nameText.getText().toString();
                FavouritesFragment fragment=(FavouritesFragment)listener;
                switch (type) {
                    // The four loan labels all open AllAcountsActivity with flowIdentifier "Loan"
                    // and a tab index passed as a String: Home Loan "0", Vehicle Loan "1",
                    // Personal Loan "2", Others "3". When loanEnable is off, a coming-soon toast
                    // is shown instead.
                    case "Vehicle Loan":
                        if (AppConfig.getInstance().loanEnable) {
                            Intent intent = new Intent(fragment.getActivity(), AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "Loan");
                            intent.putExtra("depositsTabPosition", "1");
                            fragment.startActivity(intent);
                            // This break exits the switch from inside the if, so the toast below
                            // runs only when the flag is off.
                            break;
                        }
                        AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.str_coming_soon));
                        break;
                    case "Others":
                        if (AppConfig.getInstance().loanEnable) {
                            Intent intent = new Intent(fragment.getActivity(), AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "Loan");
                            intent.putExtra("depositsTabPosition", "3");
                            fragment.startActivity(intent);
                            break;
                        }
                        AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.str_coming_soon));
                        break;
                    case "Hotlist Debit Card":
                        {
                            // Debit card hotlisting is not gated by any AppConfig flag.
                            Intent intent = new Intent(fragment.getActivity(), NavigationDetailsActivity.class);
                            intent.putExtra("flowIdentifier", NavigationFlowIds.HOTLIST_DEBIT_CARD);
                            fragment.startActivity(intent);
                            break;
                        }
                    case "Home Loan":
                        if (AppConfig.getInstance().loanEnable) {
                            Intent intent = new Intent(fragment.getActivity(), AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "Loan");
                            intent.putExtra("depositsTabPosition", "0");
                            fragment.startActivity(intent);
                            break;
                        }
                        AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.str_coming_soon));
                        break;
                    case "Fund Transfer":
                        // Fund transfer is opened without any AppConfig check and without extras.
                        fragment.startActivity(new Intent(fragment.getActivity(), FundTransferActivity.class));
                        break;
                    case "Open FD":
                        // When openTD is off, this tap opens nothing and shows no toast.
                        if (AppConfig.getInstance().openTD) {
                            Intent intent = new Intent(fragment.getActivity(), DepositsActivity.class);
                            // The flow identifier is the localized tab-title string, so the
                            // receiving screen has to compare it against the same string resource.
                            intent.putExtra("flowIdentifier", fragment.getContext().getString(R.string.str_fd_tab_title));
                            fragment.startActivity(intent);
                        }
                        break;
                    case "Open RD":
                        if (AppConfig.getInstance().openTD) {
                            Intent intent = new Intent(fragment.getActivity(), DepositsActivity.class);
                            intent.putExtra("flowIdentifier", fragment.getContext().getString(R.string.str_rd_tab_title));
                            fragment.startActivity(intent);
                        }
                        break;
                    case "Add Payee":
                        {
                            Activity activity = fragment.getActivity();
                            // The request is built before the network check, so it is created even
                            // when the network check then fails.
                            JSONObject request = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.ViewBeneficiary,
                                    BaseRequest.Action.ViewBeneficiary).buildMobileRequest(SecurePrefs.getInstance().getSecureValue("FKDC"));
                            String message = fragment.getString(R.string.please_wait);
                            // The progress dialog and the network call happen only with a
                            // connection; both the dialog and the NetworkClient are stored on the
                            // fragment, which is passed as the callback targets of sendRequest.
                            if (AppUtils.isNetworkConnected(activity)) {
                                // A dialog is not shown over an activity that is already
                                // finishing, because showing a window for it can fail. The request
                                // is still sent.
                                if (!activity.isFinishing()) {
                                    (fragment.progressDialog = ProgressDialog.show(activity, "", message, true)).setCancelable(false);
                                }
                                (fragment.serviceRequest = NetworkClient.getInstance(activity)).sendRequest("ViewBeneficiary", request, fragment, fragment, fragment.getActivity(), null);
                                break;
                            }
                            // With no network, an earlier progress dialog, if any, is dismissed.
                            if (fragment.progressDialog != null) fragment.progressDialog.dismiss();
                            // No request is sent in this path, only the no-network toast.
                            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.no_network));
                            break;
                        }
                    case "Personal Loan":
                        if (AppConfig.getInstance().loanEnable) {
                            Intent intent = new Intent(fragment.getActivity(), AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "Loan");
                            intent.putExtra("depositsTabPosition", "2");
                            fragment.startActivity(intent);
                            break;
                        }
                        AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.str_coming_soon));
                        break;
                    case "Cheque Book Service":
                        {
                            Intent intent = new Intent(fragment.getActivity(), NavigationDetailsActivity.class);
                            // The cheque book flow is opened in NavigationDetailsActivity under
                            // ChequeBookFragment's identifier, and no flag gates it.
                            intent.putExtra("flowIdentifier", ChequeBookFragment.FLOW_IDENTIFIER);
                            fragment.startActivity(intent);
                            break;
                        }
                    case "View FD":
                        // The deposit labels open AllAcountsActivity with flowIdentifier
                        // "Deposits", using tab "0" for View FD and "1" for View RD. They are
                        // gated by depositEnable and show the coming-soon toast when it is off.
                        if (AppConfig.getInstance().depositEnable) {
                            Intent intent = new Intent(fragment.getActivity(), AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "Deposits");
                            intent.putExtra("depositsTabPosition", "0");
                            fragment.startActivity(intent);
                            break;
                        }
                        AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.str_coming_soon));
                        break;
                    case "View RD":
                        if (AppConfig.getInstance().depositEnable) {
                            Intent intent = new Intent(fragment.getActivity(), AllAcountsActivity.class);
                            intent.putExtra("flowIdentifier", "Deposits");
                            intent.putExtra("depositsTabPosition", "1");
                            fragment.startActivity(intent);
                            break;
                        }
                        AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.str_coming_soon));
                        break;
                    // A label that matches no case is ignored silently.
                    default:
                        break;
                }

            }
        }
    }
}
