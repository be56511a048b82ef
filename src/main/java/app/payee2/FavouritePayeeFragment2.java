/*
 * Shows one account type's beneficiaries in a RecyclerView and runs the favourite-toggle and
 * delete requests for them. The adapter reports a tapped payee through onPayeeAction. That method
 * records the payee in selectedBeneficiary and favouriteFlag, then either opens a PIN bottom sheet
 * or, once confirmed, sends a favourite update. Requests go out through sendRequest with a tag,
 * passing this object as both the success and error listener. onResponse picks its branch from the
 * tag of NetworkClient.lastRequest, then updates the adapter and tells the parent
 * AccountsFragment2. The beneficiary list is static, so every instance shares the list the latest
 * constructor stored.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import app.bbps.net.NetworkClient;
import app.image.SecurePrefs;
import listeners.BeneficiaryDeleteListener;
import listeners.BeneficiaryUpdateListener;
import app.payee.BeneficiaryAdapter3;
import app.callback.PayeeActionListener;
import beneficiary.BeneficiaryRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavouritePayeeFragment2 extends Fragment implements PayeeActionListener, Response.Listener, Response.ErrorListener {

    /**
     * Static and shared by every instance; the argument constructor stores the caller's list
     * itself, not a copy, and onCreateView and updateFavouriteStatus read it.
     */
    public static ArrayList<Beneficiary> beneficiaries;
    public RecyclerView recyclerView;

    public NetworkClient serviceManager;
    public View rootView;
    public ProgressDialog progressDialog = null;
    public String listType;
    public TextView emptyText;
    public String accountType;
    /**
     * Read once as the instance is built; pinLabel goes into the prompt text and pinLength caps
     * the PIN field, so a stored "4" gives "Enter 4 ..." and a four-digit limit. A null or
     * non-numeric stored value makes Integer.parseInt throw during construction.
     */
    public String pinLabel = SecurePrefs.getInstance().getTpinLength();
    public int pinLength = Integer.parseInt(pinLabel);
    public BeneficiaryDeleteListener deleteCallback;
    public BeneficiaryUpdateListener updateCallback;
    /**
     * Favourite flag the payee had when last passed to onPayeeAction; after a successful delete,
     * "Y" makes onResponse hand the payee to the parent's addFavouriteBeneficiary before removing
     * it from the adapter.
     */
    public String favouriteFlag;
    public BeneficiaryAdapter3 adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Payee that the pending request acts on; onResponse removes or flips this object, so
     * onPayeeAction must have set it before a request is sent.
     */
    public Beneficiary selectedBeneficiary;
    public FavouritePayeeFragment2() { }

    @SuppressLint("ValidFragment")
    public FavouritePayeeFragment2(String accountType, ArrayList<Beneficiary> kolFavBeneficiaries, String listType) {
        beneficiaries = new ArrayList<>();
        this.accountType = accountType;
        FavouritePayeeFragment2.beneficiaries = kolFavBeneficiaries;
        this.listType = listType;
        // Kept in the arguments too, for the fragment the system recreates; onCreate reads them back.
        Bundle arguments = new Bundle();
        arguments.putString("accountType", accountType);
        arguments.putString("listType", listType);
        setArguments(arguments);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Only an AccountsFragment2 child is wired up and other children are ignored; it must
        // implement both listener interfaces, otherwise the cast failure is rethrown with a
        // message naming the child.
        if (childFragment instanceof AccountsFragment2)
            try {
                deleteCallback = (BeneficiaryDeleteListener) childFragment;
                updateCallback = (BeneficiaryUpdateListener) childFragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(childFragment.toString() + " must implement Delete and Update call");
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            accountType = getArguments().getString("accountType");
            listType = getArguments().getString("listType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        getResources();
        recyclerView = rootView.findViewById(R.id.recyclerFavPayee);
        emptyText = rootView.findViewById(R.id.tvWarning);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the static list and this fragment as its payee listener, so taps come
        // back to onPayeeAction.
        adapter = new BeneficiaryAdapter3(getActivity(), beneficiaries, listType, this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A null or empty list shows the message instead; with accountType "Savings" the format
        // string receives "Savings Account".
        if (beneficiaries != null && beneficiaries.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(String.format(getResources()
                    .getString(R.string.str_empty_account_type), accountType + " Account"));
            recyclerView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // progressDialog stays null when the host was not an Activity or was finishing at send
        // time, so it is checked before dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        error.getMessage();
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a JSONObject; any other response type throws ClassCastException here.
        JSONObject responseObj = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        JSONObject jsonResObj = null;
        try {
            // A reply with a "data" object is unwrapped, and one without is read as is, so status
            // and msg are found in either shape.
            jsonResObj = responseObj.has("data") ? responseObj.getJSONObject("data") : responseObj;
            // Only status "00" counts as success. The branch comes from the tag of
            // NetworkClient.lastRequest, not from this reply, so the reply must belong to the last
            // request sent. Example: tag "DeleteBeneficiary" with
            // {"data":{"status":"00","msg":"Deleted","responseParameter":{}}} shows "Deleted" and
            // removes selectedBeneficiary; without responseParameter only the snackbar shows.
            if (jsonResObj.has("status") && jsonResObj.getString("status").equals("00")) {
                // Delete Beneficiary Success Response
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String msg = jsonResObj.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                    if (jsonResObj.has("responseParameter")) {
                        UserModel.getInstance().isFirstLaunch = true;
                        // Uses the flag captured in onPayeeAction rather than the payee's current
                        // flag.
                        if(favouriteFlag != null && favouriteFlag.equals("Y")){
                            ((AccountsFragment2) getParentFragment()).addFavouriteBeneficiary(selectedBeneficiary);
                            adapter.removeBeneficiary(selectedBeneficiary);
                        } else adapter.removeBeneficiary(selectedBeneficiary);
                    }
                }
                // Update Favourites Success Response
                else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("UpdateFavourites")) {
                    jsonResObj.toString();
                    final String msg = jsonResObj.getString("msg");
                    if (jsonResObj.has("responseParameter")) {

                        // Flips the payee's own current flag: "Y" becomes "N" and the parent is
                        // told with false, while any other value, null included, becomes "Y" with
                        // true. The local favouriteFlag hides the field of the same name.
                        Beneficiary beneficiary = selectedBeneficiary;
                        String favouriteFlag = beneficiary.getIsFavourite();
                        if(favouriteFlag != null && favouriteFlag.equals("Y")){
                            beneficiary.setIsFavourite("N");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(beneficiary, "KOL", false);
                        } else {
                            beneficiary.setIsFavourite("Y");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(beneficiary, "KOL", true);
                        }
                    }
                    // Unlike the delete branch, isFirstLaunch and the snackbar apply here even
                    // when responseParameter is absent.
                    UserModel.getInstance().isFirstLaunch = true;
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                }

                jsonResObj.toString();
            } else {
                // Any status other than "00", or no status, shows the server's msg; a reply with
                // no msg throws JSONException, which the catch below swallows, so nothing is
                // shown.
                final String msg = jsonResObj.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException e) {
        }
    }
    @Override
    public void onPayeeAction(Beneficiary beneficiary, boolean isConfirmed) {
        // Both fields are set before the sheet opens or a request goes out, so onResponse can
        // later act on this payee.
        favouriteFlag = beneficiary.getIsFavourite();
        selectedBeneficiary = beneficiary;
        // Unconfirmed opens the PIN sheet, whose editor action and confirm button get this
        // fragment, the payee and the dialog; confirmed sends the toggled flag straight away.
        if (!isConfirmed) {
            View bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            final BottomSheetDialog dailog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            final TextView tvEnterTPin = bottomSheetView.findViewById(R.id.tvEnterTPin);
            tvEnterTPin.setText("Enter "+pinLabel + " " + getString(R.string.str_enter_digit_mtpin));
            Button btnConfirmPayee = bottomSheetView.findViewById(R.id.btnConfirmPayee);
            ImageView btnClose = bottomSheetView.findViewById(R.id.btnClose);
            final PinEntryEditText etAddPayeePin = bottomSheetView.findViewById(R.id.etAddPayeePin);
            final TextView tvMTPIN = bottomSheetView.findViewById(R.id.tvMTPIN);

            // The PIN field accepts at most pinLength digits.
            etAddPayeePin.setMaxLength(pinLength);

            btnClose.setOnClickListener(new BottomSheetDismissListener2(dailog));
            etAddPayeePin.addTextChangedListener(new PinColorTextWatcher(this, tvMTPIN, etAddPayeePin));
            etAddPayeePin.setOnEditorActionListener(new PinEditorActionListener2(this, etAddPayeePin, beneficiary, dailog));
            btnConfirmPayee.setOnClickListener(new PinConfirmClickListener2(this, etAddPayeePin, beneficiary, dailog));
            dailog.setContentView(bottomSheetView);
            // Back press and outside taps don't close the sheet, so it stays open until closed
            // through its own controls.
            dailog.setCancelable(false);
            dailog.show();
        } else {

            // A payee marked "Y" is sent "N"; null or any other value is sent "Y".
            if(beneficiary.getIsFavourite() != null && beneficiary.getIsFavourite().equals("Y")){
                requestFavouriteUpdate(beneficiary, "N");
            } else requestFavouriteUpdate(beneficiary, "Y");
        }
    }

    /**
     * Sets the favourite flag on every matching beneficiary in the list and refreshes the adapter.
     * MOBILE entries match by name, all others by account number.
     */
    public final void updateFavouriteStatus(Beneficiary beneficiary, boolean isSearch) {
        // Ends as the index of the last match, or -1 when none matched; every matching entry is
        // updated, not only the first.
        int benId = -1;
        try {
            if (beneficiaries != null && beneficiaries.size() > 0) {
                String accountNumber = beneficiary.getBeneAccNo(), beneTransactionType = beneficiary.getTransactionType(), beneNewName = beneficiary.getBeneName();
                String beneAccountNumber, listedTransactionType, listedName;
                for (int i = 0; i < beneficiaries.size(); i++) {
                    beneAccountNumber = beneficiaries.get(i).getBeneAccNo();
                    listedTransactionType = beneficiaries.get(i).getTransactionType();
                    listedName = beneficiaries.get(i).getBeneName();
                    // Example: an incoming MOBILE payee named "A" updates every listed MOBILE
                    // entry named "A". A non-MOBILE payee with account "123" updates every entry
                    // with account "123", whatever that entry's type.
                    if ((beneTransactionType != null) && (beneTransactionType.equals("MOBILE"))) {
                        if ((listedTransactionType != null) && (listedTransactionType.equals("MOBILE")) && (beneNewName != null) && (listedName != null) && (beneNewName.equals(listedName))) {
                            // isSearch true sets "Y" and false sets "N".
                            if (isSearch) {
                                beneficiaries.get(i).setIsFavourite("Y");
                            } else {
                                beneficiaries.get(i).setIsFavourite("N");
                            }
                            benId = i;
                        }
                    } else {
                        if ((accountNumber != null) && (beneAccountNumber != null) && accountNumber.equals(beneAccountNumber)) {
                            if (isSearch) {
                                beneficiaries.get(i).setIsFavourite("Y");
                            } else {
                                beneficiaries.get(i).setIsFavourite("N");
                            }
                            benId = i;
                        }
                    }
                }
                // The full refresh follows the single-item one in every case; any exception in the
                // loop or refresh is caught here and ends the update.
                adapter.notifyItemChanged(benId);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows or hides the empty-list message in place of the list.
     */
    public final void showEmptyState(boolean listEnabled) {
        // listEnabled true hides the list and shows the message, false does the reverse; the
        // message text is set in both cases.
        recyclerView.setVisibility(listEnabled ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(listEnabled ? View.VISIBLE : View.GONE);
        emptyText.setText(String.format(getResources()
                .getString(R.string.str_empty_account_type), accountType + " Account"));
    }

    /**
     * Sends the nick name, bank id and transaction type with the new flag and the stored "FKDC"
     * value; the "UpdateFavourites" tag routes the reply to the flag-flip branch of onResponse.
     */
    public final void requestFavouriteUpdate(Beneficiary beneficiary, String isFaviourite) {
        BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates);
        JSONObject jsonRequest = beneficiaryRequest.buildSchemeRequest(SecurePrefs.getInstance().getSecureValue("FKDC"), beneficiary.getBeneNickName(), beneficiary.getBeneBankId(), beneficiary.getTransactionType(), isFaviourite);
        sendRequest(getActivity(), jsonRequest, getString(R.string.please_wait), "UpdateFavourites");
    }

    /**
     * Static, so it takes the fragment to send through; the "DeleteBeneficiary" tag routes the
     * reply to the branch that removes selectedBeneficiary, so that field must already name this
     * payee.
     */
    public static void deleteBeneficiary(FavouritePayeeFragment2 beneficiaryDialog, Beneficiary beneficiary, String txnType) {
        BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest(beneficiaryDialog.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary);
        String mobileNo = beneficiary.getMobileNo();
        JSONObject jsonRequest = beneficiaryRequest.buildUpdateBeneficiary(mobileNo, beneficiary.getBeneNickName(), beneficiary.getBeneAccNo(), beneficiary.getTransactionType(), txnType, beneficiary.getBeneMmid(), beneficiary.getBeneMobile());

        // Send Request using Service Manager
        beneficiaryDialog.sendRequest(beneficiaryDialog.getActivity(), jsonRequest, beneficiaryDialog.getString(R.string.please_wait), "DeleteBeneficiary");
    }

    /**
     * The parameter action is the request name, not a view. With no network connection, nothing is sent
     * and only a snackbar is shown.
     */
    public final void sendRequest(Context context, JSONObject jsonRequest, String message, String action) {
        // The connectivity check and NetworkClient use the context argument, while the progress
        // dialog uses this fragment's own context.
        if (AppUtils.isNetworkConnected(context)) {
            // Show Progress Dialog
            Context mContext = getContext();
            // The dialog is shown only for an Activity that is not finishing; otherwise the
            // request still goes out without one and progressDialog keeps its earlier value.
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    progressDialog = ProgressDialog.show(mContext, "", message, true);
                    progressDialog.setCancelable(false);
                }
            }

            // Send the request
            serviceManager = NetworkClient.getInstance(context);
            // The action string becomes the request tag that onResponse later matches; rootView
            // and the activity are passed along too.
            serviceManager.sendRequest(action, jsonRequest, this, this, getActivity(), rootView);
        } else {
            // Dismisses any dialog left from an earlier request before reporting the missing
            // network.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }
}
