/*
 * Shows a payee list in a RecyclerView with an empty-state message, and lets the user either send
 * a favourite update for a payee or delete it behind a transaction PIN sheet. onPayeeAction
 * records the chosen payee and its favourite flag, then either sends the update directly or opens
 * the PIN sheet. Every request goes through sendRequest, which shows a progress dialog and tags
 * the request. onResponse reads the tag of NetworkClient.lastRequest to decide whether to drop the
 * payee from the adapter or flip its favourite flag, and reports the change to the parent
 * AccountsFragment2. The parent must implement AccountSelectListener and
 * BeneficiaryUpdateListener, which onCreate checks by casting.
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

import app.payee.FavouritePayeeAdapter;
import app.callback.PayeeActionListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.fundTransfer.model.Beneficiary;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;
import listeners.AccountSelectListener;
import listeners.BeneficiaryUpdateListener;
import app.bbps.net.NetworkClient;
import beneficiary.BeneficiaryRequest;
import app.image.SecurePrefs;
import app.accountdetails.AccountsFragment2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public final class FavouritePayeeFragment extends Fragment implements PayeeActionListener, Response.ErrorListener, Response.Listener {

    public TextView warningText;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public FavouritePayeeAdapter adapter;
    /**
     * The payee list of this instance, set by the constructor.
     */
    public ArrayList<Beneficiary> beneficiaries;
    public View rootView;
    /**
     * Holds the last progress dialog shown by sendRequest; each response or error dismisses
     * whatever it refers to.
     */
    public ProgressDialog progressDialog = null;
    public NetworkClient requestManager;
    /**
     * Both hold the parent fragment, cast in onCreate; they stay null when there is no parent
     * fragment, since casting null succeeds.
     */
    public AccountSelectListener dialogHost;
    public BeneficiaryUpdateListener updateListener;
    public String accountType;
    public String accountNumber;
    /**
     * favouriteStatus and selectedBeneficiary are recorded by onPayeeAction and read back by
     * onResponse, so they describe the payee of the most recent action, not necessarily of the
     * response being handled.
     */
    public String favouriteStatus;
    public Beneficiary selectedBeneficiary;

    /**
     * Read at construction from secure preferences; pinLabel is shown in PIN prompts and
     * pinLength, its parsed value, caps PIN input, so the stored value must be a decimal integer
     * or creating the fragment throws NumberFormatException.
     */
    public String pinLabel = SecurePrefs.getInstance().getTpinLength();
    public int pinLength = Integer.parseInt(pinLabel);


    public FavouritePayeeFragment() {}

    /**
     * The empty allocation is replaced right away by the list passed in, so a null argument leaves
     * the list null.
     * The values are kept in the arguments too, for the fragment the system recreates through the
     * empty constructor; onCreate reads them back.
     */
    public FavouritePayeeFragment(String accountType, ArrayList<Beneficiary> beneficiaries, String account) {
        this.beneficiaries = new ArrayList<>();
        this.accountType = accountType;
        this.beneficiaries = beneficiaries;
        this.accountNumber = account;
        Bundle arguments = new Bundle();
        arguments.putString("accountType", accountType);
        arguments.putParcelableArrayList("beneficiaries", beneficiaries);
        arguments.putString("accountNumber", account);
        setArguments(arguments);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A parent that does not implement both interfaces fails one of the casts, and the
            // exception is rethrown naming the parent.
            Fragment resultHost = getParentFragment();
            dialogHost = (AccountSelectListener) resultHost;
            updateListener = (BeneficiaryUpdateListener)resultHost;
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString() + " must implement Delete and Update call");
        }
        // Every field is overwritten from the arguments, so a key missing from the bundle sets its
        // field to null even if it was set directly.
        if (getArguments() != null) {
            getArguments().getString("param2");
            accountType = getArguments().getString("accountType");
            beneficiaries = getArguments().getParcelableArrayList("beneficiaries");
            accountNumber = getArguments().getString("accountNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);
        getResources();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerFavPayee);
        warningText = (TextView) rootView.findViewById(R.id.tvWarning);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter reports taps back to onPayeeAction, passed both as a constructor argument
        // and through its listener field.
        adapter = new FavouritePayeeAdapter(getActivity(), beneficiaries, accountNumber, this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // A null or empty list hides the RecyclerView; for example accountType "Savings" yields
        // the formatted string with "Savings Account", while a type containing "Favourite payee"
        // gets the fixed favourite message.
        if (beneficiaries != null && beneficiaries.size() > 0) {
            warningText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.VISIBLE);
            // accountType is null unless set through the three-argument constructor.
            if (accountType == null || accountType.contains("Favourite payee")) {
                warningText.setText("No favourite payee added.");
            } else {
                warningText.setText(String.format(getResources().getString(R.string.str_empty_account_type), accountType+" Account"));
            }
            recyclerView.setVisibility(View.GONE);
        }

        return rootView;

    }

    /**
     * Records the payee and its favourite flag before anything else, since onResponse reads both
     * fields after the request returns.
     */
    @Override
    public void onPayeeAction(final Beneficiary beneficiary, boolean isChecked) {
        favouriteStatus = beneficiary.getIsFavourite();
        selectedBeneficiary = beneficiary;
        // An unchecked action opens a PIN prompt; a checked one sends the favourite update
        // straight away with no PIN.
        if (!isChecked) {
            // ask for the transaction PIN first
            View view = getLayoutInflater().inflate(R.layout.dialog_pin_authentication, null);
            // The same payee and sheet are handed to both the keyboard action listener and the
            // confirm button listener.
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
            TextView title = (TextView) view.findViewById(R.id.tvEnterTPin);
            title.setText(new StringBuilder().append("Enter ").append(pinLabel).append(" ").append(getString(R.string.str_enter_digit_mtpin)).toString());
            Button btnConfirmPayee = (Button) view.findViewById(R.id.btnConfirmPayee);
            ImageView btnCloseDialog = (ImageView) view.findViewById(R.id.btnClose);
            PinEntryEditText etAddPayeePin = (PinEntryEditText) view.findViewById(R.id.etAddPayeePin);
            final TextView etMTPinText = (TextView) view.findViewById(R.id.tvMTPIN);
            etAddPayeePin.setMaxLength(pinLength);
            btnCloseDialog.setOnClickListener(new BottomSheetDismissListener(dialog));
            etAddPayeePin.addTextChangedListener(new PinLengthColorWatcher2(FavouritePayeeFragment.this, etMTPinText, etAddPayeePin));
            etAddPayeePin.setOnEditorActionListener(new PinEditorActionListener(FavouritePayeeFragment.this, etAddPayeePin, beneficiary, dialog));
            btnConfirmPayee.setOnClickListener(new PinConfirmClickListener(FavouritePayeeFragment.this, etAddPayeePin, beneficiary, dialog));

            dialog.setContentView(view);
            // Not cancelable, so back presses and taps outside the sheet do not close it.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            BeneficiaryRequest updateFav = new BeneficiaryRequest(getActivity(), BaseRequest.SubAction.UpdateFavourates, BaseRequest.Action.UpdateFavourates);
            String senderId = SecurePrefs.getInstance().getSecureValue("FKDC");
            String payeeNickName = beneficiary.getBeneNickName();
            String bankId = beneficiary.getBeneBankId();
            String payeeType = beneficiary.getTransactionType();
            // The request always carries "N" as the flag, whatever the payee's current state; the
            // local flag is flipped only once the response succeeds.
            String favFlag = "N";
            JSONObject sendFavReq = updateFav.buildSchemeRequest(senderId, payeeNickName, bankId, payeeType, favFlag);
            sendRequest(getActivity(), sendFavReq, getString(R.string.please_wait), "UpdateFavourites");
        }
    }

    /**
     * Builds the delete request from the payee's own fields plus the entered PIN, sending the
     * payee's mobile number as the sender id; the "DeleteBeneficiary" tag is what onResponse
     * matches to remove the payee from the list.
     */
    public static void deleteBeneficiary(FavouritePayeeFragment fragment, Beneficiary beneficiary, String pin) {
        BeneficiaryRequest deleteBenef = new BeneficiaryRequest(fragment.getActivity(), BaseRequest.SubAction.DeleteBeneficiary, BaseRequest.Action.DeleteBeneficiary);
        String senderId = beneficiary.getMobileNo();
        String beneNickName = beneficiary.getBeneNickName();
        String beneAccNo = beneficiary.getBeneAccNo();
        String beneType = beneficiary.getTransactionType();
        String mpin = pin;
        String beneMmId = beneficiary.getBeneMmid();
        String beneMobile = beneficiary.getBeneMobile();
        JSONObject deleteReq = deleteBenef.buildUpdateBeneficiary(senderId, beneNickName, beneAccNo, beneType, mpin, beneMmId, beneMobile);
        fragment.sendRequest(fragment.getActivity(), deleteReq, fragment.getString(R.string.please_wait), "DeleteBeneficiary");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No progress dialog was created if the request was sent while the activity was
        // finishing, so it is checked before dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String msg = error.getMessage();
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a JSONObject; any other type fails this cast outside the try block.
        JSONObject jsonObject = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            // Results may arrive wrapped in a "data" object; when present, the rest of the method
            // reads from inside it.
            if (jsonObject.has("data")) {
                jsonObject = jsonObject.getJSONObject("data");
            }
            // Only status "00" counts as success; any other status, or none, shows the server's
            // msg, and a missing msg throws JSONException.
            if (jsonObject.has("status") && jsonObject.getString("status").equals("00")) {
                // Routing uses the tag of NetworkClient.lastRequest, the most recently sent
                // request, rather than anything in the response, so a newer request sent before
                // this one returns changes which branch runs.
                if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("DeleteBeneficiary")) {
                    String msg = jsonObject.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), msg);
                    // The list changes only when the success response carries responseParameter;
                    // without it just the message is shown.
                    if (jsonObject.has("responseParameter")) {
                        UserModel.getInstance().isFirstLaunch = true;
                        // A payee that was a favourite is first reported to the parent, which must
                        // be AccountsFragment2 or the cast throws ClassCastException; both
                        // branches then drop it from the adapter.
                        if (favouriteStatus != null && favouriteStatus.equals("Y")) {
                            ((AccountsFragment2) getParentFragment()).notifyBeneficiaryAdded(selectedBeneficiary);
                            adapter.removePayee(selectedBeneficiary);
                        } else {
                            adapter.removePayee(selectedBeneficiary);
                        }
                    }
                } else if (NetworkClient.lastRequest.getTag().toString().equalsIgnoreCase("UpdateFavourites")) {
                    String responseStr = jsonObject.toString();
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.has("responseParameter")) {
                        Beneficiary beneficiary = selectedBeneficiary;
                        // Flips the cached flag: "Y" becomes "N", and anything else, including
                        // null, becomes "Y"; the parent's favourite tab is refreshed with the same
                        // arguments either way.
                        String isFavPayee = beneficiary.getIsFavourite();
                        if (isFavPayee != null && isFavPayee.equals("Y")) {
                            beneficiary.setIsFavourite("N");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(beneficiary, "FAV", false);
                        } else {
                            beneficiary.setIsFavourite("Y");
                            ((AccountsFragment2) getParentFragment()).updateBeneficiaryTabs(beneficiary, "FAV", false);
                        }
                        UserModel.getInstance().isFirstLaunch = true;
                        AppUtils.showSnackbar(rootView, getContext(), msg);
                    }
                }

            } else {
                String msg = jsonObject.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), msg);
            }
        } catch (JSONException e) {
            // an unreadable response is ignored
        }


    }

    /**
     * The message argument is the progress text, and postFix is the request tag that onResponse
     * later routes on.
     */
    public void sendRequest(final Context context, final JSONObject jsonObject, String message, final String postFix) {
        if (AppUtils.isNetworkConnected(context)) {
            // show it
            final Context activity = getContext();
            // The progress dialog is shown only when the fragment's context is an Activity that is
            // not finishing; otherwise the request still goes out without it.
            if (activity instanceof Activity) {
                if (!((Activity) activity).isFinishing()) {
                    progressDialog = ProgressDialog.show(activity, "", message, true);
                    progressDialog.setCancelable(false);
                }
            }
            // This fragment is passed as both success and error listener, so the outcome lands in
            // onResponse or onErrorResponse.
            requestManager = NetworkClient.getInstance(context);
            requestManager.sendRequest(postFix, jsonObject, this, this, getActivity(), rootView);
        } else {
            // Without a network no request is sent; any earlier progress dialog is dismissed and a
            // snackbar reports the missing connection.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }


    /**
     * Sets the visibility pair from the flag; the message text is set even when it is being
     * hidden.
     */
    public void showEmptyState(boolean empty) {
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        warningText.setVisibility(empty ? View.VISIBLE : View.GONE);
        warningText.setText("No favourite payee added.");
    }

    public void updateList(Beneficiary beneficiary) {
        // Visibility is decided from the list as it stands before removePayee runs; a null list
        // takes the else branch and shows the RecyclerView.
        if(beneficiaries!=null && beneficiaries.size() == 0){
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("No favourite payee added.");
            recyclerView.setVisibility(View.GONE);
        }else{
            warningText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.removePayee(beneficiary);
    }

    public void addFavouritePayee(Beneficiary beneficiary) {
        // Any exception in the body, for example from adapter when onCreateView has not yet run,
        // is caught; by then the payee may already be in the list while the views are left
        // unchanged.
        try {
            // A null list is replaced by a new one before the payee is added.
            if (beneficiaries == null) {
                beneficiaries = new ArrayList<Beneficiary>();
            }

            if (beneficiaries != null) {
                // The payee is marked favourite locally before it is appended to the end of the
                // list.
                beneficiary.setIsFavourite("Y");
                beneficiaries.add(beneficiary);
                int beneCount = beneficiaries.size() + 1;
                adapter.notifyItemInserted(beneCount);
                adapter.notifyDataSetChanged();
                if (beneficiaries.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    warningText.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    warningText.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }
}
