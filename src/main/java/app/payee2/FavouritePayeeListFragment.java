/*
 * Shows a list of beneficiaries in a RecyclerView, or a warning text when the list is null or
 * empty, and sends favourite-toggle and delete requests for them. The adapter calls onPayeeAction.
 * A direct favourite toggle goes through updateFavourite and sendRequest, while other actions open
 * a PIN bottom sheet whose listeners take over. Every request reports back to this fragment's
 * onResponse, which dispatches on the tag of NetworkClient.lastRequest and updates the adapter and
 * the parent AccountsFragment2. onPayeeAction must set selectedBeneficiary and pendingFavourite
 * before a request goes out, because onResponse reads them when the reply arrives.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accountdetails.AccountsFragment2;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import app.callback.PayeeActionListener;
import app.payee.TransferPayeeAdapter;
import beneficiary.BeneficiaryRequest;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Volley's listener and error listener itself, so replies to its own requests land in
 * onResponse and onErrorResponse.
 */
public final class FavouritePayeeListFragment extends Fragment implements PayeeActionListener, com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener {
    public View rootView;
    public String customerId;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog = null;
    public NetworkClient requestManager;
    /**
     * Static, so every instance shares one list; the three-argument constructor replaces it, and
     * onCreateView and updateFavouriteFlag read it.
     */
    public static ArrayList<Beneficiary> beneficiaries;
    public TransferPayeeAdapter adapter;
    public TextView warningView;
    public String accountType;
    public Beneficiary selectedBeneficiary;
    /**
     * The beneficiary's favourite flag as it was before the action, kept so the delete reply can
     * tell whether the removed entry was a favourite.
     */
    public String pendingFavourite;
    /**
     * Holds the TPIN length as a string, used in the PIN prompt text; pinLength parses it when the
     * instance is built, and Integer.parseInt throws NumberFormatException for null or non-numeric
     * text.
     */
    public String mobileNumber = SecurePrefs.getInstance().getTpinLength();
    public int pinLength = Integer.parseInt(mobileNumber);

    /**
     * The system needs a public no-argument constructor to recreate the fragment.
     */
    public FavouritePayeeListFragment() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments accountType and customerId keep their current values, which are null
        // unless the three-argument constructor set them.
        if (getArguments() != null) {
            String string = getArguments().getString("param1");
            accountType = getArguments().getString("accountType");
            customerId = getArguments().getString("customerId");
        }
    }

    @Override
    public final View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        getResources();
        this.recyclerView = this.rootView.findViewById(R.id.recyclerFavPayee);
        this.warningView = this.rootView.findViewById(R.id.tvWarning);
        getActivity();
        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        androidx.fragment.app.FragmentActivity context = this.getActivity();
        TransferPayeeAdapter adapter = new TransferPayeeAdapter(context, FavouritePayeeListFragment.beneficiaries, this.customerId, this);
        this.adapter = adapter;
        this.adapter.listener = this;
        this.recyclerView.setAdapter(this.adapter);
        // For example, accountType "Savings" puts "Savings Account" into the
        // str_empty_account_type string, and the list is hidden.
        if (FavouritePayeeListFragment.beneficiaries == null || FavouritePayeeListFragment.beneficiaries.size() <= 0) {
            this.warningView.setVisibility(View.VISIBLE);
            Object[] args = new Object[] { accountType + " Account"};
            String formatted = String.format(this.getResources().getString(R.string.str_empty_account_type), args);
            this.warningView.setText(formatted);
            this.recyclerView.setVisibility(View.GONE);
        }
        else {
            this.warningView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        return this.rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @SuppressLint("ValidFragment")
    public FavouritePayeeListFragment(final String accountType, final ArrayList<Beneficiary> beneficiaries, final String customerId) {
        super();
        this.beneficiaries = new ArrayList<>();
        this.accountType = accountType;
        this.beneficiaries = beneficiaries;
        this.customerId = customerId;
        // Kept in the arguments too, for the fragment the system recreates; onCreate reads them back.
        Bundle arguments = new Bundle();
        arguments.putString("accountType", accountType);
        arguments.putString("customerId", customerId);
        setArguments(arguments);
    }

    @Override
    public final void onPayeeAction(Beneficiary selectedBeneficiary, boolean isDirectFave) {
        // Captured before any request so the reply can compare against the flag as it was.
        this.pendingFavourite = selectedBeneficiary.getIsFavourite();
        this.selectedBeneficiary = selectedBeneficiary;
        if (!isDirectFave) {
            final View contentView = this.getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

            TextView tvPin = contentView.findViewById(R.id.tvEnterTPin);
            final Button confirmPayee = contentView.findViewById(R.id.btnConfirmPayee);
            final ImageView btnClose = contentView.findViewById(R.id.btnClose);
            final PinEntryEditText etPinNo = contentView.findViewById(R.id.etAddPayeePin);
            final TextView tvMtpin = contentView.findViewById(R.id.tvMTPIN);

            // With a TPIN length of "4" the prompt reads "Enter 4 " followed by the
            // str_enter_digit_mtpin text.
            tvPin.setText("Enter " + this.mobileNumber + " " + this.getString(R.string.str_enter_digit_mtpin));
            // Caps the entry at the configured PIN length.
            etPinNo.setMaxLength(pinLength);
            btnClose.setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog));
            etPinNo.addTextChangedListener(new PinTextColorWatcher(this, tvMtpin, etPinNo));
            // Submitting from the keyboard action and tapping the confirm button are both wired to
            // the same beneficiary and dialog.
            etPinNo.setOnEditorActionListener(new PinEditorActionListener3(this, etPinNo, this.selectedBeneficiary, bottomSheetDialog));
            confirmPayee.setOnClickListener(new PinSubmitClickListener(this, etPinNo, this.selectedBeneficiary, bottomSheetDialog));

            bottomSheetDialog.setContentView(contentView);
            // Back press and outside taps can't close the sheet, so only the close button or the
            // submit listeners end it.
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.show();


        } else {
            // Sends the opposite flag: "Y" becomes "N", and null or any other value is treated as
            // not a favourite and becomes "Y".
            final String isFaveStr = selectedBeneficiary.getIsFavourite();
            // selected for Favourite
            if (isFaveStr != null && isFaveStr.equals("Y")) {
                String N = "N";
                this.updateFavourite(selectedBeneficiary, N);
            }
            // not selected for Favourite
            else {
                String Y = "Y";
                this.updateFavourite(selectedBeneficiary, Y);
            }
        }
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE, so isEmpty true hides the list and shows the
     * warning; the warning text is set either way.
     */
    public final void showEmptyView(final boolean isEmpty) {
        this.recyclerView.setVisibility(isEmpty ? 8 : 0);
        this.warningView.setVisibility(isEmpty ? 0 : 8);
        this.warningView.setText(String.format(this.getResources().getString(R.string.str_empty_account_type), accountType + " Account"));
    }

    public final void updateFavourite(final Beneficiary beneficiary, final String isFav) {
        // The request carries the SecurePrefs value for "FKDC", the beneficiary's nickname, bank
        // id and transaction type, plus the new flag.
        final JSONObject jsonRequest = new BeneficiaryRequest(this.getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates)
                .buildSchemeRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), beneficiary.getBeneNickName(), beneficiary.getBeneBankId(), beneficiary.getTransactionType(), isFav);
        String please_wait = this.getString(R.string.please_wait);
        // The "UpdateFavourites" name matches the tag that onResponse checks to route the reply.
        this.sendRequest(this.getActivity(), jsonRequest, please_wait, "UpdateFavourites");
    }

    public final void sendRequest(final Context context, final JSONObject jsonObject, final String message, final String endPoint) {
        // Offline, no request is sent: any dialog already on screen is dismissed and a no-network
        // snackbar is shown instead.
        if (AppUtils.isNetworkConnected(context)) {
            final Context hostContext = this.getContext();
            // A progress dialog is shown only when the host is an Activity that is not finishing;
            // otherwise progressDialog keeps its previous value.
            if (hostContext instanceof Activity && !((Activity)hostContext).isFinishing()) {
                this.progressDialog = ProgressDialog.show(hostContext, "", message, true);
                this.progressDialog.setCancelable(false);
            }
            (this.requestManager = NetworkClient.getInstance(context)).sendRequest(endPoint, jsonObject, this, this, this.getActivity(), this.rootView);
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        AppUtils.showSnackbar(this.rootView, this.getContext(), this.getString(R.string.no_network));
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        // progressDialog stays null when no dialog was shown, so it is checked before dismissing.
        if (this.progressDialog != null) {
            // Dismissing the dialog is the only visible effect of an error reply.
            this.progressDialog.dismiss();
        }
        volleyError.getMessage();
        final String spacedNumber = AppUtils.spacedNumber;
    }

    @Override
    public final void onResponse(final Object o) {
        final JSONObject response = (JSONObject)o;
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        try {
            JSONObject responseData;
            // The payload may be nested under "data" or sit at the top level; both shapes are read
            // the same way after this.
            if (response.has("data")) {
                responseData = response.getJSONObject("data");
            }
            else {
                responseData = response;
            }
            // Only status "00" counts as success; a missing or other status shows the server's
            // "msg", and a missing "msg" throws JSONException, caught below.
            if (responseData.has("status") && responseData.getString("status").equals("00")) {
                // Routes by the tag of the last request sent through NetworkClient, compared
                // without regard to case.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    final String message = responseData.getString("msg");
                    AppUtils.showSnackbar(this.rootView, this.getContext(), message);
                    // The list changes only when the reply has "responseParameter"; otherwise only
                    // the message is shown.
                    if (responseData.has("responseParameter")) {
                        UserModel.getInstance().isFirstLaunch = true;
                        // A beneficiary that was a favourite before the delete is handed to the
                        // parent's addFavouriteBeneficiary before leaving this adapter; any other
                        // is just removed.
                        if (this.pendingFavourite != null && this.pendingFavourite.equals("Y")) {
                            ((AccountsFragment2) getParentFragment()).addFavouriteBeneficiary(this.selectedBeneficiary);
                            this.adapter.removeBeneficiary(this.selectedBeneficiary);
                        }
                        else {
                            this.adapter.removeBeneficiary(this.selectedBeneficiary);
                        }
                    }
                }
                else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("UpdateFavourites")) {
                    responseData.toString();
                    final String spacedNumber = AppUtils.spacedNumber;
                    final String message = responseData.getString("msg");
                    // Flips the local flag and tells the parent which way: "Y" becomes "N" with
                    // false, anything else becomes "Y" with true; the casts require the parent
                    // fragment to be an AccountsFragment2.
                    if (responseData.has("responseParameter")) {
                        final Beneficiary selectedBeneficiary = this.selectedBeneficiary;
                        final String isFavourite = selectedBeneficiary.getIsFavourite();
                        // currently a favourite
                        if (isFavourite != null && isFavourite.equals("Y")) {
                            selectedBeneficiary.setIsFavourite("N");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(selectedBeneficiary, "ACCOUNT", false);
                        }
                        else {
                            // currently not a favourite
                            selectedBeneficiary.setIsFavourite("Y");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(selectedBeneficiary, "ACCOUNT", true);
                        }
                    }
                    // The message snackbar shows whether or not "responseParameter" was present.
                    UserModel.getInstance().isFirstLaunch = true;
                    AppUtils.showSnackbar(this.rootView,  this.getContext(), message);
                }
                responseData.toString();
                final String spacedNumber2 = AppUtils.spacedNumber;
            }
            else {
                final String message = responseData.getString("msg");
                AppUtils.showSnackbar(this.rootView, this.getContext(), message);
            }
        }
        catch (JSONException ex) {
            ex.getMessage();
            final String spacedNumber3 = AppUtils.spacedNumber;
        }
    }

    /**
     * Sets the favourite flag on every matching entry in the shared list. MOBILE beneficiaries
     * match only MOBILE entries with the same name, and all others match by account number. For
     * example, with entries at indexes 0, 1 and 2 holding account numbers 1, 2 and 1, a
     * beneficiary with account 1 flags indexes 0 and 2, and lastMatchIndex ends at 2.
     */
    public final void updateFavouriteFlag( final Beneficiary beneficiary, final boolean isFav) {
        try {
            if (FavouritePayeeListFragment.beneficiaries != null && FavouritePayeeListFragment.beneficiaries.size() > 0) {
                final String accountNo = beneficiary.getBeneAccNo();
                final String transactionType = beneficiary.getTransactionType();
                final String beneficiaryName = beneficiary.getBeneName();
                int lastMatchIndex = -1;
                for (int i = 0; i < FavouritePayeeListFragment.beneficiaries.size(); ++i) {
                    final String candidateAccountNo = FavouritePayeeListFragment.beneficiaries.get(i).getBeneAccNo();
                    final String candidateTransactionType = FavouritePayeeListFragment.beneficiaries.get(i).getTransactionType();
                    final String candidateName = FavouritePayeeListFragment.beneficiaries.get(i).getBeneName();
                    if (transactionType != null && transactionType.equals("MOBILE")) {
                            if (candidateTransactionType == null || !candidateTransactionType.equals("MOBILE") || beneficiaryName == null || candidateName == null || !beneficiaryName.equals(candidateName)) {
                                continue;
                            }
                            if (isFav) {
                                FavouritePayeeListFragment.beneficiaries.get(i).setIsFavourite("Y");
                            }
                            else {
                                FavouritePayeeListFragment.beneficiaries.get(i).setIsFavourite("N");
                            }
                    }
                    else {
                        if (accountNo == null || candidateAccountNo == null || !accountNo.equals(candidateAccountNo)) {
                            continue;
                        }
                        if (isFav) {
                            FavouritePayeeListFragment.beneficiaries.get(i).setIsFavourite("Y");
                        }
                        else {
                            FavouritePayeeListFragment.beneficiaries.get(i).setIsFavourite("N");
                        }
                    }
                    lastMatchIndex = i;
                }
                // Refreshes the last matched row and then the whole list, so earlier matches are
                // redrawn too.
                this.adapter.notifyItemChanged(lastMatchIndex);
                this.adapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex) {
            ex.getMessage();
            final String spacedNumber = AppUtils.spacedNumber;
        }
    }

    /**
     * Static so other classes can start a delete for a given fragment; the request carries the
     * beneficiary's mobile numbers, nickname, account number, transaction type and MMID plus
     * requestId, under the "DeleteBeneficiary" name that onResponse routes on.
     */
    public static void deleteBeneficiary(final FavouritePayeeListFragment fragment, final Beneficiary selectedBeneficiary, final String requestId) {
        final JSONObject jsonRequest = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary)
                .buildUpdateBeneficiary(selectedBeneficiary.getMobileNo(), selectedBeneficiary.getBeneNickName(), selectedBeneficiary.getBeneAccNo(), selectedBeneficiary.getTransactionType(), requestId, selectedBeneficiary.getBeneMmid(), selectedBeneficiary.getBeneMobile());
        fragment.sendRequest(fragment.getActivity(), jsonRequest, fragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }
}
